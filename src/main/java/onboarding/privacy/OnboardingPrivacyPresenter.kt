/*
 * Holds the consent logic for the onboarding privacy page: for each tracker it decides from
 * AppConfig whether the row is shown, loads the stored on/off state from AppPreferences and writes
 * every switch change back. loadPrivacyText turns an annotated string resource into clickable
 * spans that open one of two URLs or expand the settings panel. Every view call goes through
 * view?., so it is skipped while no view is attached, and attachView must come first.
 */
package onboarding.privacy

import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import app.config.AppConfig
import app.config.AppPreferences as PreferencesHelper
import app.util.UrlActionHandler
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_zentralhessen.R
import logging.Logger2

class OnboardingPrivacyPresenter(
    private val assetsHelper: AppConfig,
    private val preferencesHelper: PreferencesHelper,
    private val urlHelper: UrlActionHandler
) : BasePresenter<OnboardingPrivacyView?>() {

    /**
     * Only trackers whose isLogging...Active flag is set are enabled, and the onboarding show
     * flags are not consulted, so an active tracker whose row is hidden is still enabled.
     * Crashlytics is enabled regardless of any flag.
     */
    fun allowAllTrackers() {
        Logger2.log("allowAllStatisticTrackers")
        if (assetsHelper.isLoggingMappActive) {
            preferencesHelper.setMappLoggingEnabled(true)
            view?.setMappSwitchState(true)
        }
        if (assetsHelper.isLoggingAltetraActive) {
            preferencesHelper.setAltetraLoggingEnabled(true)
            view?.setAlteTraSwitchState(true)
        }
        if (assetsHelper.isLoggingFirebaseAnalyticsActive) {
            preferencesHelper.setFirebaseLoggingEnabled(true)
            view?.setFirebaseSwitchState(true)
        }
        if (assetsHelper.isLoggingOewaActive) {
            preferencesHelper.setOewaLoggingEnabled(true)
            view?.setOewaSwitchState(true)
        }
        if (assetsHelper.isLoggingMpsAnalyticsActive) {
            preferencesHelper.setMpsAnalyticsLoggingEnabled(true)
            view?.setMpsAnalyticsSwitchState(true)
        }
        preferencesHelper.setCrashlyticsLoggingEnabled(true)
        view?.setCrashlyticsSwitchState(true)
    }

    fun initAlteTraViews() {
        Logger2.log("initAlteTraViews()")
        // A row is shown only when the tracker is active and its onboarding show flag is set. For
        // example, active=true with show=false leaves show false and hides the row, and
        // active=false hides it without reading the show flag. The Firebase, Mapp, MpsAnalytics
        // and Oewa initializers follow the same logic.
        var show = false
        if (assetsHelper.isLoggingAltetraActive) {
            show = assetsHelper.getDsgvoOnboardingShowAltetra()
            if (show) {
                val isActive = preferencesHelper.isAltetraLoggingEnabled()
                view?.setAlteTraSwitchState(isActive)
            }
        }
        if (!show) {
            view?.hideAlteTraViews()
        }
    }

    fun initCrashlyticsView() {
        Logger2.log("initCrashlyticsView()")
        // Unlike the other trackers, Crashlytics has no active flag, so only the onboarding show
        // flag decides.
        val show = assetsHelper.getDsgvoOnboardingShowCrashlytics()
        if (show) {
            val isActive = preferencesHelper.isCrashlyticsLoggingEnabled()
            view?.setCrashlyticsSwitchState(isActive)
        }
        if (!show) {
            view?.hideCrashlyticsView()
        }
    }

    fun initFirebaseViews() {
        Logger2.log("initFirebaseViews()")
        var show = false
        if (assetsHelper.isLoggingFirebaseAnalyticsActive) {
            show = assetsHelper.getDsgvoOnboardingShowFirebaseAnalytics()
            if (show) {
                val isActive = preferencesHelper.isFirebaseLoggingEnabled()
                view?.setFirebaseSwitchState(isActive)
            }
        }
        if (!show) {
            view?.hideFirebaseViews()
        }
    }

    fun initMappViews() {
        Logger2.log("initMappViews()")
        var show = false
        if (assetsHelper.isLoggingMappActive) {
            show = assetsHelper.getDsgvoOnboardingShowMapp()
            if (show) {
                val isActive = preferencesHelper.isMappLoggingEnabled()
                view?.setMappSwitchState(isActive)
            }
        }
        if (!show) {
            view?.hideMappViews()
        }
    }

    fun initMpsAnalyticsViews() {
        Logger2.log("initMpsAnalyticsViews()")
        var show = false
        if (assetsHelper.isLoggingMpsAnalyticsActive) {
            show = assetsHelper.getDsgvoOnboardingShowMpsAnalytics()
            if (show) {
                val isActive = preferencesHelper.isMpsAnalyticsLoggingEnabled()
                view?.setMpsAnalyticsSwitchState(isActive)
            }
        }
        if (!show) {
            view?.hideMpsAnalyticsViews()
        }
    }

    fun initOewaViews() {
        Logger2.log("initOewaViews()")
        var show = false
        if (assetsHelper.isLoggingOewaActive) {
            show = assetsHelper.getDsgvoOnboardingShowOewa()
            if (show) {
                val isActive = preferencesHelper.isOewaLoggingEnabled()
                view?.setOewaSwitchState(isActive)
            }
        }
        if (!show) {
            view?.hideOewaViews()
        }
    }

    /**
     * The switch handlers store the new value as given and do not refresh the view, because the
     * switch already shows that value.
     */
    fun onAlteTraSwitchChanged(isChecked: Boolean) {
        Logger2.log("onAlteTraSwitchChanged(isChecked=%s)", isChecked)
        preferencesHelper.setAltetraLoggingEnabled(isChecked)
    }

    fun onCrashlyticsSwitchChanged(isChecked: Boolean) {
        Logger2.log("onCrashlyticsSwitchChanged(isChecked=%s)", isChecked)
        preferencesHelper.setCrashlyticsLoggingEnabled(isChecked)
    }

    fun onFirebaseSwitchChanged(isChecked: Boolean) {
        Logger2.log("onFirebaseSwitchChanged(isChecked=%s)", isChecked)
        preferencesHelper.setFirebaseLoggingEnabled(isChecked)
    }

    fun onMappSwitchChanged(isChecked: Boolean) {
        Logger2.log("onMappSwitchChanged(isChecked=%s)", isChecked)
        preferencesHelper.setMappLoggingEnabled(isChecked)
    }

    fun onMpsAnalyticsSwitchChanged(isChecked: Boolean) {
        Logger2.log("onMpsAnalyticsSwitchChanged(isChecked=%s)", isChecked)
        preferencesHelper.setMpsAnalyticsLoggingEnabled(isChecked)
    }

    fun onOewaSwitchChanged(isChecked: Boolean) {
        Logger2.log("onOewaSwitchChanged(isChecked=%s)", isChecked)
        preferencesHelper.setOewaLoggingEnabled(isChecked)
    }

    fun loadPrivacyText() {
        // Returns early, leaving the text unset, when no view or context is attached. The resource
        // must yield a SpannedString, meaning text with markup, or the cast throws.
        val textSpan = view?.context2
            ?.getText(R.string.onboarding_privacy_info_text) as SpannedString? ?: return
        // This is a mutable copy with the same characters, so offsets read from textSpan apply to
        // it unchanged.
        val mutableSpan = SpannableString(textSpan)
        // Each Annotation marks a range in the resource, and its value later selects the click
        // action.
        val annotations = textSpan.getSpans(
            0, textSpan.length,
            Annotation::class.java
        )
        for (annotation in annotations) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
            mutableSpan.setSpan(
                PrivacyLinkSpan(annotation, this),
                textSpan.getSpanStart(annotation), textSpan.getSpanEnd(annotation),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // the link span draws no underline itself, so the underline is added separately
            mutableSpan.setSpan(
                UnderlineSpan(), textSpan.getSpanStart(annotation),
                textSpan.getSpanEnd(annotation), 0
            )
        }
        view?.setPrivacyText(mutableSpan)
    }

    /**
     * Nested class that reads the presenter's private urlHelper, which Kotlin allows for nested
     * classes. The context is resolved at click time, so a click after the view is detached passes
     * a null context and a null URL to openExternalUrl.
     */
    class PrivacyLinkSpan internal constructor(
        val annotation: Annotation,
        private val presenter: OnboardingPrivacyPresenter
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            // Any annotation value other than these three makes the click do nothing.
            if (annotation.value == "privacy_apa_link") {
                presenter.urlHelper.openExternalUrl(
                    presenter.view?.context2,
                    presenter.view?.context2?.getString(R.string.prefs_apaprivacy_url)
                )
            } else if (annotation.value == "privacy_link") {
                presenter.urlHelper.openExternalUrl(
                    presenter.view?.context2,
                    presenter.view?.context2?.getString(R.string.privacy_url)
                )
            } else if (annotation.value == "privacy_settings") {
                presenter.view?.setSettingsExpanded(true)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Because super is not called, ClickableSpan's link color is also skipped, so the link
            // keeps the surrounding text color.
            ds.isUnderlineText = false
        }
    }
}
