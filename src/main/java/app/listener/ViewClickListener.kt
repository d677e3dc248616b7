package app.listener

import android.view.View
import app.util.ThrottledClickListener

/**
 * Click listener that ignores a second click within half a second, so a double tap opens a screen
 * only once.
 */
abstract class ViewClickListener : ThrottledClickListener(500) {

    abstract fun onViewClick(view: View?)

    override fun onThrottledClick(view: View?) = onViewClick(view)
}
