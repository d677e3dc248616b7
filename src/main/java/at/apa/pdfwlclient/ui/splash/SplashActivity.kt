package at.apa.pdfwlclient.ui.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.webkit.WebViewCompat
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import app.config.AppConfig
import app.config.AppPreferences
import app.config.LoginHelper
import logging.Logger2
import app.network4.AddOnDownloader
import app.network4.BookmarkSync
import splash.SplashPresenter
import splash.SplashView
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.DateFormatter
import app.util.DeviceHelper
import app.util.FileUtil
import app.util.FirebaseManager
import app.util.StringUtils
import app.util.ViewHelper
import app.util.logVerbose
import java.util.Date
import javax.inject.Inject

/**
 * SplashActivity for showing logo. It shows as long as the first necessary requests
 * are running on app start.
 */
class SplashActivity : BaseActivity(), SplashView {

    // Injected ---------------------------------------------------------------------------------

    @Inject
    lateinit var mSplashPresenter: SplashPresenter

    @Inject
    lateinit var mPreferencesHelper: AppPreferences

    @Inject
    lateinit var configHelper: AppConfig

    @Inject
    lateinit var versionHelper: AddOnDownloader

    @Inject
    lateinit var mDeviceHelper: DeviceHelper

    @Inject
    lateinit var mStatisticManager: StatisticsTracker

    @Inject
    lateinit var mAssetHelper: AppConfig

    @Inject
    lateinit var notificationHelper: DateFormatter

    @Inject
    lateinit var databaseHelper: ViewHelper

    @Inject
    lateinit var pushHelper: FileUtil

    @Inject
    lateinit var mBookmarkSyncHelper: BookmarkSync

    @Inject
    lateinit var mLoginHelper: LoginHelper

    @Inject
    lateinit var firebaseUtil: FirebaseManager

    // Variables --------------------------------------------------------------------------------

    private var currentDialog: AlertDialog? = null

    /**
     * uri if app was opened through deeplink, directly
     * or through a firebase console weblink push
     */
    private var deeplinkUri: String? = null

    /**
     * push object if app was opened through a push
     */
    private var push: Push? = null

    /**
     * Set to true once the internet state has been reported, so the environment check
     * is run (again) on create.
     */
    private var needsStartupCheck = false

    /**
     * Set to true if app is freshly started
     */
    private var freshAppStart = true

    /**
     * Flag to decide whether the splash screen should be kept visible.
     *
     * Set to false (when splash shouldn't be shown anymore) via [resetKeepOnScreen].
     */
    private var keepOnScreen = false

    // Activity Life Cycle ----------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle the splash screen transition
        val splashScreen = installSplashScreen()

        setContentView(R.layout.activity_splashscreen)

        // Injection must run before attachView and before any injected helper is used below.
        persistentComponent.inject(this)
        mSplashPresenter.attachView(this)

        // Retrieve data from intent (e.g deeplinkUri)
        onNewIntent(intent)

        // freshAppStart has already been set by the onNewIntent call above; it turns false only
        // when the intent is not a deeplink, push or weblink push and carries
        // BUNDLE_FRESH_APPSTART = false.
        if (freshAppStart) {
            // The splash stays up until a dialog appears or the activity is destroyed.
            keepOnScreen = true

            // Stored preferences are cleared only on a fresh start, never when resumed.
            mSplashPresenter.resetCurrentlyOpenIssueId()

            // statistic
            reportStatistics()
        } else {
            // On a non-fresh start the splash is released immediately.
            keepOnScreen = false
        }

        // If condition evaluates to true, then this splashscreen will be shown until resetKeepOnScreen() is invoked
        splashScreen.setKeepOnScreenCondition {
            keepOnScreen
        }

        /*
         * Reset maintenance check timestamp, emergency url mode and accessibility dialog session
         * flag every time the splash/home screen appears.
         */
        mPreferencesHelper.setLastMaintenanceCheckTimestamp(0L)
        mPreferencesHelper.setMaintenanceEmergencyUrlMode("")
        mPreferencesHelper.setAccessibilityDialogSessionFlag(false)

        /*
         * accessibility mode active is reset here on every app start (if flag accessibility
         * dialog should be shown again is enabled)
         */
        if (mPreferencesHelper.isAccessibilityModeDialogShowAgain) {
            mPreferencesHelper.setAccessibilityModeActive(false)
        }

        mSplashPresenter.deleteLegacyDirectories()

