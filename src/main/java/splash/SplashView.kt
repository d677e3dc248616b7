package splash

import app.base.MessageView

/**
 * Screen contract of the splash screen; SplashPresenter reports each step of the start-up chain
 * (device registration, patch, init calls) through it.
 */
interface SplashView : MessageView {

    fun showRegisterDevice()

    fun showDeviceRegistered()

    fun onRegisterDeviceComplete()

    fun onPatchComplete()

    fun showInvalidDeviceId()

    /** The init calls are done (or may be skipped): the app goes on to the shelf. */
    fun navigateToShelf()
}
