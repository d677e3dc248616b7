/*
 * Runs an OAuth authorization-code login through AppAuth inside a fragment, then hands the
 * resulting tokens to LoginHelper and finishes the activity. When no error arguments were passed,
 * onViewCreated queues createAuthSettings on a single-thread executor. From there the chain is
 * initializeAppAuth, which uses a discovery fetch or fixed endpoints, then useStaticClientId, then
 * initializeAuthRequest on the UI thread, then the browser warm-up and doAuth back on the
 * executor, which launch the browser intent. The browser result returns through
 * authIntentLauncher, and an authorization code is exchanged for tokens, ending in onAuthorized or
 * onNotAuthorized. Client ID, request and Custom Tab intent sit in AtomicReferences shared between
 * the executor and the main thread, and a latch makes doAuth wait for the warm-up. The executor is
 * shut down in onStop and recreated in onStart.
 */
package appauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.AppAuthConfiguration
import app.base.BaseFragment
import net.openid.appauth.browser.AnyBrowserMatcher
import dao.AboSettingsDao
import app.databinding.AppAuthFragmentBinding
import app.config.LoginHelper
import app.appauth.AuthStateManager
import app.appauth.OAuthConfiguration
import app.config.AppPreferences as PreferencesHelper
import logging.Logger2
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import network.HttpConnectionFactory
import app.util.StringUtils
import app.util.DateFormatter
import app.util.LogUtils
import util.SnackbarUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

/**
 * Fragment performing the OAuth login via AppAuth.
 */
class AppAuthFragment : BaseFragment() {

