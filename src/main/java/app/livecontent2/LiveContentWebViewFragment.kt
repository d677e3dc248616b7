/*
 * Shows one live-content channel in a WebView whose address ReaderSession builds asynchronously.
 * onCreate reads the channel and anchor that create put into the arguments, and onViewCreated sets
 * up the WebView and starts the first load. loadChannel records the login state it used once the
 * address arrives, and reloadIfLoginChanged compares that state with the current one.
 * onDestroyView cancels the session's pending request before dropping the WebView, and
 * showFragment and hideFragment resume and pause the WebView with the page's visibility.
 */
package app.livecontent2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseFragment
import app.config.AppConfig
import app.config.AppPreferences
import app.config.LoginHelper
import app.data.AuthViewLauncher
import app.livecontent.LiveContentChannel
import app.main.MainView2
import app.util.UrlActionHandler
import app.util.ViewHelper
import at.apa.pdfwlclient.vrm_zentralhessen.R
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * One page of the live-content pager: the web page of one channel. URL actions in the page go to
 * the URL handler; the page is loaded again when the login state has changed since it was loaded.
 */
class LiveContentWebViewFragment : BaseFragment() {

    @Inject lateinit var appConfig2: AppConfig
    @Inject lateinit var authViewManager: AuthViewLauncher
    @Inject lateinit var presenter3: ReaderSession
    @Inject lateinit var loginHelper: LoginHelper
    @Inject lateinit var preferencesHelper: AppPreferences
    @Inject lateinit var urlHelper: UrlActionHandler
    @Inject lateinit var viewUtil: ViewHelper

    private var webView: WebView? = null
    private var channel: LiveContentChannel? = null
    private var anchor: String? = null
    /**
     * Stays null until the first address arrives, so no login-triggered reload happens before a
     * page was loaded; afterwards it holds the login state the page on screen was built for.
     */
    private var loadedLoggedIn: Boolean? = null

    /**
     * The channel's id appended to MAIN_LIVECONTENT_, or the prefix alone when the arguments
     * carried no channel.
     */
    val sourceScreen: String
        get() = "MAIN_LIVECONTENT_" + (channel?.id ?: "")

    override fun getLayoutResId(): Int = R.layout.fragment_livecontent_webview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        // Null when the fragment was not made by create; loadChannel then returns at once and
        // nothing loads.
        channel = arguments?.getSerializable(BUNDLE_CHANNEL) as LiveContentChannel?
        anchor = arguments?.getString(BUNDLE_ANCHOR)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById<WebView>(R.id.livecontent_webview).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                // Returning the handler's result decides the outcome: true stops the WebView from
                // loading the address itself. The activity is passed weakly, and as a null
                // reference when it is not a MainView2.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                        urlHelper.handleWebViewUrl(view.context, WeakReference(activity as? MainView2), request.url.toString())

                // Ends the loading state that loadChannel showed.
                override fun onPageFinished(view: WebView, url: String?) = hideLoading()
            }
        }
        loadChannel(anchor)
    }

    override fun onDestroyView() {
        // Disposing the pending address request first keeps its callback from running after the
        // view is gone.
        presenter3.release()
        webView = null
        super.onDestroyView()
    }

    /** Loads the channel's page, scrolled to the anchor if one is given. */
    fun loadChannel(anchor: String?) {
        val channel = channel ?: return
        // The state is taken before the request, so loadedLoggedIn records what the address was
        // built for even if the login changes while waiting.
        val loggedIn = loginHelper.isLoggedIn
        showLoading()
        presenter3.loadChannelUrl(channel, anchor, loggedIn) { url ->
            loadedLoggedIn = loggedIn
            webView?.loadUrl(url)
        }
    }

    fun reloadForLogin() = reloadIfLoginChanged()

    fun reloadForLogout() = reloadIfLoginChanged()

    private fun reloadIfLoginChanged() {
        // Example: a page loaded while logged out holds false; after a login the helper reports
        // true, the two differ, and the channel reloads at the original anchor. Login and logout
        // share this check.
        if (webView != null && loadedLoggedIn != null && loadedLoggedIn != loginHelper.isLoggedIn) loadChannel(anchor)
    }

    public override fun showFragment() {
        super.showFragment()
        // The WebView is paused while its page is hidden and resumed when it is shown again.
        webView?.onResume()
    }

    public override fun hideFragment() {
        super.hideFragment()
        webView?.onPause()
    }

    companion object {
        private const val BUNDLE_CHANNEL = "BUNDLE_LIVECONTENT_CHANNEL"
        private const val BUNDLE_ANCHOR = "BUNDLE_LIVECONTENT_ANCHOR"

        fun create(channel: LiveContentChannel, anchor: String): LiveContentWebViewFragment {
            val fragment = LiveContentWebViewFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BUNDLE_CHANNEL, channel)
                putString(BUNDLE_ANCHOR, anchor)
            }
            return fragment
        }
    }
}