        // needsStartupCheck starts false and nothing in onCreate sets it, so on a first create
        // this check is skipped and startup begins only when onInternetStateChanged reports a
        // state.
        if (needsStartupCheck) {
            checkEnvironmentAndProceed()
        }
    }

    /**
     * Checks environment, emulator, webview availability and sd-card availability
     */
    private fun checkEnvironmentAndProceed() {
        // check if user is using google play services
        if ((!isUnsupportedManufacturer(Build.MANUFACTURER) && !isEmulator(Build.MODEL))
            && !checkPlayServices()
        ) {
            // checkPlayServices has already shown its error dialog or finished the activity.
            return
        }

        // check if WebView is installed
        if (WebViewCompat.getCurrentWebViewPackage(this) == null) {
            val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            builder.setMessage(resources.getText(R.string.splashscreen_webview_available))
            builder.setPositiveButton(resources.getString(R.string.ok)) { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview")
                intent.setPackage("com.android.vending")
                startActivity(intent)
                finish()
            }
            builder.setCancelable(false)
            builder.show()
            resetKeepOnScreen()
            return
        }

        // check sd card
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            builder.setMessage(resources.getText(R.string.splashscreen_sd_card_not_available))
            builder.setPositiveButton(resources.getString(R.string.ok)) { _, _ -> finish() }
            builder.setOnCancelListener { finish() }
            builder.show()
            resetKeepOnScreen()
            return
        }

        /*
         * start all necessary calls (or first dialog) if internet is available,
         * otherwise show local dialog "connect to network first"
         */
        if (isInternetConnected && isConnectionLimited) {
            mSplashPresenter.checkDeviceRegistered()
        } else {
            if (showNoConnectionDialog()) return
            navigateToShelf()
        }
    }

    /**
     * If the initial app start or the migration is not completed yet, show a dialog that a
     * connection is needed. On confirmation the startup continues if connected, otherwise
     * the app is finished.
     *
     * @return true if the dialog was shown
     */
    private fun showNoConnectionDialog(): Boolean {
        // nothing to show if initialization is complete or the activity is finishing
        if (mPreferencesHelper.isInitialAppStartCompleted && mPreferencesHelper.isMigrationV6Finished ||
            isFinishing
        ) {
            return false
        }
        // A repeated report replaces the open dialog instead of stacking another one over it.
        dismissDialog()
        val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)

        // if connected but not limited, show server error message, otherwise show disconnected error message
        val message: String =
            if (isInternetConnected && !isConnectionLimited) {
                resources.getString(R.string.splashscreen_no_server_connection_and_first_start_dialog_text)
            } else {
                resources.getString(R.string.splashscreen_no_internet_connection_and_first_start_dialog_text)
            }
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                R.string.ok
            ) { dialog, _ ->
                dialog.dismiss()

                // Not limited finishes the app, limited and connected reruns the whole environment
                // check, and limited and offline finishes.
                if (!isConnectionLimited) { // if without limited internet connectivity
                    finish()
                } else {
                    if (isInternetConnected) { // limited but with internet connection
                        checkEnvironmentAndProceed()
                    } else { // limited without internet connection
                        finish()
                    }
                }
            }

        // Kept in currentDialog so that dismissDialog can close it when the connection comes back.
        currentDialog = builder.create()
        currentDialog?.setMessage(message)
        currentDialog?.show()
        resetKeepOnScreen()
        return true
    }

    private fun reportStatistics() {
        mStatisticManager.setCustomVariable(
            "userLoggedIn", mLoginHelper.hasStoredUsername().toString()
        )

        // Reports whether notifications are enabled for the app, which is not the same check as
        // the POST_NOTIFICATIONS runtime permission.
        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        val pushPermissionText =
            if (notificationsEnabled) "allowed" else "denied"
        mStatisticManager.setCustomVariable(
            "pushPermission",
            pushPermissionText
        )
        mStatisticManager.trackEventWithActivity(StatisticEvent2.OpenStartScreen, this)
    }

    /**
     * Checks is permission granted or not
     * @return true: granted, false: not granted
     */
    private fun isNotificationPermissionGranted(): Boolean {
        val permissionGranted = (ContextCompat.checkSelfPermission(
            this, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED)

        Logger2.log.log("NotificationPermission -> isNotificationPermissionGranted: $permissionGranted")
        return permissionGranted
    }

    private fun requestNotificationPermission() {
        // Check if permission has already been denied previously
        val showRequestPermissionRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.POST_NOTIFICATIONS
            )

        if (showRequestPermissionRationale) {
            Logger2.log.log("NotificationPermission -> Show rationale (permission dialog)")
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_NOTIFICATION_PERMISSION
            )
        } else {
            // If permission request is shown for the first time the following dialog will be displayed
            Logger2.log.log("NotificationPermission -> Show permission dialog")
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_NOTIFICATION_PERMISSION
            )
        }
    }

    private fun startNextActivityAndFinish() {
        Logger2.log.log("SplashActivity: startNextActivityAndFinish")
        // A later report or permission result after the first navigation starts nothing more.
        if (isFinishing) return

        val updateVersion = mSplashPresenter.getUpdateVersion2()

        // init default trackers before Onboarding & MainActivity instances will be created
        mSplashPresenter.initDefaultValuesForTrackersBeforeOnboarding()

        //show onboarding activity if OnboardingActivity wasn't finished before
        // or if it's a major update
        // or if it's a minor update and the asset flag showOnboardingAfterNextMinorUpdate is true
        if (!mPreferencesHelper.isOnboardingFinished || updateVersion.isFirstInstallation || updateVersion.isMajor || updateVersion.isMinor && mAssetHelper.isShowOnboardingAfterNextMinorUpdate
        ) {
            // onboarding is only started on a fresh app start
            if (freshAppStart) {
                // freshAppStart is always true here, so onboarding is always told to start
                // MainActivity afterwards and receives the deeplink to pass on.
                startActivity(Intent(this, OnboardingActivity::class.java).also {
                    val bundle = Bundle()
                    bundle.putBoolean("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING", freshAppStart)
                    bundle.putString("BUNDLE_DEEPLINK", deeplinkUri)
                    it.putExtras(bundle)
                })
            }
            // On a non-fresh start that needs onboarding, nothing is started; the activity only
            // finishes.
            this.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
            finish()
        } else {
            /* If not fresh app start and deeplink URI and push object are not set,
            * simply finish (without starting MainActivity).
            */
            if (!freshAppStart && StringUtils.isEmpty(deeplinkUri) && push == null) {
                this.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
                finish()
                return
            }

            //always start main activity, if splashscreen was called without internet connection
            startActivity(
                MainActivity.createStartIntent(
                    this,
                    isInternetConnected,
                    isConnectionLimited,
                    false,
                    deeplinkUri,
                    push
                )
            )
            this.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout)
            finish()
        }
    }

    /**
     * Checks if the device is an emulator
     */
    private fun isEmulator(buildModel: String): Boolean {
        // Matches model names such as "sdk_gphone64_x86_64" by prefix and "Android SDK built for
        // x86" by substring.
        return buildModel.startsWith("sdk") ||
                "google_sdk" == buildModel || buildModel.contains(
            "Emulator"
        ) || buildModel.contains("Android SDK")
    }

    /**
     * Checks the state of google play services
     */
    private fun checkPlayServices(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // Google Play Services is not available but is possible to solve it
                val errorDialog = googleApiAvailability.getErrorDialog(
                    this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST
                ) { finish() }
                // Cancelling or dismissing the error dialog finishes the activity, so the app
                // cannot continue without resolving Play Services.
                errorDialog?.setOnDismissListener { finish() }
                errorDialog?.show()
                // Any dialog must drop the splash condition, otherwise the system splash stays on
                // top of it.
                resetKeepOnScreen()
            } else {
                // Google Play Services is not available and is not possible to solve it
                Logger2.log.warn("checkPlayServices: This device is not supported.")
                finish()
            }
            // Both failure branches return false so the caller stops the startup.
            return false
        }
        return true
    }

    private fun isUnsupportedManufacturer(buildManufacturer: String?): Boolean {
        // A null manufacturer counts as supported.
        return buildManufacturer != null && (buildManufacturer.contains(
            "Genymotion"
        ) || "unknown" == buildManufacturer)
    }

    private fun dismissDialog() {
        currentDialog?.dismiss()
        currentDialog = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // update with last startup time in MS
        mPreferencesHelper.setLastStartApp(Date().time)

        dismissDialog()
        mSplashPresenter.detachView()
        // Releases the splash condition in case the activity ends before any dialog reset it.
        keepOnScreen = false
    }

    override fun onNewIntent(intent: Intent) {
        Logger2.log.log("onNewIntent: %s", intent)
        super.onNewIntent(intent)
        val bundle = intent.extras
        if (Intent.ACTION_VIEW == intent.action) {
            deeplinkUri = intent.data.toString()

            Logger2.log.log("deeplink -> DeeplinkUri: %s", deeplinkUri)
        } else if ("PUSH_ACTION" == intent.action) {
            if (bundle != null) {
                // From API 33 the typed getSerializable is used; older versions use the untyped
                // call and cast. With no extras, push keeps its previous value.
                push = if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getSerializable("PUSHOBJECT", Push::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getSerializable("PUSHOBJECT") as Push?
                }
            }

            Logger2.log.logVerbose("push -> Push: %s", push)
        } else if ((bundle != null) && bundle.keySet().contains("weblinkUrl")) {
            // handle push from firebase console without custom JSON with pushId
            val weblinkUrl = bundle.getString("weblinkUrl")
            Logger2.log.logVerbose(
                "App opened from a firebase console weblink push while app was in background or closed. Url to open: %s",
                weblinkUrl
            )

            // build push object with pushType and weblinkUrl and handle it exactly the same way as a
            // weblink push within the app (re-use, same logic,...)
            push = Push()
            // A console weblink push is turned into a PUSHTYPE_WEBLINK Push so it follows the same
            // path as an in-app weblink push.
            push?.pushType = "PUSHTYPE_WEBLINK"
            push?.weblinkUrl = weblinkUrl
        } else if ((bundle != null)) {
            // A missing key defaults to true, so only an explicit false marks a resumed start.
            freshAppStart = bundle.getBoolean("BUNDLE_FRESH_APPSTART", true)
        }

        Logger2.log.log("SplashActivity - mFreshAppStart=%s", freshAppStart)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger2.log.log(
            "NotificationPermission -> onRequestPermissionsResult ${requestCode}, $permissions, $grantResults"
        )

        // Startup continues whatever the grant result and whatever the request code, so a denial
        // never blocks the app.
        startNextActivityAndFinish()
    }

    override fun hideProgress() = resetKeepOnScreen()

    private fun resetKeepOnScreen() {
        keepOnScreen = false
    }

    // SplashView Methods --------------------------------------------------------------------------

    override fun navigateToShelf() {
        Logger2.log.log("SplashActivity: onInitManagerComplete")

        if (freshAppStart) {
            // save default custom keys directly into firebase crashlytics
            firebaseUtil.setDefaultCustomKeysAsync()

            // Runs only on a fresh start, alongside the default crash keys.
            mSplashPresenter.loadIssuesMarkedForDeletion() //load all Issues marked for deletion
        }

        /*
         * skip notification permission request on Android 12 or lower
         */
        if (Build.VERSION.SDK_INT >= 33) {
            // everything ready, check if permission for push notifications is granted
            if (isNotificationPermissionGranted()) {
                startNextActivityAndFinish()
            } else {
                // The next activity is started from onRequestPermissionsResult once the user
                // answers.
                requestNotificationPermission()
            }
        } else {
            startNextActivityAndFinish()
        }
    }


    override fun onInternetStateChanged(
        internetConnected: Boolean, internetConnectionLimited: Boolean
    ) {
        super.onInternetStateChanged(internetConnected, internetConnectionLimited)
        // if this activity is not finishing
        if (!isFinishing) {

            // The dialog is dismissed only on a connected state; an offline report leaves an open
            // dialog in place while the check below runs again.
            if (internetConnected) {
                // dismiss open dialog to repeat the request if possible without being blocked by the dialog
                dismissDialog()
            }

            // restart
            needsStartupCheck = true
            // This runs on every reported state change, so the check and any dialog can be
            // repeated several times while the activity lives.
            checkEnvironmentAndProceed()
        }
    }

    /**
     * Chain: not registered leads to registerDevice, then patchDeviceCall; already registered goes
     * straight to patchDeviceCall; a successful patch runs the init calls.
     */
    override fun showRegisterDevice() {
        Logger2.log.log("onDeviceNotRegistered()")
        mSplashPresenter.doDeviceRegisterCall()
    }

    override fun showDeviceRegistered() {
        Logger2.log.log("onDeviceAlreadyRegistered()")
        mSplashPresenter.patchDeviceCall()
    }

    override fun onRegisterDeviceComplete() {
        Logger2.log.log("onRegistrationSuccessful()")
        mSplashPresenter.patchDeviceCall()
    }

    override fun onPatchComplete() {
        Logger2.log.log("onPatchDeviceSuccessful()")
        mSplashPresenter.doAllNecessaryInitCalls2()
    }

    override fun showInvalidDeviceId() {
        Logger2.log.warn("SplashActivity: onInvalidDevice")
        mDeviceHelper.resetDevice()
        mBookmarkSyncHelper.unregisterBookmarkList()
        // The device is reset and the check rerun, which starts the registration chain from
        // checkDeviceRegistered again.
        checkEnvironmentAndProceed()
    }

    // End SplashView Methods ----------------------------------------------------------------------

    companion object {
        /**
         * Request code passed to the Play Services error dialog.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        /**
         * Request code for the notification permission; onRequestPermissionsResult does not
         * compare it.
         */
        private const val REQUEST_NOTIFICATION_PERMISSION = 3002
    }
}
