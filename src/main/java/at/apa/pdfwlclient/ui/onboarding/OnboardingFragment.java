/*
 * Base of onboarding pages; OnboardingActivity calls onPageHidden on the page being left.
 */
package at.apa.pdfwlclient.ui.onboarding;

import app.base.BaseFragment;

public abstract class OnboardingFragment extends BaseFragment {
    protected abstract void onPageHidden();
}
