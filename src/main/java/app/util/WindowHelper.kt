package app.util

import android.view.Window

/** Keeps the window's system UI flags across a full-screen view. */
object WindowHelper {

    fun saveState(window: Window): Int = window.decorView.systemUiVisibility

    fun restoreState(window: Window, flags: Int) {
        window.decorView.systemUiVisibility = flags
    }
}
