/*
 * Shows an onboarding privacy page whose text and per-tracker consent switches are filled in by an
 * injected presenter, and which toggles between an info panel and a settings panel. onViewCreated
 * attaches the fragment to the presenter, asks it to fill the text and every switch, and only then
 * wires each switch back to the presenter, which stores the new consent. The expanded flag lives
 * here and is mirrored to the hosting OnboardingActivity's button text, and leaving the page
 * collapses it again. The binding exists only between onCreateView and onDestroyView.
 */
package onboarding.privacy

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.databinding.OnboardingPrivacyBinding
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingFragment
import at.apa.pdfwlclient.vrm_zentralhessen.R
import logging.Logger2
import javax.inject.Inject

class OnboardingPrivacyFragment : OnboardingFragment(), OnboardingPrivacyView {
    /**
     * Filled by component.inject in onCreate, so it must not be read before onCreate has run.
     */
    @Inject
    lateinit var presenter: OnboardingPrivacyPresenter

    /**
     * Non-null only from onCreateView until onDestroyView; it is cleared there so the fragment
     * does not keep the destroyed view hierarchy.
     */
    private var _binding: OnboardingPrivacyBinding? = null

    /**
     * Throws NullPointerException when read outside that window, for example from a callback that
     * runs after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Starts collapsed, with the info panel shown; only setSettingsExpanded changes it.
     */
    private var settingsExpanded = false

    /**
     * overrides this fun from OnboardingFragment.
     *
     * @see OnboardingFragment.getLayoutResId
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_onboarding_privacy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must happen before onViewCreated, which is the first place the presenter is used.
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = OnboardingPrivacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attach first: every presenter call below reaches the fragment through its view
        // reference, and while no view is attached those calls are skipped.
        presenter.attachView(this)
        presenter.loadPrivacyText()
        presenter.initCrashlyticsView()
        presenter.initFirebaseViews()
        presenter.initMappViews()
        presenter.initAlteTraViews()
        presenter.initOewaViews()
        presenter.initMpsAnalyticsViews()
        // Listeners are set after the init calls, so the initial isChecked values pushed by the
        // presenter do not fire them and write the stored preferences back. Later programmatic
        // changes, such as from allowAllTrackers, do fire them and store the same value a second
        // time.
        binding.switchPrivacyMapp.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            presenter.onMappSwitchChanged(
                isChecked
            )
        }
        binding.switchPrivacyAltetra.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            presenter.onAlteTraSwitchChanged(
                isChecked
            )
        }
        binding.switchPrivacyFirebase.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            presenter.onFirebaseSwitchChanged(
                isChecked
            )
        }
        binding.switchPrivacyOewa.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            presenter.onOewaSwitchChanged(
                isChecked
            )
        }
        binding.switchPrivacyCrashlytics.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            presenter.onCrashlyticsSwitchChanged(
                isChecked
            )
        }
        binding.switchPrivacyMpsAnalytics.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            presenter.onMpsAnalyticsSwitchChanged(
                isChecked
            )
        }
    }

    /**
     * Switches every configured tracker on through the presenter, which updates both the stored
     * preferences and the switches here.
     */
    fun allowAllStatisticTrackers() {
        presenter.allowAllTrackers()
    }

    fun isSettingsExpanded(): Boolean {
        return settingsExpanded
    }

    /**
     * The flag is updated even when detached, but the activity button and the panels are touched
     * only while an activity is attached; the cast requires that activity to be an
     * OnboardingActivity.
     */
    override fun setSettingsExpanded(isExpanded: Boolean) {
        settingsExpanded = isExpanded
        if (activity != null) {
            (activity as OnboardingActivity).setPrivacyButtonText(settingsExpanded)
            if (settingsExpanded) {
                binding.onboardingInfo.visibility = View.GONE
                binding.onboardingSettings.visibility = View.VISIBLE
                // nudge the scroll view so the newly shown settings get laid out
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.privacyScrollView.scrollBy(0, -1)
                    binding.privacyScrollView.scrollBy(0, 1)
                }, 5)
            } else {
                binding.onboardingInfo.visibility = View.VISIBLE
                binding.onboardingSettings.visibility = View.GONE
            }
        }
    }

    override fun setPrivacyText(privacyText: SpannableString) {
        val onboardingInfoText = binding.onboardingInfoText
        onboardingInfoText.text = privacyText
        // Without LinkMovementMethod the ClickableSpans set by the presenter would not receive
        // taps.
        onboardingInfoText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setMappSwitchState(isActive: Boolean) {
        Logger2.log("setMappSwitchState(isActive=%s)", isActive)
        // Setting isChecked fires the switch's listener when the state actually changes, which
        // also stores the value through the presenter.
        binding.switchPrivacyMapp.isChecked = isActive
    }

    override fun hideMappViews() {
        Logger2.log("hideMappViews()")
        // Hides the label and its switch together; each hide method below follows the same
        // pattern.
        binding.privacyMapp.visibility = View.GONE
        binding.switchPrivacyMapp.visibility = View.GONE
    }

    override fun setAlteTraSwitchState(isActive: Boolean) {
        Logger2.log("setAlteTraSwitchState(isActive=%s)", isActive)
        binding.switchPrivacyAltetra.isChecked = isActive
    }

    override fun hideAlteTraViews() {
        Logger2.log("hideAlteTraViews()")
        binding.privacyAltetra.visibility = View.GONE
        binding.switchPrivacyAltetra.visibility = View.GONE
    }

    override fun setFirebaseSwitchState(isActive: Boolean) {
        Logger2.log("setFirebaseSwitchState(isActive=%s)", isActive)
        binding.switchPrivacyFirebase.isChecked = isActive
    }

    override fun hideFirebaseViews() {
        Logger2.log("hideFirebaseViews()")
        binding.privacyFirebase.visibility = View.GONE
        binding.switchPrivacyFirebase.visibility = View.GONE
    }

    override fun setOewaSwitchState(isActive: Boolean) {
        Logger2.log("setOewaSwitchState(isActive=%s)", isActive)
        binding.switchPrivacyOewa.isChecked = isActive
    }

    override fun hideOewaViews() {
        Logger2.log("hideOewaViews()")
        binding.privacyOewa.visibility = View.GONE
        binding.switchPrivacyOewa.visibility = View.GONE
    }

    override fun setCrashlyticsSwitchState(isActive: Boolean) {
        Logger2.log("setCrashlyticsSwitchState(isActive=%s)", isActive)
        binding.switchPrivacyCrashlytics.isChecked = isActive
    }

    override fun hideCrashlyticsView() {
        Logger2.log("hideCrashlyticsView()")
        binding.privacyCrashlytics.visibility = View.GONE
        binding.switchPrivacyCrashlytics.visibility = View.GONE
    }

    override fun setMpsAnalyticsSwitchState(isActive: Boolean) {
        Logger2.log("setMpsAnalyticsSwitchState(isActive=%s)", isActive)
        binding.switchPrivacyMpsAnalytics.isChecked = isActive
    }

    override fun hideMpsAnalyticsViews() {
        Logger2.log("hideMpsAnalyticsViews()")
        binding.privacyMpsAnalytics.visibility = View.GONE
        binding.switchPrivacyMpsAnalytics.visibility = View.GONE
    }

    /**
     * Leaving the page always collapses the settings, so coming back shows the info panel first.
     */
    override fun onPageHidden() {
        Logger2.log("Exit %s", "OnboardingPrivacyFragment")
        setSettingsExpanded(false)
    }

    companion object {
        @JvmStatic
        fun newInstance(): OnboardingPrivacyFragment {
            val fragment = OnboardingPrivacyFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
