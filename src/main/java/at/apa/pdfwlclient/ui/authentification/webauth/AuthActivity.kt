/*
 * Hosts a web view running the web-based authentication page and turns its callbacks into an
 * activity result. The URL and the issue and news item ids come from createIntent extras, and
 * onCreate hands them, with this activity as listener, to the injected web view client. Login
 * success finishes with 3081, a verified purchase with 3080 and a voucher event with 3085, each
 * carrying issue and news item ids. A purchase request starts BillingManager's flow with this
 * activity as callback. onComplete2 opens native auth, whose result returns through
 * resultLauncher, and showError reloads the page with an error URL.
 */
package at.apa.pdfwlclient.ui.authentification.webauth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.authentication.AuthWebViewClient
import app.authentication.ClientListener
import app.data.AuthViewLauncher
import billing.BillingCallback
import billing.BillingManager
import app.bus2.RxStringMessageBus
import app.config.LoginHelper
import app.databinding.AuthActivityBinding
import app.zenvano.ZenvaNoFragment
import javax.inject.Inject
import logging.Logger2 as Logger
import app.statistics.StatisticEvent2 as StatisticEvent
import app.statistics.StatisticsTracker
import app.util.DeviceUtils
import app.util.UrlActionHandler
import app.util.logVerbose
import app.util.ToastUtils.showToast

class AuthActivity : BaseActivity(), ClientListener, LoginHelper.LoginView, BillingCallback {

    /**
     * Set on the web view in setupWebView, then given the URL and this listener through
     * initAuthView.
     */
    @Inject
    lateinit var mAuthDialogWebViewClient: AuthWebViewClient

    /**
     * onRecord starts a flow with this activity as callback; the callback is cleared on payment
     * error and on verified payment.
     */
    @Inject
    lateinit var mBillingManager: BillingManager

    @Inject
    lateinit var mUrlHelper: UrlActionHandler

    @Inject
    lateinit var mStatisticManager: StatisticsTracker

    @Inject
    lateinit var mRxStringMessageBus: RxStringMessageBus

    @Inject
    lateinit var authViewManager: AuthViewLauncher

    private lateinit var binding: AuthActivityBinding

    /**
     * Starts from the extra and is replaced by showError, so each later error URL is built on the
     * previous one.
     */
    private var webViewUrl: String? = null
    /**
     * Both ids are read once in onCreate and copied into every result intent.
     */
    private var newsItemId: String? = null
    private var issueId: String? = null

