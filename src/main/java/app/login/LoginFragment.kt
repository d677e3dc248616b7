/*
 * Shows a username and password login screen hosted by NativeAuthActivity and passes the entered
 * credentials to an injected OnboardingLoginPresenter, which answers through the
 * OnboardingLoginView callbacks. The issue, news item and error values are created as string
 * arguments by newInstance and read back in onCreateView. Once the view exists, the error message
 * and result code go to the host activity. Pressing login hides the form and shows progress. An
 * error or invalid input brings the form back, while success returns the issue and news item ids
 * to the calling activity and finishes it. The presenter is attached in onViewCreated and detached
 * in onDestroy.
 */
package app.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseFragment
import app.config.AppConfig
import app.config.LoginHelper
import app.databinding.LoginFragmentBinding
import app.util.DateFormatter
import app.util.StringUtils
import app.util.UrlActionHandler
import app.util.ViewHelper
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import logging.Logger2
import onboarding.OnboardingLoginPresenter
import onboarding.OnboardingLoginView
import javax.inject.Inject

class LoginFragment : BaseFragment(), OnboardingLoginView {

    /**
     * These values are copied from the fragment arguments in onCreateView, and each one stays null
     * when its key is missing or no arguments were set.
     */
    private var clickedIssueId: String? = null
    private var newsItemId: String? = null
    private var aboResultCode: String? = null
    private var customerErrorMessage: String? = null
    private var customerErrorCode: String? = null

    @Inject
    lateinit var onboardingLoginPresenter: OnboardingLoginPresenter

    @Inject
    lateinit var navigator: LoginHelper

    @Inject
    lateinit var assetHelper: AppConfig

    @Inject
    lateinit var urlHelper: UrlActionHandler

    @Inject
    lateinit var analyticsHelper: DateFormatter

    @Inject
    lateinit var viewUtil: ViewHelper

    private lateinit var binding: LoginFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before any @Inject property is read, because the lateinit fields
        // throw if they are accessed before they are set.
        component.inject(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoginFragmentBinding.inflate(inflater, container, false)

        // Reads the same keys that newInstance writes, so the key strings here and in the
        // companion must stay identical.
        arguments?.let { bundle ->
            this.clickedIssueId = bundle.getString("BUNDLE_ISSUE_ID")
            this.newsItemId = bundle.getString("BUNDLE_NEWSITEM_ID")
            this.aboResultCode = bundle.getString("BUNDLE_ABO_RESULTCODE")
            this.customerErrorMessage = bundle.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            this.customerErrorCode = bundle.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
        }
        Logger2.log.log("onCreateView: clickedIssueId=${clickedIssueId}, newsItemId=${newsItemId}, aboResultCode=${aboResultCode}, customerErrorMessage=${customerErrorMessage}, customerErrorCode=${customerErrorCode}")
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        onboardingLoginPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the action bar title if the host activity has an action bar and leaves hosts
        // without one untouched.
        val sab = (requireActivity() as AppCompatActivity).supportActionBar
        if (sab != null) {
            sab.title = ""
        }

        // The presenter is attached before start() so that its callbacks have a view to report to,
        // and onDestroy detaches it again.
        onboardingLoginPresenter.attachView(this)
        // The free-days text stays hidden until the presenter calls showFreeDays.
        binding!!.freeDaysText.visibility = View.GONE
        binding!!.forgotPasswordText.setOnClickListener(View.OnClickListener { view: View -> onLoginHelpClick(view) })
        binding!!.registerUserText.setOnClickListener(View.OnClickListener { view: View ->
            onLoginRegisterClick(
                view
            )
        })

        binding!!.loginButton.setOnClickListener(View.OnClickListener { view: View ->
            onLoginButtonClick(
                view
            )
        })

        // Each link is shown only when its configured URL is present.
        updateRegisterVisibility()
        updateLoginUrlVisibility()
        onboardingLoginPresenter.start()

        (requireActivity() as NativeAuthActivity).showErrorMessage(customerErrorMessage, aboResultCode)
    }

    private fun onLoginHelpClick(view: View) {
        urlHelper.openExternalUrl(requireActivity(), assetHelper.getForgotPasswordUrl())
    }

