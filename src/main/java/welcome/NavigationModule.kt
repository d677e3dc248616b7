/*
 * Onboarding page that shows the logo layout, with the welcome header and text set from string
 * resources. It keeps no binding field and holds no state between calls.
 */
package welcome

import android.os.Bundle
import android.view.View
import app.databinding.OnboardingHeaderLogoBinding
import at.apa.pdfwlclient.ui.onboarding.OnboardingFragment
import at.apa.pdfwlclient.vrm_zentralhessen.R

/**
 * First onboarding page: the app's logo with a welcome text.
 */
class NavigationModule : OnboardingFragment() {

    override fun getLayoutResId(): Int = R.layout.onboarding_header_logo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, although this class declares no injected fields.
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = OnboardingHeaderLogoBinding.bind(view)
        binding.onboardingHeader.setText(R.string.onboarding_welcome_header)
        binding.onboardingText.setText(R.string.onboarding_welcome_text)
    }

    /**
     * Nothing needs undoing when the page is hidden, since it takes no input.
     */
    override fun onPageHidden() {
    }

    companion object {
        @JvmStatic
        fun newInstance(): NavigationModule = NavigationModule()
    }
}
