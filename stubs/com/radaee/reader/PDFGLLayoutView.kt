package com.radaee.reader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the Radaee SDK's page view (a renderer, not served by a registry): shows the
 * current page as a plain white sheet with its number.
 */
class PDFGLLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 48f
    }
    private var currentPage = 0

    fun PDFUpdateCurrPage(pageno: Int) {
        currentPage = pageno
        invalidate()
    }

    fun refreshAfterPageSizeReset(xRef: Int, factor: Float) {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.WHITE)
        canvas.drawText("${currentPage + 1}", width / 2f, height / 2f, paint)
    }
}
