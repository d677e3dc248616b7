package com.radaee.pdf

import java.io.File

/**
 * Stand-in for the Radaee SDK's SuperDoc (a renderer, not served by a registry): one document made
 * of one PDF file per page, each with its stored size and an optional preview thumbnail.
 */
class SuperDoc(private val docs: Array<DocInfo?>, rtol: Boolean) : Document() {

    class DocInfo {
        var m_path: String? = null
        var m_pstart = 0
        var m_pages: Array<PageInfo> = emptyArray()
        var cachePath: String? = null
        var thumbnailPath: String? = null
        var issueId: String? = null
        var widthThumbnail = 0
        var heightThumbnail = 0
        var isDoublePage = false
        var isPreviewThumbnail = false
    }

    class PageInfo {
        var width = 0
        var height = 0
    }

    fun getPDFPath(pageno: Int): String? = docs.getOrNull(pageno)?.m_path

    override fun GetPageWidth(pageno: Int): Float = docs.getOrNull(pageno)?.m_pages?.firstOrNull()?.width?.toFloat() ?: 0f

    override fun GetPageHeight(pageno: Int): Float = docs.getOrNull(pageno)?.m_pages?.firstOrNull()?.height?.toFloat() ?: 0f

    fun isPreviewThumbnail(pageno: Int): Boolean = docs.getOrNull(pageno)?.isPreviewThumbnail == true

    /** Switches the page from its thumbnail to its PDF once that file exists. */
    fun replaceThumbnailWithPdf(pageno: Int): Boolean {
        val doc = docs.getOrNull(pageno) ?: return false
        if (doc.m_path?.let { File(it).isFile } != true) return false
        doc.isPreviewThumbnail = false
        return true
    }

    /** Sets the size of the pages from..until (the sub-issue's pages). */
    fun updateWidthAndHeightForSubIssue(from: Int, until: Int, width: Int, height: Int) {
        for (index in from until minOf(until, docs.size)) {
            docs[index]?.m_pages?.forEach {
                it.width = width
                it.height = height
            }
        }
    }

    companion object {
        const val DOUBLEPAGE_APPENDIX = "_double"
    }
}
