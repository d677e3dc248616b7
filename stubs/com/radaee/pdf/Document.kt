package com.radaee.pdf

import java.io.File

/**
 * Stand-in for the Radaee PDF SDK's Document (a renderer, not served by a registry): Open reads
 * only the page sizes, from the /MediaBox entries of the file, in page order.
 */
open class Document {
    private var pageSizes: List<FloatArray> = emptyList()

    /** Returns 0 when the file was read and holds at least one page size, else -1. */
    fun Open(path: String?, password: String?): Int {
        val file = File(path ?: return -1)
        if (!file.isFile) return -1
        val text = String(file.readBytes(), Charsets.ISO_8859_1)
        pageSizes = MEDIA_BOX.findAll(text).map { match ->
            val (x0, y0, x1, y1) = match.destructured
            floatArrayOf(x1.toFloat() - x0.toFloat(), y1.toFloat() - y0.toFloat())
        }.toList()
        return if (pageSizes.isEmpty()) -1 else 0
    }

    open fun GetPageWidth(pageno: Int): Float = pageSizes.getOrNull(pageno)?.get(0) ?: 0f

    open fun GetPageHeight(pageno: Int): Float = pageSizes.getOrNull(pageno)?.get(1) ?: 0f

    fun Close() {
        pageSizes = emptyList()
    }

    private companion object {
        private const val NUMBER = """\s*(-?[\d.]+)"""
        val MEDIA_BOX = Regex("""/MediaBox\s*\[$NUMBER$NUMBER$NUMBER$NUMBER\s*]""")
    }
}
