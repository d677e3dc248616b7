/*
 * Chooses and starts the login screen for several entry points: a plain login after onboarding, an
 * issue that needs authorization, a subscription error, a deep link URI and a voucher code. The
 * entry points that depend on configuration first read two flags from the DAOs on an IO thread
 * through observeAuthFlags. Back on the main thread, they either start NativeAuthActivity or get a
 * URL from UrlHelper and start the web based AuthActivity. URL lookups also run on IO and deliver
 * on the main thread. All of this asynchronous work shares the single subscription field, so a new
 * request cancels an unfinished one. Every screen is started through the caller's
 * ActivityResultLauncher, so the result goes back to that caller.
 */
package app.data

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import at.apa.pdfwlclient.data.model.api.AboSettings
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.config.AppConfig
import dao.AboSettingsDao
import dao.ApplicationFeaturesDao
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.issue.AboErrorWrapper
import logging.Logger2
import app.quadavan.QuadaVanDialogFragment
import app.util.Disposables
import app.util.UrlHelper

/**
 * Decides which authentication view to start.
 *
 * Uses [NativeAuthActivity] or [AuthActivity] depending on the
 * "isNativeAuthViewEnabled" flag ([ApplicationFeatures]) and the
 * "isAppAuthEnabled" flag ([AboSettings]).
 */
