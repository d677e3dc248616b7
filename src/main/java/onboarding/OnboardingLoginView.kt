package onboarding

import app.base.MessageView

/**
 * Screen contract of a login form: free days to show and the outcome of a login.
 */
interface OnboardingLoginView : MessageView {

    fun showFreeDays(freeDays: String?)

    fun onLoginCancelled()

    fun onLoginError(errorMessage: String)

    fun onLoginSuccess()

    fun onLoginInvalidInput()
}
