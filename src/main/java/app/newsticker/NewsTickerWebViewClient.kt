/*
 * Intercepts every URL the news ticker WebView tries to load and handles it natively. A URL with
 * the hide prefix runs the callback set through setHideWebViewCallback. Other URLs go first to
 * UrlHelper's open-link actions, and only if those decline is the URL logged as an ad link click
 * and opened in the in-app browser. The Context is held weakly, so once it has been collected,
 * URLs are swallowed with no action.
 */
package app.newsticker

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import logging.Logger2
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams
import app.util.UrlHelper
import app.util.logVerbose
import java.lang.ref.WeakReference

class NewsTickerWebViewClient(
    context: Context,
    private val urlHelper: UrlHelper,
    private val statisticManager: StatisticsTracker,
    private val feedTitle: String,
) : WebViewClient() {

    private val contextRef: WeakReference<Context> = WeakReference<Context>(context)
    private var hideWebViewCallback: (() -> Unit)? = null

    /**
     * Always returns true, so the WebView never navigates by itself, even when the context is gone
     * or the action is unsupported.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger2.logVerbose("NewsTicker -> shouldOverrideUrlLoading: %s", url)
        val context = contextRef.get()
        if (context != null) {
            when {
                url.matchesUrlPrefix("MPS.hideWebView://") -> {
                    Logger2.log("NewsTicker -> shouldOverrideUrlLoading: hide webView ${view.tag}")
                    hideWebViewCallback?.invoke()
                }
                // A false result means no open-link action handled the URL, so it is treated as a
                // plain HTML link.
                !urlHelper.resolveOpenLinkActions2(context, url) -> {
                    Logger2.log("NewsTicker -> shouldOverrideUrlLoading: Not an open link url action - Must be a normal HTML link since no other actions are supported in news ticker ads")
                    statisticManager.sendEventWithParams(
                        StatisticEvent2.NewsTickerAdOpenLink,
                        AnalyticsParams.of(
                            AnalyticsParam.feedTitle, feedTitle,
                            AnalyticsParam.website, url
                        )
                    )
                    urlHelper.openInternalUrlInAppBrowser(context, url, false)
                }
                else -> {
                    Logger2.log("NewsTicker -> shouldOverrideUrlLoading: action not supported")
                }
            }
        }
        return true
    }

    /** Matches the url prefix if the prefix or the legacy prefix matches (case-independent). */
    private fun String.matchesUrlPrefix(urlPrefix: String, legacyPrefix: String? = null): Boolean {
        return startsWith(prefix = urlPrefix, ignoreCase = true) || (legacyPrefix != null && startsWith(prefix = legacyPrefix, ignoreCase = true))
    }

    /**
     * Passing null removes the callback, and later hide URLs then do nothing.
     */
    fun setHideWebViewCallback(callback: (() -> Unit)?) {
        hideWebViewCallback = callback
    }
}
