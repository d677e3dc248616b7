/*
 * Scroll view that lets mostly horizontal drags reach its children while still taking over
 * vertical scrolling. onInterceptTouchEvent sums the absolute x and y movement since the last
 * ACTION_DOWN; while horizontal movement leads, it declines to intercept, otherwise
 * NestedScrollView decides. It also reports focus requests as handled without passing focus to
 * descendants.
 */
package at.apa.pdfwlclient.ui.main.dashboard

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 *  Intercepts scroll events only vertically, horizontal movement is passed down to the children
 */
class SmartNestedScrollView : NestedScrollView {

    private var edgeSlop = 0
    /**
     * Running sums since the last ACTION_DOWN, each move adding its absolute distance, so
     * back-and-forth motion still counts.
     */
    private var totalDx = 0f
    private var totalDy = 0f
    private var lastX = 0f
    private var lastY = 0f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initEdgeSlop(context)
    }

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initEdgeSlop(context)
    }

    override fun onRequestFocusInDescendants(
        direction: Int,
        previouslyFocusedRect: Rect?
    ): Boolean {
        // Returning true without calling super reports focus as taken while no descendant receives
        // it.
        return true
    }

    private fun initEdgeSlop(context: Context) {
        edgeSlop = ViewConfiguration.get(context).scaledEdgeSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                totalDx = 0.0F
                totalDy = 0.0F
                lastX = ev.x
                lastY = ev.y
                computeScroll()
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                // Example: moves of (+5, +2) then (-4, +3) give totalDx 9 and totalDy 5, so the
                // gesture counts as horizontal.
                totalDx += abs(curX - lastX)
                totalDy += abs(curY - lastY)
                lastX = curX
                lastY = curY
                // Only a strict lead counts; equal totals fall through to super, and a later
                // vertical move can still let super intercept.
                if (totalDx > totalDy) {
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }
}
