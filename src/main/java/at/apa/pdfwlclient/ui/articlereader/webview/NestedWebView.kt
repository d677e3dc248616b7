/*
 * Runs vertical touch scrolling and flinging for a WebView by itself so that it can share every
 * scroll delta with a nested-scrolling parent through NestedScrollingChildHelper.
 * onInterceptTouchEvent and onTouchEvent track the active pointer and its last Y position and
 * decide when a drag starts. During a drag they offer each delta to the parent first, apply the
 * rest via overScrollCompat, and hand on what is left. On release, the velocity from the tracker
 * either goes to the parent as a fling or starts an OverScroller fling. computeScroll then
 * advances that fling frame by frame, with the same pre-scroll, own-scroll and post-scroll split
 * under the non-touch type.
 */
package at.apa.pdfwlclient.ui.articlereader.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import android.webkit.WebView
import android.widget.OverScroller
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import gc.a_2
import kotlin.math.abs

/**
 * WebView which cooperates with [androidx.core.view.NestedScrollingParent], and also allows passing
 * scroll pointer events back to the parent.
 *
 */
open class NestedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.webViewStyle) : WebView(context, attrs, defStyleAttr), NestedScrollingChild3 {

    /**
     * Keeps the nested-scrolling parent and enabled state for both touch and non-touch scroll
     * types; every NestedScrollingChild3 method below delegates to it.
     */
    private val childHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)

    /**
     * Assigned in the trailing init block; it drives flings and spring-backs and is read in
     * computeScroll.
     */
    private var scroller: OverScroller
    /**
     * Total distance the parent has moved this view in the window during the current gesture; it
     * is reset on ACTION_DOWN and added to each copied event so velocity is measured in a stable
     * frame.
     */
    private var nestedYOffset: Int = 0
    /**
     * Out arrays reused for every dispatch: index 1 receives the parent's Y window offset or the Y
     * it consumed.
     */
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    /**
     * Fling position seen in the previous computeScroll frame; the difference to the current
     * position is the step to distribute.
     */
    private var lastScrollY: Int = 0

    private var lastMotionY: Int = 0
    private var minimumFlingVelocity: Int = 0
    private var maximumFlingVelocity: Int = 0
    private var touchSlop: Int = 0
    private var velocityTracker: VelocityTracker? = null
    private var isBeingDragged: Boolean = false
    /**
     * Id of the pointer that drives the drag, or INVALID_POINTER between gestures.
     */
    private var activePointerId = INVALID_POINTER

    /**
     * Stops a running fling and ends the non-touch nested scroll that startFling opened.
     */
    private fun abortScroll() {
        scroller.abortAnimation()
        stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
    }

    /**
     * Ends the touch drag: clears the flag, releases the tracker and stops the touch-type nested
     * scroll.
     */
    private fun endDrag() {
        isBeingDragged = false
        recycleVelocityTracker()
        stopNestedScroll()
    }

    /**
     * Horizontal position is held fixed (velocity 0, range 0..0) while vertical travel is
     * unbounded with overscroll of half the view height; limits are applied per frame in
     * computeScroll.
     */
    private fun startFling(velocityY: Int) {
        val height: Int = height
        scroller.fling(scrollX, scrollY, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, height / 2)
        startOrStopNestedScroll(true)
    }

    /**
     * Unlike initVelocityTrackerIfNeeded, this clears an existing tracker, so a new gesture does
     * not inherit old samples.
     */
    private fun initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker?.clear()
        }
    }

    private fun initVelocityTrackerIfNeeded() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    /**
     * When the driving pointer lifts, the other pointer at index 0 or 1 takes over, and the
     * samples are cleared so the switch does not register as a velocity jump.
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val index: Int = ((ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        val pointerId: Int = ev.getPointerId(index)
        if (pointerId == activePointerId) {
            val newIndex: Int = if (index == 0) 1 else 0

            // Remember where the motion event started
            lastMotionY = ev.getY(newIndex).toInt()
            activePointerId = ev.getPointerId(newIndex)
            if (velocityTracker != null) {
                velocityTracker?.clear()
            }
        }
    }

    /**
     * Clamps a scroll step to the allowed range, applies it with onOverScrolled and reports
     * whether it was clamped. For example, with scrollY 100, deltaY 50, range 120 and no
     * overscroll, newScrollY 150 is cut to 120 and true is returned. Because init sets
     * OVER_SCROLL_NEVER, left and top stay 0 unless the mode is changed.
     */
    private fun overScrollCompat(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int): Boolean {
        val overScrollMode: Int = overScrollMode
        val canScrollHorizontal: Boolean = computeHorizontalScrollRange() > computeHorizontalScrollExtent()
        val canScrollVertical: Boolean = computeVerticalScrollRange() > computeVerticalScrollExtent()
        val overScrollHorizontal: Boolean = overScrollMode == OVER_SCROLL_ALWAYS || (overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollHorizontal)
        val overScrollVertical: Boolean = overScrollMode == OVER_SCROLL_ALWAYS || (overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollVertical)
        var newScrollX: Int = scrollX + deltaX
        var left: Int = maxOverScrollX
        if (!overScrollHorizontal) {
            left = 0
        }
        var newScrollY: Int = scrollY + deltaY
        var top: Int = maxOverScrollY
        if (!overScrollVertical) {
            top = 0
        }
        val right: Int = left + scrollRangeX
        val bottom: Int = top + scrollRangeY
        var clampedX: Boolean = false
        if (newScrollX > right) {
            newScrollX = right
            clampedX = true
        } else if (newScrollX < -left) {
            newScrollX = -left
            clampedX = true
        }
        var clampedY: Boolean = false
        if (newScrollY > bottom) {
            newScrollY = bottom
            clampedY = true
        } else if (newScrollY < -top) {
            newScrollY = -top
            clampedY = true
        }
        // A spring-back is started only when no non-touch parent exists to take the overflow.
        if (clampedY && !hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            scroller.springBack(newScrollX, newScrollY, 0, 0, 0, scrollRange)
        }
        onOverScrolled(newScrollX, newScrollY, clampedX, clampedY)
        return clampedX || clampedY
    }

    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    /**
     * Records the current scrollY as the base for the first computeScroll step and requests an
     * animation frame so that computeScroll runs.
     */
    private fun startOrStopNestedScroll(on: Boolean) {
        if (on) {
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
        } else {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }
        lastScrollY = scrollY
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * Splits each fling step among the parent, this view and the parent again. For example,
     * lastScrollY 200 and currY 230 give 30. If the parent pre-consumes 10 and this view moves 15,
     * the last 5 are offered in dispatchNestedScroll. Anything still left ends the fling.
     */
    override fun computeScroll() {
        if (scroller.isFinished) return
        scroller.computeScrollOffset()
        val y: Int = scroller.currY
        var unconsumed: Int = y - lastScrollY
        lastScrollY = y
        scrollConsumed[1] = 0
        dispatchNestedPreScroll(0, unconsumed, scrollConsumed, null, ViewCompat.TYPE_NON_TOUCH)
        unconsumed -= scrollConsumed[1]
        if (unconsumed != 0) {
            val oldY: Int = scrollY
            overScrollCompat(0, unconsumed, scrollX, oldY, 0, scrollRange, 0, 0)
            val consumed: Int = scrollY - oldY
            unconsumed -= consumed
            scrollConsumed[1] = 0
            dispatchNestedScroll(0, 0, 0, unconsumed, scrollOffset, ViewCompat.TYPE_NON_TOUCH, scrollConsumed)
            unconsumed -= scrollConsumed[1]
        }
        if (unconsumed != 0) {
            abortScroll()
        }
        if (!scroller.isFinished) ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * The legacy overloads without a type argument, here and below, map to TYPE_TOUCH.
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action: Int = ev.action
        // Once dragging, every move is taken without further checks.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true
        }
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> {
                val activePointerId: Int = this.activePointerId
                if (activePointerId != INVALID_POINTER) {

                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    val pointerIndex: Int = ev.findPointerIndex(activePointerId)
                    if (pointerIndex == -1) {
                        a_2.a.c("ArticleReader -> Invalid pointerId=%s in onInterceptTouchEvent", activePointerId)

                    } else {
                        val y: Int = ev.getY(pointerIndex).toInt()
                        val yDiff: Int = Math.abs(y - lastMotionY)
                        // A move beyond the touch slop starts a drag only when this view is not
                        // currently acting as a vertical nested-scrolling parent.
                        if (yDiff > touchSlop && (nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
                            isBeingDragged = true
                            lastMotionY = y
                            initVelocityTrackerIfNeeded()
                            velocityTracker?.addMovement(ev)
                            nestedYOffset = 0
                            val parent: ViewParent? = parent
                            parent?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> {
                val y: Int = ev.y.toInt()
                lastMotionY = y
                activePointerId = ev.getPointerId(0)
                initVelocityTracker()
                velocityTracker?.addMovement(ev)
                /*
                    * If being flinged and user touches, stop the fling. isFinished
                    * will be false if being flinged.
                    */
                scroller.computeScrollOffset()
                // A touch that lands on a running fling is taken over at once, so the finger
                // catches the content.
                isBeingDragged = !scroller.isFinished
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

                /* Release the drag */
                isBeingDragged = false
                activePointerId = INVALID_POINTER
                recycleVelocityTracker()
                // On release, content that ended outside the range springs back into it.
                if (scroller.springBack(scrollX, scrollY, 0, 0, 0, scrollRange)) {
                    ViewCompat.postInvalidateOnAnimation(this)
                }
                stopNestedScroll()
            }
            MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(ev)
        }

        /*
        * The only time we want to intercept motion events is if we are in the
        * drag mode.
        */
        return isBeingDragged
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        initVelocityTrackerIfNeeded()
        // The copy is offset by nestedYOffset for the velocity tracker only; super.onTouchEvent
        // gets the unmodified event.
        val vtev: MotionEvent = MotionEvent.obtain(ev)
        val actionMasked: Int = ev.actionMasked
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0
        }
        vtev.offsetLocation(0f, nestedYOffset.toFloat())
        when (actionMasked) {
            MotionEvent.ACTION_UP -> {
                val velocityTracker: VelocityTracker? = this.velocityTracker
                if (velocityTracker != null) {
                    // Velocity is in pixels per second and capped at the maximum fling speed. A
                    // finger moving up at 3000 px/s reads -3000, which is negated so the content
                    // flings downward.
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity.toFloat())
                    val initialVelocity: Int = velocityTracker.getYVelocity(activePointerId).toInt()
                    if (abs(initialVelocity) > minimumFlingVelocity) {
                        val velocityY: Float = -initialVelocity.toFloat()
                        // The parent may take the whole fling in the pre-fling call; only
                        // otherwise is it reported and run here.
                        if (!dispatchNestedPreFling(0f, velocityY)) {
                            dispatchNestedFling(0f, velocityY, true)
                            startFling(-initialVelocity)
                        }
                    } else if (scroller.springBack(scrollX, scrollY, 0, 0, 0, scrollRange)) {
                        ViewCompat.postInvalidateOnAnimation(this)
                    }
                }
                activePointerId = INVALID_POINTER
                endDrag()
            }
            MotionEvent.ACTION_CANCEL -> {
                if (isBeingDragged && scroller.springBack(scrollX, scrollY, 0, 0, 0, scrollRange)) {
                    ViewCompat.postInvalidateOnAnimation(this)
                }
                activePointerId = INVALID_POINTER
                endDrag()
            }
            MotionEvent.ACTION_DOWN -> {
                // A touch during a fling starts a drag at once and keeps outer views from
                // intercepting it.
                isBeingDragged = !scroller.isFinished
                if (isBeingDragged) {
                    val parent: ViewParent? = parent
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

                /*
                * If being flinged and user touches, stop the fling. isFinished
                * will be false if being flinged.
                */if (!scroller.isFinished) {
                abortScroll()
            }

                // Remember where the motion event started
                val y: Int = ev.y.toInt()
                lastMotionY = y
                activePointerId = ev.getPointerId(0)
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex: Int = ev.findPointerIndex(activePointerId)
                if (activePointerIndex == -1) {
                    a_2.a.p("ArticleReader -> Invalid pointerId=" + activePointerId + " in onTouchEvent")

                } else {
                    val y: Int = ev.getY(activePointerIndex).toInt()
                    // Positive when the finger moves up, which scrolls the content down; the
                    // parent's pre-scroll share is removed and its window shift is recorded first.
                    var deltaY: Int = lastMotionY - y
                    if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset, ViewCompat.TYPE_TOUCH)) {
                        deltaY -= scrollConsumed[1]
                        nestedYOffset += scrollOffset[1]
                    }
                    if (!isBeingDragged && abs(deltaY) > touchSlop) {
                        val parent: ViewParent? = parent
                        parent?.requestDisallowInterceptTouchEvent(true)
                        isBeingDragged = true
                        // The slop is taken off the first step so the content does not jump: with
                        // slop 8, a 20 px move scrolls 12.
                        if (deltaY > 0) {
                            deltaY -= touchSlop
                        } else {
                            deltaY += touchSlop
                        }
                    }
                    if (isBeingDragged) {
                        // Scroll to follow the motion event
                        lastMotionY = y - scrollOffset[1]
                        val oldY: Int = scrollY
                        // Hitting an edge without a touch parent clears the velocity samples, so
                        // releasing there does not fling.
                        if (overScrollCompat(0, deltaY, 0, oldY, 0, scrollRange, 0, 0) && !hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)) {
                            // Break our velocity if we hit a scroll barrier.
                            velocityTracker?.clear()
                        }
                        val consumedDy: Int = scrollY - oldY
                        val unconsumedDy: Int = deltaY - consumedDy
                        scrollConsumed[1] = 0
                        dispatchNestedScroll(0, consumedDy, 0, unconsumedDy, scrollOffset, ViewCompat.TYPE_TOUCH, scrollConsumed)
                        lastMotionY -= scrollOffset[1]
                        nestedYOffset += scrollOffset[1]
                    }
                }
            }
            // A newly pressed pointer becomes the one that drives the scroll.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index: Int = ev.actionIndex
                lastMotionY = ev.getY(index).toInt()
                activePointerId = ev.getPointerId(index)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
                // Re-reads the position of whichever pointer drives after the handoff in
                // onSecondaryPointerUp.
                lastMotionY = ev.getY(ev.findPointerIndex(activePointerId)).toInt()
            }
        }
        velocityTracker?.addMovement(vtev)
        vtev.recycle()
        // The base WebView still receives every event for its own handling of taps and links.
        return super.onTouchEvent(ev)
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Each disallow request releases the velocity tracker; initVelocityTrackerIfNeeded obtains
        // a fresh one on the next touch event.
        if (disallowIntercept) { recycleVelocityTracker() }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH)
    }

    override fun stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int, consumed: IntArray) {
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun getNestedScrollAxes(): Int {
        return super.getNestedScrollAxes()
    }

    /**
     * Full vertical content range of the WebView, used as the upper bound for clamping and
     * spring-backs.
     */
    val scrollRange: Int
        get() {
            return computeVerticalScrollRange()
        }

    /**
     * Scroll requests from the WebView's own handling are applied only when no drag is running,
     * since onTouchEvent scrolls the view itself during a drag; it reports true in every case.
     */
    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        if (!isBeingDragged) {
            overScrollCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY)
        }
        return true
    }

    companion object {
        /**
         * ID of no active pointer
         */
        private const val INVALID_POINTER: Int = -1
    }

    /**
     * Runs after the property initializers above; it sets no overscroll, which keeps
     * overScrollCompat from moving past the edges, reads scaled slop and fling limits, and enables
     * nested scrolling.
     */
    init {
        overScrollMode = View.OVER_SCROLL_NEVER
        scroller = OverScroller(context)
        val configuration: ViewConfiguration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minimumFlingVelocity = configuration.scaledMinimumFlingVelocity
        maximumFlingVelocity = configuration.scaledMaximumFlingVelocity

        isNestedScrollingEnabled = true
    }
}