    // Result of the native auth flow; result code 3081 means the login succeeded
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onActivityResultForAppAuth(
                result
            )
        }

    /**
     * Any other result code, including cancellation, leaves this activity open on its web view.
     * Example: native auth returns 3081, then onLoginSuccess finishes this activity with 3081 too.
     */
    private fun onActivityResultForAppAuth(result: ActivityResult) {
        Logger.info("onActivityResult (activityResultForOpeningAppAuth) in ${ZenvaNoFragment.factory.fragmentTag()} (${result.resultCode},${result.data}")
        if (result.resultCode == 3081) {
            onLoginSuccess()
        }
    }

    /**
     * If the close icon cannot be loaded, setHomeAsUpIndicator(null) falls back to the theme's
     * default indicator.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarContainer.toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
            setDisplayShowTitleEnabled(false)
        }
        val backArrow = AppCompatResources.getDrawable(this, R.drawable.ic_close_24dp)
        backArrow?.let {
            DrawableCompat.setTint(
                it,
                resources.getColor(R.color.toolbar_icon_tint, theme)
            )
        }
        supportActionBar?.setHomeAsUpIndicator(backArrow)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // The client must be set before initAuthView loads the page in onCreate.
        binding.webView.webViewClient = mAuthDialogWebViewClient
        binding.webView.webChromeClient = WebChromeClient()
        DeviceUtils.configureWebSettings(binding.webView.settings)
    }

    override fun onPaymentError(errorMessage: String) {
        // The callback is cleared but the activity stays open, so the page can be used again.
        mBillingManager.clearCallback()
        showToastText(errorMessage)
    }

    override fun onLoginSuccess() {
        Logger.debug("onLoginSuccess")
        val data = Intent()
        data.putExtra("BUNDLE_ISSUE_ID", issueId)
        data.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
        setResult(3081, data)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Only an exit animation is set: this screen slides out, with no enter animation for the
        // screen below.
        overridePendingTransition(0, R.anim.slide_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        persistentComponent.inject(this)
        binding = AuthActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Any of the three extras may be null.
        webViewUrl = intent.getStringExtra("WEBVIEWURL")
        issueId = intent.getStringExtra("BUNDLE_ISSUE_ID")
        newsItemId = intent.getStringExtra("BUNDLE_NEWSITEM_ID")
        setupToolbar()
        setupWebView()

        Logger.logVerbose("open AuthActivity with issueId $issueId, newsItemId: $newsItemId, and url: $webViewUrl")
        // Without a URL the web view is never initialised and stays empty. When a URL is present,
        // issueId is passed on as given, possibly null.
        webViewUrl?.let {
            mAuthDialogWebViewClient.initAuthView(
                binding.webView,
                it,
                this,
                issueId,
                newsItemId
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only logs; an intent delivered to an existing instance through the reorder flag does not
        // change the URL or ids.
        Logger.info("## onNewIntent %s", AuthActivity::class.java.simpleName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // Returning true marks the item handled, so super is skipped.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so returning from native auth or the billing screen counts again.
        mStatisticManager.trackEventWithActivity(StatisticEvent.OpenAuthenticationView, this)
    }

    override fun onPaymentVerified(issueId: String, newsItemId: String?) {
        Logger.debug("Billing -> triggerIssueOpening: issueId=$issueId, newsItemId=$newsItemId")
        mBillingManager.clearCallback()
        val data = Intent()
        data.putExtra("BUNDLE_ISSUE_ID", issueId)
        data.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
        setResult(3080, data)
        finish()
    }

    override fun showError(
        aboResultCode: String,
        customerErrorMessage: String?,
        customerErrorCode: String?
    ) {
        // If buildErrorUrl returns null, webViewUrl becomes null and nothing is reloaded.
        webViewUrl = mUrlHelper.buildErrorUrl(
            webViewUrl,
            aboResultCode,
            customerErrorMessage,
            customerErrorCode
        )
        webViewUrl?.let {
            mAuthDialogWebViewClient.initAuthView(
                binding.webView,
                it,
                this,
                issueId,
                newsItemId
            )
        }
    }

    override fun onEvent(issueId: String?, voucherCode: String?) {
        Logger.debug("AuthDialog.onVoucherConsumed($issueId, $voucherCode)")
        // String concatenation turns a null voucherCode into the text "null". The result carries
        // the parameter issueId but the field newsItemId.
        val event = RxStringMessageBus.KEY_PREFIX + "#" + voucherCode
        mRxStringMessageBus.post(event)
        val data = Intent()
        data.putExtra("BUNDLE_ISSUE_ID", issueId)
        data.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
        setResult(3085, data)
        finish()
    }

    override fun onError2(errorMessage: String) {
        // Only a toast; the web view stays as it is.
        showToast(this, errorMessage)
    }

    override fun getContext3(): Context {
        return this
    }

    override fun onComplete2() {
        // Launched through resultLauncher, so the outcome reaches onActivityResultForAppAuth.
        authViewManager.openNativeAuth(this, resultLauncher)
    }

    override fun onStart2() {
        // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
        finish()
    }

    override fun onRecord(
        issueId: String,
        newsItemId: String?,
        productId: String,
        isSubscription: Boolean
    ) {
        // This activity is passed both as the host and as the BillingCallback; the outcome returns
        // through onPaymentVerified or onPaymentError.
        mBillingManager.launchBillingFlow(
            this,
            this,
            isSubscription,
            productId,
            issueId,
            newsItemId
        )
    }

    companion object {
        /**
         * Unlike the native auth intent, every argument is required; the same reorder flag
         * applies.
         */
        fun createIntent(
            context: Context,
            url: String?,
            clickedIssueId: String?,
            newsItemId: String?
        ): Intent {
            val intent = Intent(context, AuthActivity::class.java)
            val bundle = Bundle()
            bundle.putString("WEBVIEWURL", url)
            bundle.putString("BUNDLE_NEWSITEM_ID", newsItemId)
            bundle.putString("BUNDLE_ISSUE_ID", clickedIssueId)
            intent.putExtras(bundle)

            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            return intent
        }
    }
}
