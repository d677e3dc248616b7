/*
 * Provides the article WebView: on construction it turns on JavaScript, DOM storage, database and
 * file/content access and installs a chrome client for full-screen HTML5 video. On each touch it
 * checks whether the hit image's link carries a marker string; if so it asks the parent not to
 * intercept, then passes the event to the nested-scrolling touch handling of the base class. The
 * nested chrome client moves the video view into the activity's decor view, saves window flags and
 * orientation on show, and restores them on hide. It reports each change to the hosting
 * ArticleReaderActivity and does nothing when its context is any other kind.
 */
package at.apa.pdfwlclient.ui.articlereader.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import gc.a_2
import app.util.WindowHelper

/**
 * WebView for the article reader.
 * It makes possible:
 * - To show HTML5 videos full screen through [FullScreenChromeClient].
 * - To keep the parent from intercepting touches on images whose link contains "androidnoswipe".
 *
 * Important notes:
 * - Javascript is enabled by default.
 */
open class ArticleReaderWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.webViewStyle
) : NestedWebView(context, attrs, defStyle) {
    /**
     * Set in setupWebView and stays null in edit mode, where setup returns early.
     */
    private var chromeClient: FullScreenChromeClient? = null

    init {

        setupWebView(context)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(context: Context) {

        // Layout previews run without a working WebView, so no settings or chrome client are
        // applied there.
        if (isInEditMode) {
            return
        }

        // Enable Javascript
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = false
        settings.domStorageEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        settings.databaseEnabled = true

        // Set custom ChromeClient in order to get the webview to behave full screen for the video
        chromeClient = FullScreenChromeClient(context)
        webChromeClient = chromeClient
        tag = "FullScreenVideoWebView"
    }

    /**
     * Pauses and resumes the WebView, then reloads the current page.
     */
    fun resetWebView() {
        onPause()
        onResume()
        reload()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        try {
            // Touches on images marked with "androidnoswipe" must not be taken over by the parent
            val result = hitTestResult
            // Only image and image-link hits are checked; for these, extra holds the image or link
            // URL that may contain the marker.
            if (result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                val extra = result.extra
                if (extra != null && extra.contains("androidnoswipe")) {
                    a_2.a.a("HitTestResult.IMAGE_TYPE + androidnoswipe")
                    // The request goes to the parent before the base class handles the event, so
                    // outer containers stop taking this gesture.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged, and the event still reaches the base class below.
            a_2.a.e(e, "Error in onTouchEvent in VideoEnabledWebview: %s", e.message)
        }
        return super.onTouchEvent(ev)
    }

    /**
     * The chrome client automatically handles onShowCustomView and onHideCustomView.
     */
    @Suppress("UnusedPrivateClass")
    class FullScreenChromeClient(private val context: Context) : WebChromeClient() {
        /**
         * Non-null exactly while a video is shown full screen; it also serves as the "showing"
         * flag in onShowCustomView.
         */
        private var customView: View? = null
        /**
         * Window state returned by WindowHelper.saveState on show and handed back to
         * WindowHelper.restoreState on hide.
         */
        private var originalWindowFlags = 0
        private var customViewCallback: CustomViewCallback? = null
        /**
         * Captured from the activity on every show, and restored on every hide.
         */
        private var originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        /**
         * Only an ArticleReaderActivity context qualifies; any other context gives null, and both
         * callbacks then return without changing anything.
         */
        private val activity: AppCompatActivity?
            get() {
                return when {
                    context is ArticleReaderActivity -> context
                    else -> null
                }
            }

        @SuppressLint("SourceLockedOrientationActivity")
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            a_2.a.a("ArticleReader -> onShowCustomView")
            // A show request while a video is already shown hides the current one and drops the
            // new view and its callback.
            if (customView != null) {
                onHideCustomView()
                return
            }
            val activity = this.activity ?: return
            customView = view
            view.tag = "FullScreenVideoWebView_CustomView"
            originalWindowFlags = WindowHelper.saveState(activity.window)
            customViewCallback = callback
            val decor = activity.window.decorView as FrameLayout
            // -1 is MATCH_PARENT in both directions, so the video covers the whole decor view.
            decor.addView(customView, FrameLayout.LayoutParams(-1, -1))
            (activity as ArticleReaderActivity).onVideoFullscreenChanged(true)
            // Read before forcing landscape so that onHideCustomView can return to the previous
            // orientation.
            originalOrientation = activity.requestedOrientation
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        @SuppressLint("SourceLockedOrientationActivity")
        override fun onHideCustomView() {
            a_2.a.a("ArticleReader -> onHideCustomView")
            // When the context is not the reader activity, nothing is undone and the callback is
            // not called.
            val activity = this.activity ?: return
            val decor = activity.window.decorView as FrameLayout
            // The order is: remove the view and clear the flag, restore window flags and
            // orientation, let the WebView know through onCustomViewHidden, and finally tell the
            // activity.
            decor.removeView(customView)
            customView = null
            WindowHelper.restoreState(activity.window, originalWindowFlags)
            activity.requestedOrientation = originalOrientation
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
            (activity as ArticleReaderActivity).onVideoFullscreenChanged(false)
        }
    }
}
