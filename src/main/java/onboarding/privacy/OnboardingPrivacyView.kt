/*
 * Declares the calls the privacy presenter makes on its screen: expanding the settings panel,
 * setting the privacy text, and a set-switch and a hide method for each tracker.
 */
package onboarding.privacy

import android.text.SpannableString
import app.base.MessageView

interface OnboardingPrivacyView : MessageView {
    /**
     * Called by the presenter's settings link and by the fragment itself.
     */
    fun setSettingsExpanded(isExpanded: Boolean)

    fun setPrivacyText(privacyText: SpannableString)

    fun setMappSwitchState(isActive: Boolean)

    fun hideMappViews()

    fun setAlteTraSwitchState(isActive: Boolean)

    fun hideAlteTraViews()

    fun setFirebaseSwitchState(isActive: Boolean)

    fun hideFirebaseViews()

    fun setOewaSwitchState(isActive: Boolean)

    fun hideOewaViews()

    fun setCrashlyticsSwitchState(isActive: Boolean)

    fun hideCrashlyticsView()

    fun setMpsAnalyticsSwitchState(isActive: Boolean)

    fun hideMpsAnalyticsViews()
}