    /**
     * Switches between the form and a progress state. While loading, the keyboard is hidden and
     * the fields, links and button are removed. When loading ends, the form and button return and
     * each link is shown again only if its URL is set.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            showProgress()
            viewUtil.hideKeyboard(requireActivity())
            binding!!.loginLayout.visibility = View.GONE
            binding!!.forgotPasswordText.visibility = View.GONE
            binding!!.registerUserText.visibility = View.GONE
            binding!!.loginButton.visibility = View.GONE
        } else {
            hideProgress()
            binding!!.loginLayout.visibility = View.VISIBLE
            binding!!.loginButton.visibility = View.VISIBLE

            updateRegisterVisibility()
            updateLoginUrlVisibility()
        }
    }

    private fun onLoginRegisterClick(view: View) {
        urlHelper.openExternalUrl(requireActivity(), assetHelper.registerUserUrl)
    }

    private fun onLoginButtonClick(view: View) {
        // The form is hidden before the presenter is called, so the gone button cannot be pressed
        // again while a login is running.
        setLoading(true)
        onboardingLoginPresenter.login(
            binding!!.usernameField.text.toString(),
            binding!!.passwordField.text.toString()
        )
    }

    /**
     * Puts freeDays into the localized template and shows the text that onViewCreated hid.
     */
    override fun showFreeDays(freeDays: String?) {
        val message = requireActivity().getString(R.string.onboarding_login_freedays)
        val freeDaysMessage = String.format(message, freeDays)
        binding!!.freeDaysText.text = freeDaysMessage
        binding!!.freeDaysText.visibility = View.VISIBLE
    }

    override fun onLoginCancelled() {
    }

    override fun onLoginError(errorMessage: String) {
        Logger2.log.log("NativeAuth -> onLoginError: $errorMessage")
        // The form is restored before the toast appears so the user can try again.
        setLoading(false)
        showToastText(errorMessage)
    }

    override fun onLoginSuccess() {
        Logger2.log.log("NativeAuth -> onLoginSuccess")

        (requireActivity() as BaseActivity).disposeAppStateSubscription()
        // Hand the clicked issue and news item back to the calling activity
        val intent = Intent()
        // Sends the stored ids, which may be null, back under the same keys that the fragment
        // arguments use.
        intent.putExtra("BUNDLE_ISSUE_ID", clickedIssueId)
        intent.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
        // Sets result code 3081 together with these extras and then finishes the host activity, so
        // the caller receives both.
        requireActivity().setResult(3081, intent)
        requireActivity().finish()
    }

    override fun onLoginInvalidInput() {
        setLoading(false)
        // The form comes back so the user can correct the input that the presenter rejected.
        showMessageRes(R.string.onboarding_login_invalidinput)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_login
    }

    /**
     * Controls the forgot-password link rather than the register link: it is shown when the
     * forgot-password URL is not blank according to StringUtils.isBlank and hidden otherwise.
     */
    private fun updateRegisterVisibility() {
        val isEmpty = StringUtils.isBlank(assetHelper.getForgotPasswordUrl())
        if (!isEmpty) {
            binding!!.forgotPasswordText.visibility = View.VISIBLE
        } else {
            binding!!.forgotPasswordText.visibility = View.GONE
        }
    }

    /**
     * Controls the register link, which is shown only when registerUserUrl is non-empty.
     */
    private fun updateLoginUrlVisibility() {
        val registerUserUrl: String = assetHelper.registerUserUrl
        val hasText = registerUserUrl.isNotEmpty()
        if (hasText) {
            binding!!.registerUserText.visibility = View.VISIBLE
        } else {
            binding!!.registerUserText.visibility = View.GONE
        }
    }

    companion object Factory {
        /**
         * Stores all five values as string arguments, including null ones, which getString later
         * returns as null.
         */
        fun newInstance(
            clickedIssueId: String?,
            newsItemId: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?
        ): LoginFragment {

            val fragment = LoginFragment()

            val args = Bundle()
            args.putString("BUNDLE_ISSUE_ID", clickedIssueId)
            args.putString("BUNDLE_NEWSITEM_ID", newsItemId)
            args.putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
            args.putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
            args.putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            fragment.arguments = args

            return fragment
        }
    }
}