class AuthViewLauncher(
    private val assetsHelper: AppConfig,
    private val urlHelper: UrlHelper,
    private val applicationFeaturesDao: ApplicationFeaturesDao,
    private val aboSettingsDao: AboSettingsDao,
) {

    /**
     * Holds only the latest pending auth lookup (flags or URL). Every method that starts a lookup disposes
     * the previous one first, so overlapping requests launch at most one screen.
     */
    private var subscription: Disposable? = null

    /**
     * Reads both auth flags off the main thread and calls [enabled] on the
     * main thread if the native auth view is enabled, otherwise [notEnabled].
     * Both callbacks receive the app auth flag.
     */
    private fun observeAuthFlags(
        enabled: (isAppAuthEnabled: Boolean) -> Unit,
        notEnabled: (isAppAuthEnabled: Boolean) -> Unit,
    ) {
        // Cancels any flag or URL lookup still in flight before this one is stored in its place.
        Disposables.dispose(subscription)
        // Both callables run inside the same subscribeOn(io) subscription, so the DAO reads happen
        // off the main thread; zip waits for both values before the decision is made.
        subscription = Single.zip(
            Single.fromCallable { isNativeAuthViewEnabled() },
            Single.fromCallable { isAppAuthEnabled() },
            {
                // The lambda takes non-null Booleans, while both helpers are declared Boolean? and
                // turn missing data into false.
                isNativeAuthViewEnabled: Boolean,
                isAppAuthEnabled: Boolean ->
                Pair(isNativeAuthViewEnabled, isAppAuthEnabled)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (isNativeAuthViewEnabled, isAppAuthEnabled) ->
                if (isNativeAuthViewEnabled) {
                    // Native auth activity
                    enabled(isAppAuthEnabled)
                } else {
                    // Reached when the native flag is false or missing; each caller decides here
                    // between a web URL lookup and NativeAuthActivity.
                    notEnabled(isAppAuthEnabled)
                }
            }
    }

    /**
     * Yields false when the features object or its flag is absent, so "not configured" is treated
     * the same as "disabled".
     */
    private fun isNativeAuthViewEnabled(): Boolean? {
        // The DAO is queried again for each check and again for the result, so one call reads the
        // features up to three times.
        return if (applicationFeaturesDao.getApplicationFeatures() != null
            && applicationFeaturesDao.getApplicationFeatures()?.isNativeAuthViewEnabled
            != null
        ) {
            // Both null checks passed, so this is the stored flag value.
            applicationFeaturesDao.getApplicationFeatures()
                ?.isNativeAuthViewEnabled
        } else false
    }

    /**
     * Same rule as isNativeAuthViewEnabled: missing settings or a missing flag count as false.
     */
    private fun isAppAuthEnabled(): Boolean? {
        return if (aboSettingsDao.getAboSettings() != null
            && aboSettingsDao.getAboSettings()?.isAppAuthEnabled != null
        ) {
            // Returns the stored flag once both checks above have passed.
            aboSettingsDao.getAboSettings()?.isAppAuthEnabled
        } else false
    }

    /**
     * Opens the web based [AuthActivity] with the given [authViewUrl].
     */
    private fun launchAppAuthView(
        launcher: ActivityResultLauncher<Intent>,
        activity: Activity,
        authViewUrl: String,
    ) {
        // Empty issue id and null news item: this login is not tied to an issue.
        launcher.launch(
            AuthActivity.createIntent(activity, authViewUrl, "", null)
        )
        // Must follow the launch so the slide animation applies to the activity just started.
        activity.overridePendingTransition(
            R.anim.slide_in,
            R.anim.slide_stay
        )
    }

    /**
     * Opens the web based [AuthActivity] with the given [authUrl],
     * or logs if there is none.
     */
    private fun openVoucherOnlyAuthView(
        launcher: ActivityResultLauncher<Intent>,
        activity: Activity,
        authUrl: String?,
    ) {
        // A null URL from the voucher lookup opens nothing and is only logged.
        if (authUrl != null) {
            launcher.launch(
                AuthActivity.createIntent(activity, authUrl, "", null)
            )
            activity.overridePendingTransition(
                R.anim.slide_in,
                R.anim.slide_stay
            )
        } else {
            Logger2.warn("openVoucherOnlyAuthView: authUrl is null")
        }
    }

    /**
     * Always uses the web AuthActivity, whatever the two flags say.
     */
    fun openAuthView(
        activity: Activity,
        registerForActivityResult: ActivityResultLauncher<Intent>
    ) {
        // Replaces any pending lookup, so repeated taps start at most the last requested screen.
        Disposables.dispose(subscription)
        // A failed lookup is only logged, and the user sees no screen.
        subscription = urlHelper.getAuthUrlAfterOnboarding().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ authurl ->
                launchAuthView(registerForActivityResult, activity, authurl)
            }, { throwable ->
                Logger2.warn("openAuthView: auth url lookup failed: $throwable")
            })
    }


    /**
     * Same launch and animation as launchAppAuthView, used for the URL returned after onboarding.
     */
    private fun launchAuthView(
        launcher: ActivityResultLauncher<Intent>,
        activity: Activity,
        authUrl: String
    ) {
        launcher.launch(
            AuthActivity.createIntent(activity, authUrl, "", null)
        )
        activity.overridePendingTransition(
            R.anim.slide_in,
            R.anim.slide_stay
        )
    }

    /**
     * Opens the login screen for a specific issue, carrying its details and the subscription error
     * so the screen can show why access was refused.
     */
    fun openAuthViewForIssue2(
        fragment: Fragment,
        registerForActivityResult: ActivityResultLauncher<Intent>,
        tag: String,
        issueId: String,
        mutationName: String,
        mutationShortcut: String,
        newsItemId: String?,
        formattedDate: String,
        thumbnail: String,
        aboErrorWrapper: AboErrorWrapper
    ) {
        // The message is assembled on every call, before anything asynchronous starts.
        Logger2.debug(
            "openAuthViewForIssue(fragment: " + fragment
                    + ", tag: " + tag + ", issueId: " + issueId
                    + ", mutationName: " + mutationName + ", mutationShortcut: " + mutationShortcut
                    + ", newsItemId=" + newsItemId
                    + ", formattedDate: " + formattedDate + ", thumbnail: " + thumbnail
                    + ", aboErrorWrapper: " + aboErrorWrapper + ")"
        )

        // With native auth enabled, the issue data goes straight to NativeAuthActivity; a detached
        // fragment (null activity) quietly skips the launch.
        observeAuthFlags(
            enabled = { isAppAuthEnabled: Boolean ->
                fragment.activity?.let { activity ->
                    registerForActivityResult.launch(
                        NativeAuthActivity.createIntent(
                            activity,
                            issueId,
                            mutationName,
                            formattedDate,
                            newsItemId,
                            thumbnail,
                            aboErrorWrapper.aboResultCode,
                            aboErrorWrapper.aboErrorMessage,
                            aboErrorWrapper.aboCustomerErrorCode,
                            appAuthEnabled = isAppAuthEnabled
                        )
                    )
                }
            },
            notEnabled = onAuthNotEnabled@{ isAppAuthEnabled: Boolean ->
                if (assetsHelper.authUrl.isEmpty()) {
                    // No auth URL configured
                    val activity = fragment.activity ?: return@onAuthNotEnabled
                    // Without a configured auth URL there is nothing to log in against, so a
                    // not-authorized dialog is shown instead; showIfNotShown with the caller's tag
                    // avoids stacking it.
                    QuadaVanDialogFragment.newInstance(
                        QuadaVanDialogFragment
                            .QuadaVanType.QUADAVAN_SHOW_NOTAUTHORIZED
                    )
                        .showIfNotShown(
                            activity
                                .supportFragmentManager, tag
                        )
                    // Skips the URL lookup below.
                    return@onAuthNotEnabled
                }

                // The flag lookup has already delivered by the time this callback runs, so this
                // only swaps in the URL lookup as the pending work.
                Disposables.dispose(subscription)
                // The URL depends on the issue's shortcut and date; failures are logged and open
                // nothing.
                subscription = urlHelper
                    .getIssueBasedAuthUrl(mutationShortcut, formattedDate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe({ url ->
                        launchIssueAuthView(
                            registerForActivityResult,
                            fragment,
                            aboErrorWrapper,
                            issueId,
                            newsItemId,
                            url
                        )
                    }, { throwable ->
                        Logger2.warn("openAuthViewForIssue: auth url lookup failed: $throwable")
                    })
            }
        )
    }

    /**
     * Web counterpart of the native issue screen; unlike the other web launches, it passes the
     * real issue id and news item and uses no slide animation.
     */
    private fun launchIssueAuthView(
        launcher: ActivityResultLauncher<Intent>,
        fragment: Fragment,
        aboErrorWrapper: AboErrorWrapper,
        issueId: String,
        newsItemId: String?,
        url: String
    ) {
        // Runs after an async lookup, so the fragment may be detached by now; then nothing is
        // launched.
        val activity = fragment.activity ?: return
        // Adds the subscription error details to the looked-up URL so the web page can show them.
        val urlWithParams = urlHelper.buildErrorUrl(
            url,
            aboErrorWrapper.aboResultCode,
            aboErrorWrapper.aboErrorMessage,
            aboErrorWrapper.aboCustomerErrorCode
        )
        // issueId and newsItemId travel to AuthActivity so the result can be tied to the issue.
        launcher.launch(
            AuthActivity.createIntent(activity, urlWithParams, issueId, newsItemId)
        )
    }

    /**
     * Starts native login directly, with no flag lookup and no cancelling of pending work.
     */
    fun openNativeAuth(
        activity: Activity,
        registerForActivityResult: ActivityResultLauncher<Intent>
    ) {
        // appAuthEnabled is fixed to true here, whatever is stored in AboSettings.
        registerForActivityResult.launch(
            NativeAuthActivity.createIntent(
                activity,
                loginOnly = true,
                appAuthEnabled = true
            )
        )
    }

    /**
     * Routes a deep link to either the voucher flow or the normal login.
     */
    fun handleAuthUri(
        activity: Activity,
        registerForActivityResult: ActivityResultLauncher<Intent>,
        uri: Uri
    ) {
        // Only presence matters: any non-empty value, even "false", selects the voucher flow.
        val voucherOnly = uri.getQueryParameter("voucherOnly")
        // For example, "?voucherOnly=1&voucherCode=X" opens the voucher view with "X", while
        // "?voucherOnly=" or no parameter falls through to openAppAuth.
        if (!voucherOnly.isNullOrEmpty()) {
            // A missing voucherCode parameter is passed on as null.
            openVoucherAuthView(activity, registerForActivityResult, uri.getQueryParameter("voucherCode"))
        } else {
            // The normal login still follows the two flags.
            openAppAuth(activity, registerForActivityResult)
        }
    }

    /**
     * Looks up the voucher URL on IO, then opens AuthActivity on the main thread.
     */
    fun openVoucherAuthView(
        activity: Activity,
        registerForActivityResult: ActivityResultLauncher<Intent>,
        voucherCode: String?
    ) {
        // Cancels any other pending lookup, including a flag lookup from openAppAuth.
        Disposables.dispose(subscription)
        // The voucher code may be null.
        subscription = urlHelper.getVoucherAuthUrl(voucherCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ url ->
                openVoucherOnlyAuthView(registerForActivityResult, activity, url)
            }, { throwable ->
                Logger2.warn("openVoucherAuthView: voucher url lookup failed: $throwable")
            })
    }

    /**
     * Login after a subscription error; the error code, message and customer code are shown either
     * by the native screen or by the web URL.
     */
    fun openAboAuth(
        activity: Activity,
        registerForActivityResult: ActivityResultLauncher<Intent>,
        aboResultCode: String,
        aboErrorMessage: String?,
        aboCustomerErrorCode: String?
    ) {
        // Native auth is used when either flag is true; only when both are false does the web
        // login-only page open.
        observeAuthFlags(
            enabled = onNativeAuthEnabled@{ isAppAuthEnabled: Boolean ->
                registerForActivityResult.launch(
                    NativeAuthActivity.createIntent(
                        activity,
                        aboResultCode = aboResultCode,
                        customerErrorMessage = aboErrorMessage,
                        customerErrorCode = aboCustomerErrorCode,
                        loginOnly = true,
                        appAuthEnabled = isAppAuthEnabled
                    )
                )
            },
            notEnabled = onNativeAuthDisabled@{ isAppAuthEnabled: Boolean ->
                if (isAppAuthEnabled == false) {
                    // Native auth and app auth are both off, so the login-only URL is fetched for
                    // the web view.
                    Disposables.dispose(subscription)
                    // Lookup errors are only logged.
                    subscription = urlHelper.getLoginOnlyAuthUrl()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe({ url ->
                            launchAboErrorAuth(registerForActivityResult, activity, aboResultCode, aboErrorMessage, aboCustomerErrorCode, url)
                        }, { throwable ->
                            Logger2.warn("openAboAuth: login url lookup failed: $throwable")
                        })
                } else {
                    // The native flag is off but app auth is on, so the native screen still opens
                    // with appAuthEnabled true.
                    registerForActivityResult.launch(
                        NativeAuthActivity.createIntent(
                            activity,
                            aboResultCode = aboResultCode,
                            customerErrorMessage = aboErrorMessage,
                            customerErrorCode = aboCustomerErrorCode,
                            loginOnly = true,
                            appAuthEnabled = true
                        )
                    )
                }
            }
        )
    }

    /**
     * Unlike launchAppAuthView, this one plays no transition animation.
     */
    private fun launchAboErrorAuth(
        launcher: ActivityResultLauncher<Intent>,
        activity: Activity,
        aboResultCode: String?,
        aboErrorMessage: String?,
        aboCustomerErrorCode: String?,
        url: String
    ) {
        // The error parameters are appended to the login-only URL before launch; null message or
        // customer code are passed through.
        val urlWithParams = urlHelper.buildErrorUrl(
            url,
            aboResultCode,
            aboErrorMessage,
            aboCustomerErrorCode
        )
        // Not tied to an issue, so the issue id is empty and the news item is null.
        launcher.launch(
            AuthActivity.createIntent(activity, urlWithParams, "", null)
        )
    }

    /**
     * Plain login with no issue or error context, following the same flag rules as openAboAuth.
     */
    fun openAppAuth(
        activity: Activity,
        registerForActivityResult: ActivityResultLauncher<Intent>
    ) {
        // When the native flag is on, the stored app auth flag is passed through unchanged.
        observeAuthFlags(
            enabled = onNativeAuthEnabled@{ isAppAuthEnabled: Boolean ->
                registerForActivityResult.launch(
                    NativeAuthActivity.createIntent(
                        activity,
                        loginOnly = true,
                        appAuthEnabled = isAppAuthEnabled
                    )
                )
            },
            notEnabled = onNativeAuthDisabled@{ isAppAuthEnabled: Boolean ->
                if (isAppAuthEnabled == false) {
                    // Both flags are off, so the web login-only page is looked up.
                    Disposables.dispose(subscription)
                    // On success the slide animation is played by launchAppAuthView.
                    subscription = urlHelper.getLoginOnlyAuthUrl()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe({ url ->
                            launchAppAuthView(registerForActivityResult, activity, url)
                        }, { throwable ->
                            Logger2.warn("openAppAuth: login url lookup failed: $throwable")
                        })
                } else {
                    // Native screen chosen because app auth is enabled even though native auth
                    // view is not.
                    registerForActivityResult.launch(
                        NativeAuthActivity.createIntent(
                            activity,
                            loginOnly = true,
                            appAuthEnabled = true
                        )
                    )
                }
            }
        )
    }
}
