/*
 * Shows the products a user can buy for an issue or subscription and starts the purchase when one
 * is picked. The fragment reads its context from arguments written by the factory in the companion
 * object, attaches itself to a presenter in onCreateView and asks it for products in
 * onViewCreated. The presenter answers through showPaymentProducts or showError. Buy taps start a
 * billing flow with this fragment as the callback, so a verified payment finishes the host
 * activity with a result intent and a failure shows a message. The login button swaps this
 * fragment for one of two login fragments, forwarding the same ids and error values.
 */
package app.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import appauth.AppAuthFragment
import app.base.BaseFragment
import app.config.AppConfig
import app.config.LoginHelper
import app.databinding.NativeAuthBinding
import logging.Logger2
import app.util.Disposables
import app.util.UrlActionHandler
import app.util.logVerbose
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import billing.BillingManager
import billing.BillingCallback
import javax.inject.Inject
import ui.payment.PaymentProduct

class NativeAuthFragment : BaseFragment(), PaymentProductsView, BillingCallback {

    private lateinit var binding: NativeAuthBinding

    /**
     * Also passed to the billing flow, where null becomes an empty string, and forwarded to the
     * login fragments.
     */
    var clickedIssueId: String? = null

    private var mutationName: String? = null

    private var issueDate: String? = null

    @Inject
    lateinit var nativeAuthPresenter: PaymentProductsPresenter

    @Inject
    lateinit var urlHelper: UrlActionHandler

    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var assetHelper: AppConfig

    @Inject
    lateinit var loginHelper: LoginHelper

    /**
     * Passed to the billing flow as its userId argument and forwarded to the login fragments.
     */
    var newsItemId: String? = null

    private var issueThumbnail: String? = null

    /**
     * These error values are shown once in onViewCreated and then set to null, so a later login
     * tap forwards null for them.
     */
    private var aboResultCode: String? = null
    private var customerErrorMessage: String? = null
    private var customerErrorCode: String? = null

    /**
     * When true, the login panel stays hidden and the presenter is told to load subscriptions
     * only.
     */
    private var onlyShowSubscriptions: Boolean = false

    /**
     * Chooses which login fragment onLoginClick opens.
     */
    private var appAuthEnabled: Boolean = false