    /**
     * newInstance stores the five nullable strings under the same keys that onCreateView reads
     * back, so a key renamed in one place must be renamed in the other.
     */
    companion object {

        /* Creates a new instance of AppAuthFragment with the given arguments.
         */
        fun newInstance(
            clickedIssueId: String?,
            newsItemId: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?
        ): AppAuthFragment {
            val fragment = AppAuthFragment()

            // Bundle Argumente
            val args = Bundle()
            // Null values are stored as they are, and getString in onCreateView returns null for
            // them again.
            args.putString("BUNDLE_ISSUE_ID", clickedIssueId)
            args.putString("BUNDLE_NEWSITEM_ID", newsItemId)
            args.putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
            args.putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
            args.putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroy, so it is non-null only while a view exists.
     */
    private var binding: AppAuthFragmentBinding? = null

    /**
     * These five fields are filled from the arguments in onCreateView, and onViewCreated uses the
     * error fields to choose between login and the error dialog.
     */
    private var clickedIssueId: String? = null
    private var newsItemId: String? = null
    private var aboResultCode: String? = null
    private var customerErrorMessage: String? = null
    private var customerErrorCode: String? = null

    /**
     * A single thread runs the submitted tasks one at a time in submission order, which keeps the
     * warm-up task ahead of doAuth. It is a var because onStart replaces it after onStop has shut
     * it down.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * warmUpBrowser replaces this latch on each call, so doAuth waits for the latest warm-up and
     * not an earlier one.
     */
    private var browserWarmupLatch = CountDownLatch(1)

    /**
     * Written on the executor thread in useStaticClientId and read on the main thread in
     * createAuthRequest.
     */
    private val clientId: AtomicReference<String?> = AtomicReference<String?>(null)
    private var authState: AuthStateManager? = null
    /**
     * Set on the main thread by createAuthRequest, read on the executor by the warm-up task and
     * doAuth, and reset to null by recreateAuthorizationService.
     */
    private val authRequest: AtomicReference<AuthorizationRequest?> = AtomicReference<AuthorizationRequest?>()
    /**
     * Built by the warm-up task and consumed by doAuth when it creates the authorization intent.
     */
    private val customTabsIntent: AtomicReference<CustomTabsIntent?> = AtomicReference<CustomTabsIntent?>()

    /**
     * The four injected fields are populated by component.inject in onCreate and must not be
     * touched before then.
     */
    @Inject
    lateinit var loginHelper: LoginHelper

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var aboSettingsDao: AboSettingsDao

    @Inject
    lateinit var helper: DateFormatter

    private var authSettings: OAuthConfiguration? = null
    private var authService: AuthorizationService? = null
    /**
     * Lets AppAuth use any installed browser; it is passed into AppAuthConfiguration in
     * createAuthorizationService together with connectionBuilder.
     */
    private val clientBuilder: AnyBrowserMatcher = AnyBrowserMatcher.INSTANCE
    private val connectionBuilder: HttpConnectionFactory = HttpConnectionFactory.INSTANCE

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * before the fragment starts. Result codes other than RESULT_CANCELED and RESULT_OK, and
     * RESULT_OK without data, are ignored.
     */
    private val authIntentLauncher: ActivityResultLauncher<Intent> = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        Logger2.tree.i("OAuth -> onActivityResult (activityResultForOAuthLogin) in AppAuthFragment (" + result.resultCode + "," + result.data)
        // Cancelling the browser counts as a user cancel: tokens are cleared and the screen is
        // left right away, with no message.
        if (result.resultCode == Activity.RESULT_CANCELED) {
            onNotAuthorized(isUserCanceled = true);
        } else if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent != null) {
                val response = AuthorizationResponse.fromIntent(intent)
                val ex = AuthorizationException.fromIntent(intent)

                // The auth state records the outcome whenever AppAuth put a response or an error
                // into the returned intent.
                if (response != null || ex != null) {
                    authState?.updateAfterAuthorization(response, ex)
                }

                // Only a response that carries an authorization code continues to the token
                // exchange. Every other outcome calls onNotAuthorized without a message, which
                // clears the stored tokens and leaves the screen open.
                if (response?.authorizationCode != null) {
                    // authorization code exchange is required
                    authState?.updateAfterAuthorization(response, ex)
                    exchangeAuthorizationCode(response)
                } else if (ex != null) {
                    onNotAuthorized();
                } else {
                    onNotAuthorized();
                }
            }
        }
    }

    /**
     * Updates the auth state with the token response and continues depending on the authorization.
     */
    @WorkerThread
    private fun handleCodeExchangeResponse(
        tokenResponse: TokenResponse?,
        authException: AuthorizationException?
    ) {
        // Runs in the token-request callback; its outcome decides between the LoginHelper login
        // and clearing the tokens.
        Logger2.tree.d("OAuth -> handleCodeExchangeResponse")

        // If authState was never set, the token response is dropped and neither branch runs.
        val manager = authState
        if (manager != null) {
            // Merges the new tokens, or the error, into the state; isAuthorized then reflects the
            // result of the exchange.
            manager.updateAfterTokenResponse(tokenResponse, authException)
            if (manager.getAuthState()!!.isAuthorized){
                onAuthorized()
            } else {
                onNotAuthorized()
            }
        }
    }

    /**
     * Stores the retrieved discovery configuration and continues with the static client ID.
     */
    @MainThread
    private fun handleConfigurationRetrievalResult(
        config: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?
    ) {
        // Callback of the discovery fetch started in initializeAppAuth.
        Logger2.tree.d("OAuth -> handleConfigurationRetrievalResult")

        // A null configuration ends the whole flow here: a toast is shown and no request is ever
        // built.
        if (config == null) {
            Logger2.tree.e(ex, "OAuth -> Failed to retrieve discovery document")
            showToastText("OAuth -> Failed to retrieve discovery document")
            return
        }

        Logger2.tree.d("OAuth -> Discovery document retrieved")

        // The fresh AuthState replaces any earlier one, so the discovered endpoints become the
        // base for the request.
        authState?.replaceState(AuthState(config))
        // useStaticClientId is queued on the executor to match its worker-thread annotation, and
        // it posts back to the UI thread itself.
        executor.submit(Runnable { this.useStaticClientId() })
    }

    /**
     * Sets up the authorization service configuration, either via the
     * discovery document or from the endpoints of the AboSettings.
     *
     * This method is executed on a background thread.
     */
    @WorkerThread
    private fun initializeAppAuth() {
        // Chooses where the endpoints come from, in this order: a configuration already in the
        // auth state, then the discovery URL, then the fixed URLs from the settings.
        Logger2.tree.d("OAuth -> Initializing AppAuth")

        // Disposes any previous service and clears the cached request and Custom Tab intent, so
        // every run starts from empty.
        recreateAuthorizationService()

        // A configuration already stored in the auth state skips both the discovery and the fixed
        // endpoints.
        if (authState?.getAuthState()?.authorizationServiceConfiguration != null) {
            Logger2.tree.d("OAuth -> auth config already established")
            // already set up
            useStaticClientId()
            return
        }

        // Without settings nothing happens, and no message is shown.
        val settings = authSettings ?: return
        if (settings.discoveryUri != null) {
            // discovery endpoint gives us the supported capabilities
            Logger2.tree.d("OAuth -> Retrieving OpenID discovery doc")
            // The HTTP fetch runs asynchronously through connectionBuilder, and its result arrives
            // in handleConfigurationRetrievalResult.
            AuthorizationServiceConfiguration.fetchFromUrl(
                Uri.parse(settings.discoveryUri),
                this@AppAuthFragment::handleConfigurationRetrievalResult,
                connectionBuilder
            )
        } else {
            // there are no to-be-discovered elements from the service,
            // all elements have been pre-configured
            Logger2.tree.d("OAuth -> Creating auth config values from AboSettings")

            // All three URLs are required. The registration endpoint is passed as null, and the
            // logout URL becomes the end-session endpoint.
            if(settings.authLoginUrl!=null && settings.authTokenUrl!=null && settings.authLogoutUrl!=null) {
                // jetzt evtl. gleich ein Auth-Req set-up, da keine weitere Info benötigt wird
                val config = AuthorizationServiceConfiguration(
                    Uri.parse(settings.authLoginUrl),
                    Uri.parse(settings.authTokenUrl),
                    null,
                    Uri.parse(settings.authLogoutUrl)
                )
                authState?.replaceState(AuthState(config))
                useStaticClientId()
            } else {
                showToastText("OAuth -> Failed to retrieve authLoginUrl or authTokenUrl or authLogoutUrl")
            }
        }
    }

    /**
     * Creates the auth request, warms up the browser and starts the
     * authorization unless the user is already authorized.
     *
     * This method should be executed on the UI thread.
     */
    @MainThread
    private fun initializeAuthRequest() {
        // The request is built first because the warm-up task reads authRequest to build the
        // Custom Tab intent.
        createAuthRequest()
        warmUpBrowser()

        // Only an explicit false starts the browser. If authState is null, null == false is false,
        // so onAuthorized runs and returns at its null check.
        if (authState?.getAuthState()?.isAuthorized == false) {
            Logger2.tree.d("OAuth -> initializeAuthRequest - isAuthorized==false")
            // doAuth is queued behind the warm-up task on the same single thread, and it also
            // waits on the latch.
            executor.submit(this@AppAuthFragment::doAuth)
        } else {
            Logger2.tree.d("OAuth -> initializeAuthRequest - isAuthorized==true")
            onAuthorized()
        }
    }

    /**
     * Uses the configured client ID.
     */
    @WorkerThread
    private fun useStaticClientId() {
        // Runs on the executor, reached from initializeAppAuth or from
        // handleConfigurationRetrievalResult.
        LogUtils.logInfo(Logger2.tree,"OAuth -> Using static client ID " + authSettings?.authClientId)
        // May store null when the settings have no client ID; createAuthRequest then leaves
        // authRequest null.
        clientId.set(authSettings?.authClientId)
        // requireActivity throws IllegalStateException if the fragment is no longer attached to an
        // activity.
        requireActivity().runOnUiThread(this@AppAuthFragment::initializeAuthRequest)
    }

    /**
     * Builds the OAuth configuration from the AboSettings.
     */
    @WorkerThread
    private fun createAuthSettings() {

        // Each argument calls loadSettings separately; when loadSettings returns null, every value
        // passed in is null.
        authSettings = OAuthConfiguration(
            aboSettingsDao.loadSettings()?.oidcConfigUrl, // discoveryUri
            aboSettingsDao.loadSettings()?.authClientId,
            aboSettingsDao.loadSettings()?.authClientSecret,
            aboSettingsDao.loadSettings()?.authLoginUrl,
            aboSettingsDao.loadSettings()?.authUrl,
            aboSettingsDao.loadSettings()?.authLogoutUrl,
            aboSettingsDao.loadSettings()?.authRefreshUrl,
            aboSettingsDao.loadSettings()?.redirectUrl,
            aboSettingsDao.loadSettings()?.scopes
        )
            // es gibt 2 Situationen, wie man bei einem Provider vorgeht, mit dem man sich verbinden will:
            // 1) der Provider hat eine OIDC Discovery Url und diese teilt uns die authorization und token Endpoints
            // 2) die authorization und token Endpoints kommen aus den AboSettings und diese werden verwendet
        executor.submit(this@AppAuthFragment::initializeAppAuth)
    }


    /**
     * Requires an access token, a refresh token and an expiry time, stores them in the preferences
     * and delegates the session login to LoginHelper.
     */
    private fun onAuthorized() {
        Logger2.tree.d("OAuth -> onAuthorized")

        // Reached directly from initializeAuthRequest when the state is already authorized, so a
        // missing state must end here quietly.
        if (authState?.getAuthState() == null)
            return

        val accessToken = authState!!.getAuthState()!!.accessToken
        val refreshToken = authState!!.getAuthState()!!.refreshToken
        val accessTokenExpirationTimeInMillis = authState!!.getAuthState()!!.accessTokenExpirationTime
        val idToken = authState!!.getAuthState()!!.idToken

        LogUtils.logInfo(Logger2.tree,"OAuth -> accessToken present=" + (accessToken != null))
        LogUtils.logInfo(Logger2.tree,"OAuth -> refreshToken present=" + (refreshToken != null))
        LogUtils.logInfo(Logger2.tree,"OAuth -> accessTokenExpirationTimeInMillis " + accessTokenExpirationTimeInMillis)
        LogUtils.logInfo(Logger2.tree,"OAuth -> idToken present=" + (idToken != null))

        // Any missing piece counts as failure. For example, an access token with no refresh token
        // clears the stored tokens through onNotAuthorized.
        if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty() || accessTokenExpirationTimeInMillis == null) {
            onNotAuthorized()
            return
        }

        // Save the tokens to the preferences
        preferencesHelper.setOauth2AccessToken(StringUtils.sanitize(accessToken).toString())
        // The access token is stored after StringUtils.sanitize, while the token passed to
        // loginOAuth below is the unsanitized value.
        preferencesHelper.setOauth2RefreshToken(refreshToken)
        preferencesHelper.setOauth2AccessTokenExpirationDate(accessTokenExpirationTimeInMillis)

        // The anonymous LoginView gives LoginHelper the activity as context and receives either
        // the error or the success callback.
        loginHelper.loginOAuth(
            object : LoginHelper.LoginView {
                override fun getContext3(): Context {
                    return requireActivity() as Context
                }

                override fun showError(aboResultCode: String, customerErrorMessage: String?, customerErrorCode: String?) {
                    Logger2.tree.d("OAuth -> onLoginError aboResultCode=$aboResultCode, customErrorCode=$customerErrorCode, customerErrorMessage=$customerErrorMessage")
                    // The generic login-error string is used when the server sent no customer
                    // message.
                    onNotAuthorized(if (customerErrorMessage.isNullOrEmpty()) getString(R.string.error_verify_login_error) else customerErrorMessage)
                }

                // On success, the activity finishes with result code 3081 and the issue and news
                // item IDs taken from the arguments.
                override fun onLoginSuccess() {
                    Logger2.tree.d("OAuth -> onLoginSucess")
                    (requireActivity() as BaseActivity).disposeAppStateSubscription()

                    val intent = Intent()
                    intent.putExtra("BUNDLE_ISSUE_ID", clickedIssueId)
                    intent.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
                    requireActivity().setResult(3081, intent)
                    requireActivity().finish()
                }
            },
            null,
            accessToken,
            refreshToken,
            accessTokenExpirationTimeInMillis
        )
    }

    /**
     * Clears the access and refresh tokens but keeps the stored expiry. A user cancel leaves the
     * screen at once, a message leaves after OK in a snackbar, and a call with neither keeps the
     * screen open.
     */
    private fun onNotAuthorized(message: String? = null, isUserCanceled : Boolean = false) {

        Logger2.tree.d("OAuth -> onNotAuthorized")

        // Remove current OAuth entries from the preferences
        preferencesHelper.setOauth2AccessToken("")
        preferencesHelper.setOauth2RefreshToken("")

        if (isUserCanceled)
            popBackStackOrFinish()
        else if (message != null)
            message.let {
                SnackbarUtils.showSnackbarWithAction(requireActivity(), it, R.string.ok) {
                    popBackStackOrFinish()
                }
            }
    }

    /**
     * Chooses the client authentication for the token endpoint and sends the request through
     * authService.
     */
    @MainThread
    private fun performTokenRequest(
        request: TokenRequest,
        callback: AuthorizationService.TokenResponseCallback
    ) {
        Logger2.tree.d("OAuth -> performTokenRequest request")
        LogUtils.logInfo(Logger2.tree,"OAuth -> Request=" + request)

        // A client secret from the settings takes precedence and is sent with HTTP Basic
        // authentication.
        var clientAuthentication: ClientAuthentication? = null
        if (authSettings?.authClientSecret != null) {
            Logger2.tree.d("OAuth -> performTokenRequest authClientSecret != null")
            clientAuthentication = ClientSecretBasic(authSettings?.authClientSecret!!)
        } else {
            try {
                // Otherwise the auth state supplies the method, and it throws
                // UnsupportedAuthenticationMethod when it cannot build one.
                clientAuthentication = authState?.getAuthState()?.clientAuthentication
            } catch (ex: ClientAuthentication.UnsupportedAuthenticationMethod) {
                Logger2.tree.e(ex, "OAuth -> Token request cannot be made, client authentication for the token endpoint could not be constructed")
            }
        }

        // If no client authentication exists, no request is sent and the callback never runs.
        if (clientAuthentication != null)
            authService?.performTokenRequest(request, clientAuthentication, callback)
    }

    /**
     * Called at the start of every initializeAppAuth run.
     */
    private fun recreateAuthorizationService() {
        Logger2.tree.d("OAuth -> recreateAuthorizationService")

        // Destroy old authservice
        if (authService != null) {
            Logger2.tree.d("OAuth -> Discarding existing AuthService instance")
            // Disposing releases the old service's browser connection before it is replaced.
            authService!!.dispose()
        }
        // Create a new one
        authService = createAuthorizationService()
        // The cached request and intent belong to the old service, so they are cleared and rebuilt
        // later.
        authRequest.set(null)
        customTabsIntent.set(null)
    }

    /**
     * For example, with two back-stack entries one is popped and the host activity stays; with
     * zero the activity finishes.
     */
    private fun popBackStackOrFinish() {
        val count: Int = requireActivity().supportFragmentManager.backStackEntryCount
        Logger2.tree.d("OAuth -> onNotAuthorized backStackEntryCount=$count")
        if (count > 0)
            requireActivity().supportFragmentManager.popBackStack()
        else
            requireActivity().finish()
    }

    /**
     * Leaves authRequest null unless a configuration, a client ID and a redirect URL are all
     * present.
     */
    private fun createAuthRequest() {
        Logger2.tree.d("OAuth -> Creating auth request")

        var authRequestBuilder: AuthorizationRequest.Builder? = null

        val config: AuthorizationServiceConfiguration? =
            authState?.getAuthState()?.authorizationServiceConfiguration

        // Without a configuration, a client ID or a redirect URL, authRequest is set to null.
        if (config != null && clientId.get() != null && authSettings?.redirectUrl != null) {
            // Response type "code" selects the authorization-code flow, and the scope comes from
            // the settings.
            authRequestBuilder = AuthorizationRequest.Builder(
                config,
                clientId.get()!!,
                "code",
                Uri.parse(authSettings!!.redirectUrl)
            ).setScope(authSettings!!.scopes)
        }

        // Setting the value on every call replaces any request left over from an earlier run.
        authRequest.set(authRequestBuilder?.build())
        Logger2.tree.d("OAuth -> Created auth request")
        LogUtils.logInfo(Logger2.tree,"OAuth -> Auth request: " + authRequest.get())
    }

    private fun warmUpBrowser() {
        try {
            // The context is captured on the calling thread before the task is queued.
            val context = requireContext()
            // A fresh latch for each warm-up, so doAuth waits for this warm-up and not an earlier
            // one.
            browserWarmupLatch = CountDownLatch(1)
            executor.execute{
                // The Custom Tab intent is built only while the fragment is still added when the
                // task runs.
                if (isAdded) {
                    Logger2.tree.d("OAuth -> Warming up browser instance for auth request")
                    val intentBuilder: CustomTabsIntent.Builder? =
                        authRequest.get()?.let { authService?.createCustomTabsIntentBuilder(it.toUri()) }
                    // The primary colors are registered only for the dark color scheme, through
                    // setColorSchemeParams below.
                    val params: CustomTabColorSchemeParams = CustomTabColorSchemeParams.Builder()
                        .setNavigationBarColor(ContextCompat.getColor(context, R.color.primary))
                        .setToolbarColor(ContextCompat.getColor(context, R.color.primary))
                        .setSecondaryToolbarColor(
                            ContextCompat.getColor(
                                context,
                                R.color.primary_dark
                            )
                        )
                        .build()
                    intentBuilder?.setColorSchemeParams(
                        CustomTabsIntent.COLOR_SCHEME_DARK,
                        params
                    )
                    // Turns off the share action in the Custom Tab toolbar.
                    intentBuilder?.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                    customTabsIntent.set(intentBuilder?.build())
                    browserWarmupLatch.countDown()
                }
            }
        } catch (ex: Exception){
            // Catches IllegalStateException from requireContext on a detached fragment and
            // RejectedExecutionException from a shut-down executor.
            Logger2.tree.w("Oauth -> Exception during browser warmup: $ex")
        }
    }

    /**
     * Every service uses the same browser matcher and connection factory as the discovery fetch.
     */
    private fun createAuthorizationService(): AuthorizationService {
        Logger2.tree.d("OAuth -> Creating authorization service")
        val builder: AppAuthConfiguration.Builder = AppAuthConfiguration.Builder()
        builder.setBrowserMatcher(clientBuilder)
        builder.setConnectionBuilder(connectionBuilder)
        return AuthorizationService(requireContext(), builder.build())
    }

    @WorkerThread
    private fun doAuth() {
        // Runs on the executor after the warm-up task that initializeAuthRequest queued ahead of
        // it.
        Logger2.tree.d("OAuth -> doAuth")

        try {
            // make sure the warmup has completed
            browserWarmupLatch.await()
        } catch (ex: InterruptedException) {
            // shutdownNow in onStop interrupts this wait, and the interruption is only logged
            // here.
            Logger2.tree.wtf("OAuth -> Interrupted while waiting for auth intent")
        }

        Logger2.tree.d("OAuth -> doAuth - waited for authIntentLatch")
        val authIntent: Intent? = authService?.getAuthorizationRequestIntent(authRequest.get()!!, customTabsIntent.get()!!)
        // The browser result comes back through authIntentLauncher.
        authIntentLauncher.launch(authIntent)
    }

    /**
     * Begins code exchange
     */
    @MainThread
    private fun exchangeAuthorizationCode(authorizationResponse: AuthorizationResponse) {
        // createTokenExchangeRequest copies the authorization code, the redirect URI and the PKCE
        // verifier from the original request into the token request.
        Logger2.tree.d("OAuth -> exchangeAuthorizationCode")
        performTokenRequest(
            authorizationResponse.createTokenExchangeRequest()
        ) { tokenResponse, authException -> handleCodeExchangeResponse(tokenResponse, authException) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything uses the four injected fields.
        component.inject(this)
        setHasOptionsMenu(false)

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_appauth
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = AppAuthFragmentBinding.inflate(inflater, container, false)

        arguments?.let {
            clickedIssueId = it.getString("BUNDLE_ISSUE_ID")
            newsItemId = it.getString("BUNDLE_NEWSITEM_ID")
            aboResultCode = it.getString("BUNDLE_ABO_RESULTCODE")
            customerErrorMessage = it.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            customerErrorCode = it.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
        }
        Logger2.tree.v("onCreateView: clickedIssueId=$clickedIssueId, newsItemId=$newsItemId, aboResultCode=$aboResultCode, customerErrorMessage=$customerErrorMessage, customerErrorCode=$customerErrorCode")

        // authState is first set here, so work started before this point sees null.
        authState = AuthStateManager.getInstance(requireActivity())

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the browser connection held by the current service.
        authService?.dispose()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // onStop shuts the executor down, and a shut-down executor rejects new tasks, so a fresh
        // one is needed after restart.
        if (executor.isShutdown) {
            // executor was shut down in onStop => create a new one
            executor = Executors.newSingleThreadExecutor()
        }
    }

    override fun onStop() {
        super.onStop()
        // shutdownNow also interrupts a running task, such as doAuth waiting on the latch.
        executor.shutdownNow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState) 

        // Login starts only when neither an error message nor a result code was passed in.
        if (customerErrorMessage.isNullOrEmpty() && aboResultCode.isNullOrEmpty())
            executor.submit { createAuthSettings() }
        else {
            // "DENY" and the two error codes map to localized texts; any other code gives an empty
            // dialog message.
            val message = when (aboResultCode) {
                "DENY" -> {
                    getString(R.string.native_auth_errorcode_deny)
                }
                "ERROR", "AUTH_ERROR" -> {
                    getString(R.string.native_auth_errorcode_autherror)
                }
                else -> {
                    ""
                }
            }

            // Cleared after the message is chosen, so the fields no longer hold the passed-in
            // error.
            customerErrorMessage = null
            aboResultCode = null
            customerErrorCode = null

            // On OK, the dialog is cancelled and the screen left from an executor task.
            androidx.appcompat.app.AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    executor.submit {
                        dialog.cancel()
                        popBackStackOrFinish()
                    }
                }
                .show()
        }
    }

}
