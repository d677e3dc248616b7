/*
 * Shows the login page of the onboarding and passes its input to OnboardingLoginPresenter, which
 * calls back through OnboardingLoginView. Calls must follow the fragment lifecycle: onCreate
 * injects the fields, onViewCreated attaches the presenter, sets up the binding and calls start,
 * and onDestroyView detaches the presenter and clears the binding. onLoginClick shows the loading
 * state, and each outcome callback (cancelled, error, success, invalid input) hides it again. The
 * connection callbacks swap the login layout for the no-connection layout.
 */
package login

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.config.AppConfig
import app.databinding.OnboardingLoginBinding
import app.util.StringUtils
import app.util.UrlActionHandler
import app.util.ViewHelper
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingFragment
import at.apa.pdfwlclient.vrm_zentralhessen.R
import onboarding.OnboardingLoginPresenter
import onboarding.OnboardingLoginView
import javax.inject.Inject

/**
 * Onboarding page with the login form; the onboarding's next button logs in, and a successful
 * login ends the onboarding.
 */
class OnboardingLoginFragment : OnboardingFragment(), OnboardingLoginView {

    /**
     * Injected fields are set in onCreate through component.inject. Reading one earlier throws,
     * because it is lateinit.
     */
    @Inject
    lateinit var onboardingLoginPresenter: OnboardingLoginPresenter

    @Inject
    lateinit var assetHelper: AppConfig

    @Inject
    lateinit var urlHelper: UrlActionHandler

    @Inject
    lateinit var viewUtil: ViewHelper

    /**
     * Non-null only between onViewCreated and onDestroyView. Callbacks that arrive outside that
     * window see null and skip their work.
     */
    private var binding: OnboardingLoginBinding? = null

    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, which uses the presenter and the injected helpers.
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before start, so the free days that start loads can reach this
        // fragment.
        onboardingLoginPresenter.attachView(this)
        binding = OnboardingLoginBinding.bind(view).apply {
            // The free-days text stays hidden unless the presenter calls showFreeDays.
            onboardingFreedays.visibility = View.GONE
            // The link is shown only for a non-blank URL. The click listener reads the URL again
            // when it is tapped.
            onboardingLoginForgotpwd.isVisible = !StringUtils.isBlank(assetHelper.getForgotPasswordUrl())
            onboardingLoginForgotpwd.setOnClickListener { urlHelper.openExternalUrl(requireActivity(), assetHelper.getForgotPasswordUrl()) }
            onboardingLoginRegisterUser.isVisible = !StringUtils.isBlank(assetHelper.registerUserUrl)
            onboardingLoginRegisterUser.setOnClickListener { urlHelper.openExternalUrl(requireActivity(), assetHelper.registerUserUrl) }
        }
        onboardingLoginPresenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After detaching, results still arriving from the presenter find no view.
        onboardingLoginPresenter.detachView()
        binding = null
    }

    /** Called by the onboarding's next button on this page. */
    fun onLoginClick() {
        // With no view the click is ignored, and no loading state is shown.
        val binding = binding ?: return
        viewUtil.hideKeyboard(requireActivity())
        // Loading is shown before login is called. For blank input the presenter calls
        // onLoginInvalidInput straight away, and that callback hides the loading again.
        showLoading()
        onboardingLoginPresenter.login(binding.onbardingUsername.text.toString(), binding.onbardingPassword.text.toString())
    }

    override fun onPageHidden() {
        binding?.let { viewUtil.hideKeyboard(requireActivity()) }
    }

    override fun onInternetConnected2() {
        super.onInternetConnected2()
        // Only one of the two layouts is visible at a time; online shows the login form.
        binding?.noConnectionLayout?.root?.isVisible = false
        binding?.onboardingLoginlayout?.isVisible = true
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        binding?.noConnectionLayout?.root?.isVisible = true
        binding?.onboardingLoginlayout?.isVisible = false
    }

    override fun showFreeDays(freeDays: String?) {
        val text = binding?.onboardingFreedays ?: return
        // freeDays is the expiry date that the presenter has formatted. It goes into the string
        // resource as it is.
        text.text = getString(R.string.onboarding_login_freedays, freeDays)
        text.visibility = View.VISIBLE
    }

    override fun onLoginCancelled() {
        hideLoading()
    }

    override fun onLoginError(errorMessage: String) {
        hideLoading()
        showToastText(errorMessage)
    }

    override fun onLoginSuccess() {
        hideLoading()
        (activity as OnboardingActivity?)?.finishOnboarding()
    }

    override fun onLoginInvalidInput() {
        hideLoading()
        showMessageRes(R.string.onboarding_login_invalidinput)
    }

    companion object {
        @JvmStatic
        fun newInstance(): OnboardingLoginFragment = OnboardingLoginFragment()
    }
}