    /**
     * GONE removes the purchase area from the layout, so an empty or failed load takes no space.
     */
    private fun setPlaceholderVisible(visible: Boolean) {
        binding.buyLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * An empty list hides the purchase area. Otherwise a new adapter is built for the list and
     * installed on each call.
     */
    override fun showPaymentProducts(uiPaymentProducts: List<PaymentProduct>) {
        logVerbose(Logger2.log, "onLoadPaymentProductsSuccessfully() - uiPaymentProducts: $uiPaymentProducts")
        if (uiPaymentProducts.isEmpty()) {
            setPlaceholderVisible(false)
        } else {
            val paymentProductAdapter = PaymentProductAdapter(uiPaymentProducts)
            with(binding.buyRecyclerview) {
                adapter = paymentProductAdapter
                layoutManager = LinearLayoutManager(context)
            }
            // A product whose paymentType is exactly "subs" is bought as a subscription. Any other
            // type, such as a single issue, is not.
            paymentProductAdapter.setOnItemClickListener {
                billingManager.launchBillingFlow(
                    this,
                    requireActivity(),
                    it.paymentType == "subs",
                    it.productId,
                    clickedIssueId ?: "",
                    userId = newsItemId
                )
            }
            setPlaceholderVisible(true)
        }
        // Runs in both branches, so the loading state begun in onViewCreated always ends once
        // products arrive.
        hideLoading()
    }

    override fun showError(throwable: Throwable) {
        Logger2.log.error(throwable, "onLoadPaymentProductsFailed()")
        setPlaceholderVisible(false)
        hideLoading()
    }

    /**
     * The callback is cleared first, so this fragment gets no further billing results for the
     * failed attempt.
     */
    override fun onPaymentError(errorString: String) {
        billingManager.clearCallback()
        showMessageText(errorString)
    }

    override fun showLoading() {
        // BaseFragment is named explicitly because the loading methods are also declared by an
        // interface this class implements. The dimmer is shown on top of the base behaviour.
        super<BaseFragment>.showLoading()
        binding.progressDimmer.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        super<BaseFragment>.hideLoading()
        binding.progressDimmer.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onCreateView uses the presenter and onViewCreated
        // uses the helpers.
        component.inject(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NativeAuthBinding.inflate(inflater, container, false)

        // The keys must match those written by newInstance. A missing string reads as null and a
        // missing boolean reads as false.
        arguments?.let {
            clickedIssueId = it.getString("BUNDLE_ISSUE_ID")
            mutationName = it.getString("BUNDLE_MUTATIONNAME")
            issueDate = it.getString("BUNDLE_ISSUEDATE")
            newsItemId = it.getString("BUNDLE_NEWSITEM_ID")
            issueThumbnail = it.getString("BUNDLE_ISSUETHUMBNAIL")
            aboResultCode = it.getString("BUNDLE_ABO_RESULTCODE")
            customerErrorMessage = it.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            customerErrorCode = it.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
            onlyShowSubscriptions = it.getBoolean("BUNDLE_ONLYSHOWSUBSCRIPTIONS")
            appAuthEnabled = it.getBoolean("BUNDLE_APPAUTHENABLED")
        }

        Logger2.log.verbose("onCreateView: clickedIssueId=$clickedIssueId, newsItemId=$newsItemId, mutationName=$mutationName, date=$issueDate, thumbnail=$issueThumbnail, aboResultCode=$aboResultCode, customerErrorMessage=$customerErrorMessage, customerErrorCode=$customerErrorCode, onlyShowSubscriptions=$onlyShowSubscriptions, appAuthEnabled=$appAuthEnabled")

        // Attaching here, before onViewCreated starts the load, makes sure the presenter has a
        // view to deliver results to.
        nativeAuthPresenter.attachView(this)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAuthPresenter.detachView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_nativeauth
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()

        with(binding) {
            buyTerms.setOnClickListener(::onTermsClick)
            buyPrivacy.setOnClickListener(::onPrivacyClick)
            buyImprint.setOnClickListener(::onImprintClick)
            buyRestore.setOnClickListener(::onBuyClick)
            buyManage.setOnClickListener(::onManageSubscriptionsClick)
            loginButton.setOnClickListener(::onLoginClick)

            // The login panel is shown only if login is available in the config, the screen is not
            // limited to subscriptions, and no username is stored yet.
            if (assetHelper.isLoginAvailable && !onlyShowSubscriptions && !loginHelper.hasStoredUsername()) {
                loginLayout.visibility = View.VISIBLE
            } else {
                loginLayout.visibility = View.GONE
            }
        }
        // Loading runs asynchronously, and its result ends the loading state begun above.
        nativeAuthPresenter.initUIPaymentProducts2(onlyShowSubscriptions, clickedIssueId, mutationName, issueDate, issueThumbnail)

        // The message is shown if either value is non-empty. For example, a null message with a
        // non-empty result code still shows it. The cast requires the host activity to be a
        // NativeAuthActivity.
        if (customerErrorMessage.isNullOrEmpty().not() || aboResultCode.isNullOrEmpty().not()) {
            (requireActivity() as NativeAuthActivity).showErrorMessage(customerErrorMessage, aboResultCode)

            // Reset in case it was used
            customerErrorMessage = null
            aboResultCode = null
            customerErrorCode = null
        }
    }

    /**
     * Reached when billing confirms a purchase. The caller finds the ids in the result intent
     * under the same keys used for this fragment's arguments.
     */
    override fun onPaymentVerified(issueId: String, newsItemId: String?) {
        Logger2.log.verbose("Billing -> triggerIssueOpening: issueId=$issueId, newsItemId=$newsItemId")

        billingManager.clearCallback()

        val resultIntent = Intent()
        resultIntent.putExtra("BUNDLE_ISSUE_ID", issueId)
        resultIntent.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)

        requireActivity().setResult(3080, resultIntent)
        requireActivity().finish()
    }

    /**
     * An empty terms URL makes the button do nothing.
     */
    private fun onTermsClick(view: View) {
        if (assetHelper.termsAndConditionsUrl.isNotEmpty()) {
            urlHelper.openInternalUrlInAppBrowser(requireActivity(), assetHelper.termsAndConditionsUrl, true)
        }
    }

    private fun onPrivacyClick(view: View) {
        urlHelper.openExternalUrl(requireActivity(), getString(R.string.privacy_url))
    }

    private fun onImprintClick(view: View) {
        // Disposing the previous request first means rapid repeated taps open at most one imprint
        // page per pending request. Adding the request to the inherited subscriptions lets it be
        // cleaned up with the fragment.
        Disposables.dispose(subscription)
        subscription = urlHelper.getImprintUrl()
            .subscribeOn(s9.a_2.b())
            .observeOn(v8.a_2.a())
            .unsubscribeOn(s9.a_2.b())
            .subscribe { imprintUrlString: String -> openImprintUrl(imprintUrlString) }
        subscription?.let { subscriptions.add(it) }
    }

    private fun openImprintUrl(imprintUrlString: String) {
        // An empty imprint URL is ignored.
        if (imprintUrlString.isNotEmpty()) {
            urlHelper.openExternalUrl(requireActivity(), imprintUrlString)
        }
    }

    private fun onManageSubscriptionsClick(view: View) {
        // Setting the package limits the intent to the Play Store app. If that app is missing,
        // startActivity throws ActivityNotFoundException.
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
        browserIntent.setPackage("com.android.vending")
        startActivity(browserIntent)
    }

    private fun onLoginClick(view: View) {
        // The chosen fragment receives the same ids and error values this fragment was given,
        // minus any error values already cleared in onViewCreated.
        val fragment: BaseFragment = if (appAuthEnabled) {
            AppAuthFragment.newInstance(clickedIssueId, newsItemId, aboResultCode, customerErrorMessage, customerErrorCode)
        } else {
            LoginFragment.newInstance(clickedIssueId, newsItemId, aboResultCode, customerErrorMessage, customerErrorCode)
        }

        val title = if (appAuthEnabled) "AppAuthFragment" else "LoginFragment"

        val ft = requireActivity().supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Replacing the fragment and adding it to the back stack lets Back return to this screen.
        // commitAllowingStateLoss lets the commit run even after the activity saved its state, at
        // the cost of losing this transaction on restore.
        ft.replace(R.id.contentContainer, fragment, title)
        ft.addToBackStack("LoginFragment")
        ft.commitAllowingStateLoss()
    }

    /**
     * Bound to the restore button. It asks the billing manager to restore existing subscriptions
     * to the backend.
     */
    private fun onBuyClick(view: View) {
        billingManager.restoreSubscriptionsToBackend(requireActivity())
    }

    companion object FACTORY {

        /**
         * Each argument is stored under the key onCreateView reads back. Null strings are stored
         * as null.
         */
        internal fun newInstance(
            clickedIssueId: String?,
            mutationName: String?,
            date: String?,
            newsItemId: String?,
            thumbnail: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?,
            onlyShowSubscriptions: Boolean,
            appAuthEnabled: Boolean
        ): NativeAuthFragment =
            NativeAuthFragment().apply {
                arguments = Bundle().apply {
                    putString("BUNDLE_ISSUE_ID", clickedIssueId)
                    putString("BUNDLE_MUTATIONNAME", mutationName)
                    putString("BUNDLE_ISSUEDATE", date)
                    putString("BUNDLE_NEWSITEM_ID", newsItemId)
                    putString("BUNDLE_ISSUETHUMBNAIL", thumbnail)
                    putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
                    putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
                    putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
                    putBoolean("BUNDLE_ONLYSHOWSUBSCRIPTIONS", onlyShowSubscriptions)
                    putBoolean("BUNDLE_APPAUTHENABLED", appAuthEnabled)
                }
            }
    }

    /**
     * Holds the last imprint request so a new tap can dispose it.
     */
    private var subscription: io.reactivex.disposables.Disposable? = null
}
