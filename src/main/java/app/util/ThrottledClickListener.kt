/*
 * Forwards a click to onThrottledClick only when at least intervalInMilliseconds have passed since
 * the last forwarded click; dropped clicks don't reset that time.
 */
package app.util

import android.os.SystemClock
import android.view.View

abstract class ThrottledClickListener(private val intervalInMilliseconds: Int) : View.OnClickListener {

    /**
     * Starts at 0, so the first click passes once the time since boot exceeds the interval.
     */
    private var lastClickTime: Long = 0

    override fun onClick(view: View?) {
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalInMilliseconds)
            return

        lastClickTime = SystemClock.elapsedRealtime()
        onThrottledClick(view)
    }

    abstract fun onThrottledClick(view: View?)

}
