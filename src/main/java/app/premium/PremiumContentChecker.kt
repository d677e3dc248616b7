package app.premium

import android.annotation.SuppressLint
import at.apa.pdfwlclient.data.model.api.AboPremiumContentResponse
import app.config.LoginHelper
import app.config.AppPreferences as PreferencesHelper
import common.Constants
import app.data.DataManager
import app.util.Disposables
import app.util.logVerbose

/**
 * Utility class for premium content check
 *
 */
class PremiumContentChecker(
        private val preferencesHelper: PreferencesHelper,
        private val dataManager: DataManager,
        private val loginHelper: LoginHelper
){

    private var contentTypesDisposable: io.reactivex.disposables.Disposable? = null
    private var authDisposable: io.reactivex.disposables.Disposable? = null


    private fun checkContentTypeAllowed(contentTypes: Set<String?>, contentType: String, onAllowed: () -> Unit, onNotAllowed: () -> Unit){
        gc.a_2.a.a("checkPremiumContentTypes(premiumContentTypes: $contentTypes, contentType: $contentType)")

        // This is an exact string match, so a null entry in the set never matches the non-null
        // content type.
        if(contentTypes.contains(contentType)){
            gc.a_2.a.a("checkPremiumContentTypes() - user allowed")
            onAllowed()
        } else {
            gc.a_2.a.a("checkPremiumContentTypes() - user not allowed")
            onNotAllowed()
        }
    }

    private fun handlePremiumContentResponse(
        contentType: String,
        onAllowed: () -> Unit,
        onNotAllowed: () -> Unit,
        onOpenAuthView: (
            aboResultCode: String?,
            customerErrorMessage: String?,
            customErrorCode: String?
        ) -> Unit,
        response: AboPremiumContentResponse
    ) {
        gc.a_2.a.logVerbose(
            "runPremiumContentCheck() - fetched premiumContentTypesResponse=$response"
        )

        // Only "OK" and "AUTH_ERROR" lead to a callback. Any other code is only logged, and the
        // caller gets no result at all.
        when (response.aboResultCode) {

            "OK" ->
                checkContentTypeAllowed(
                    contentTypes = x9.o_2.o0(response.contentTypes),
                    contentType = contentType,
                    onAllowed = onAllowed,
                    onNotAllowed = onNotAllowed
                )

            //Logout user remotely, then open authview via callback lambda
            "AUTH_ERROR" -> {

                // This drops a pending logout from an earlier AUTH_ERROR before starting another.
                Disposables.dispose(authDisposable)
                // Whether the remote logout succeeds or fails, the user is logged out locally and
                // the auth view opens with this response's codes.
                authDisposable = dataManager.logout(
                    loginHelper.getStoredCredentials(),
                        true,
                        loginHelper
                    )
                    .subscribeOn(s9.a_2.b())
                    .observeOn(v8.a_2.a())
                    .unsubscribeOn(s9.a_2.b())
                    .subscribe(
                        { openAuthViewAfterLogout(onOpenAuthView, response) },
                        { openAuthViewAfterLogoutError(onOpenAuthView, response, it) }
                    )
            }

            else -> gc.a_2.a.p("runPremiumContentCheck() - premiumContentTypesResponse " +
                    "status ${response.aboResultCode} is not supported, " +
                    "doing nothing")
        }
    }

    private fun openAuthViewAfterLogout(
        onOpenAuthView: (
            aboResultCode: String?,
            customerErrorMessage: String?,
            customErrorCode: String?
        ) -> Unit,
        response: AboPremiumContentResponse
    ) {
        // The local logout runs before onOpenAuthView, so the auth view opens with the user
        // already logged out.
        loginHelper.logoutUserLocally2(
            false,
            false
        )

        //Start authview with errors
        // from /premiumContentTypes
        // to decide which login error dialog (Login Error Msg or Error Msg) is showed
        onOpenAuthView(
            response.aboResultCode,
            response.customerErrorMessage,
            response.customErrorCode
        )

    }

    private fun openAuthViewAfterLogoutError(
        onOpenAuthView: (
            aboResultCode: String?,
            customerErrorMessage: String?,
            customErrorCode: String?
        ) -> Unit,
        response: AboPremiumContentResponse,
        error: Throwable
    ) {
        // The remote failure is only logged, and the flow continues exactly as after a successful
        // logout.
        gc.a_2.a.e(error, "logoutAndLoadAuthViewUrlWithErrors() - Remote logout failed, however still continuing with opening authview")

        //Manually log user out of the app
        loginHelper.logoutUserLocally2(
            false,
            false
        )

        //Start authview with errors
        // from /premiumContentTypes
        // to decide which login error dialog
        // (Login Error Msg or Error Msg) is showed
        onOpenAuthView(
            response.aboResultCode,
            response.customerErrorMessage,
            response.customErrorCode
        )
    }

    private fun onContentTypesError(onNotAllowed: () -> Unit, it: Throwable) {
        gc.a_2.a.e(it, "runPremiumContentCheck() - fetching premium content " +
                "types failed")
        onNotAllowed()
    }

    /**
     * Check if premium content -> Check if last fetch is shorter than 24hours -> check if content
     * type is among active premium content types. The result is passed to one of the lambdas.
     *
     * @param contentType user wants to see a certain content type, is it premium content?
     * Null or empty means no premium content.
     * @param onAllowed the user request can be fullfulled, e.g. the user is allowed to see the
     * passed content type or simply not premium content at all
     * @param onNotAllowed fullfulling the user request is not allowed. Most likely because the user
     * does not have the needed subscription to view the passed content type.
     * @param onOpenAuthView user is not logged in, but passed content type would need an active
     * subscription. Most likely the caller will want to open the authview afterwards, but this
     * could also lead here to open the login dialog etc.
     */
    @SuppressLint("CheckResult")
    fun checkPremiumContent(
        contentType: String?,
        onAllowed: () -> Unit,
        onNotAllowed: () -> Unit,
        onOpenAuthView: (
            aboResultCode: String?,
            customerErrorMessage: String?,
            customErrorCode: String?
        ) -> Unit
    ) {
        gc.a_2.a.a("runPremiumContentCheck() for content type: $contentType")

        // Order matters. An empty content type is allowed before any login check. Only a stored
        // username leads to the cached or fetched premium types; otherwise the auth view opens.
        when {

            //Content does not need premium, allow it
            contentType.isNullOrEmpty() -> {
                gc.a_2.a.a("runPremiumContentCheck() - passed content type is no premium content")
                onAllowed()
            }

            loginHelper.hasStoredUsername() -> {
                // The comparison is strict, so exactly one day after the last call still reads
                // from preferences. For example, a call 25 hours later fetches, but one 23 hours
                // later does not.
                if( System.currentTimeMillis() - preferencesHelper.lastPremiumContentTypesCall
                        > Constants.ONE_DAY_AS_MILLISECONDS
               ){

                    //Fetch premium content types as last fetch is older than 24h
                   gc.a_2.a.a("runPremiumContentCheck() - last /premiumContentTypes call is older than 24 hours")

                    // A check started while another fetch is pending disposes the earlier fetch,
                    // so the earlier check's callbacks never run.
                    Disposables.dispose(contentTypesDisposable)
                    contentTypesDisposable = dataManager.fetchPremiumContentTypes(
                        loginHelper.getStoredCredentials(),
                        loginHelper
                    )
                        .subscribeOn(s9.a_2.b())
                        .observeOn(v8.a_2.a())
                        .unsubscribeOn(s9.a_2.b())
                        .subscribe(
                            {
                                handlePremiumContentResponse(
                                    contentType,
                                    onAllowed,
                                    onNotAllowed,
                                    onOpenAuthView,
                                    it
                                )
                            },
                            {
                                // A failed fetch counts as not allowed, never as allowed.
                                onContentTypesError(onNotAllowed, it)
                            })
                } else {

                    //Check active premium content types by content type argument
                    gc.a_2.a.a("runPremiumContentCheck() - last /premiumContentTypes call " +
                            "is not older than 24 hours. Reading from preferences")

                    // Missing stored types become an empty set, so every premium content type is
                    // denied.
                    checkContentTypeAllowed(
                        contentTypes = preferencesHelper.getPremiumContentTypes() ?: emptySet(),
                        contentType = contentType,
                        onAllowed = onAllowed,
                        onNotAllowed = onNotAllowed
                    )

                }

            }

            else -> {
                //Check in case of premium content and the user is not logged in, open auth view
                gc.a_2.a.a("runPremiumContentCheck() - premium content but not logged in. " +
                        "Opening auth view")

                // All nulls mean there is no server result, unlike the AUTH_ERROR path, which
                // passes the response's codes.
                onOpenAuthView(null, null, null)
            }

        }
    }

}
