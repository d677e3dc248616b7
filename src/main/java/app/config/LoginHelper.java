package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;

import app.appauth.AuthStateManager;
import app.bus2.CacheMessage;
import app.bus2.JobMessage;
import app.bus2.RxStringMessageBus;
import app.bus2.SessionMessage;
import app.bus2.StateMessage;
import app.data.DataManager;
import app.network4.BookmarkSync;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.DeviceHelper;
import app.util.DeviceUtils;
import app.util.Disposables;
import app.util.LogKt;
import app.util.StringUtils;

import at.apa.pdfwlclient.data.model.api.AboCredentials;
import at.apa.pdfwlclient.data.model.api.AboPremiumContentResponse;
import at.apa.pdfwlclient.data.model.api.AboUserInfo;
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import gc.a_2;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.EndSessionRequest;

import s9.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * Runs basic and OAuth login checks against the subscription backend, keeps the resulting
 * credentials in AppPreferences and broadcasts every login change. It holds at most one LoginView.
 * The view is attached when a login starts and cleared when a flow ends.
 */
public class LoginHelper {

	// Callbacks
	private LoginView callback;

	// Dependencies
	private DataManager service;
	private Context context;
	private AppConfig config;
	private AppPreferences prefs;
	private BookmarkSync sessionManager;
	private StatisticsTracker tracker;
	private RxStringMessageBus eventBus;
	private DeviceHelper statistics;
	private StateMessage stateBus;
	private JobMessage jobBus;
	private CacheMessage cacheBus;
	private SessionMessage sessionBus;

	// Disposable
	private Disposable verifyDisposable;
	private Disposable ensureLimitDisposable;
	private Disposable logoutDisposable;
	private Disposable loginDisposable;

	/**
	 * getContext3 is used for error strings and the device limit dialog, so the view must still be
	 * usable when a response arrives.
	 */
	public interface LoginView {
		// Callbacks
		void onLoginSuccess();
		void showError(String resultCode, @Nullable String customerMessage, @Nullable String customerErrorCode);

		// Dependencies
		Context getContext3();
	}

	public LoginHelper(Context context, DataManager service, StatisticsTracker tracker,
					   AppPreferences prefs, AppConfig config, BookmarkSync sessionManager,
					   RxStringMessageBus eventBus, DeviceHelper statistics,
					   JobMessage jobBus, CacheMessage cacheBus, StateMessage stateBus, SessionMessage sessionBus) {
		this.service = service;
		this.context = context;
		this.config = config;
		this.prefs = prefs;
		this.sessionManager = sessionManager;
		this.tracker = tracker;
		this.eventBus = eventBus;
		this.statistics = statistics;
		this.stateBus = stateBus;
		this.jobBus = jobBus;
		this.cacheBus = cacheBus;
		this.sessionBus = sessionBus;
	}

	/**
	 * Get the credentials which are saved in the preferences.
	 *
	 * @return AboCredentials - A not null instance.
	 */
	public AboCredentials getStoredCredentials() {
		AboCredentials aboCredentials = new AboCredentials();
		aboCredentials.setUsername(getStoredUsername());

		aboCredentials.setAboDevMode(config.getAboDevMode());

		// Prefer the OAuth2 tokens, then a refresh token, else the password.
		if (!TextUtils.isEmpty(prefs.getOauth2AccessToken())) {
			aboCredentials.setAccessToken(prefs.getOauth2AccessToken());
			aboCredentials.setRefreshToken(prefs.getOauth2RefreshToken());
			aboCredentials.setOauth2AccessTokenExpirationDateInMillis(prefs.getOauth2AccessTokenExpirationDate());
		} else if (!TextUtils.isEmpty(getStoredRefreshToken())) {
			// This is the basic-login refresh token from getRefreshToken. It is kept apart from
			// the OAuth refresh token read above.
			aboCredentials.setRefreshToken(getStoredRefreshToken());
		}
		else {
			aboCredentials.setPassword(getStoredPassword());
		}
		return aboCredentials;
	}

	// ########################## API Login Methods ##########################

	/**
	 * Login with basic credentials, + subscription.
	 */
	public void loginBasic(LoginView callerClass, String username, String password, String refreshToken) {
		// The username must not be null here, because trim would throw. The trimmed name is the
		// one stored on success.
		final String trimmedUsername = username.trim();

		AboCredentials aboCredentials = new AboCredentials();
		aboCredentials.setUsername(trimmedUsername);

		aboCredentials.setAboDevMode(config.getAboDevMode());

		// We need either a password or a refreshToken.
		if (!TextUtils.isEmpty(refreshToken)) {
			// A non-empty refresh token is sent instead of the password. storeBasicLogin still
			// stores the password as passed.
			aboCredentials.setRefreshToken(refreshToken);
		}
		else {
			aboCredentials.setPassword(password);
		}

		// attachView keeps a view that is already attached, so a second login started before the
		// first one ends reports to the first view.
		attachView(callerClass);

		// Disposing the previous verification drops its result, so only the latest request reaches
		// handleAboResult.
		Disposables.dispose(verifyDisposable);
		verifyDisposable = service.verifyLogin(aboCredentials, this)
				.subscribeOn(Schedulers.b())
				.unsubscribeOn(Schedulers.b())
				.doOnSuccess(this::onPreVerifyResponse) // Handle the ALLOW results here.
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						aboUserInfoResponse -> onVerifyUserResponse(aboCredentials, trimmedUsername, password, refreshToken, aboUserInfoResponse),
						this::onVerifyUserError
				);
	}

	/**
	 * Callback for a preVerification response.
	 */
	private void onPreVerifyResponse(AboUserInfoResponse aboUserInfoResponse) throws Exception {
		AboUserInfo aboUserInfo = aboUserInfoResponse.getAboUserInfo();
		// The result code must not be null, since equals is called on it. Display name and user id
		// are saved only for ALLOW with user info present. OK and OK_NOT_SUPPORTED still succeed,
		// but without this save.
		if (aboUserInfo != null && aboUserInfoResponse.getAboResultCode().equals("ALLOW")) {
			saveAboUserInfo2(aboUserInfo);
		}
	}

	/**
	 * Callback for a response of the verification method.
	 */
	private void onVerifyUserResponse(AboCredentials aboCredentials, String pUsername, String pPassword, String pRefreshToken, AboUserInfoResponse aboUserInfoResponse) throws Exception {
		a_2.d("LoginHelper -> verifyUserOnBackend received");

		a_2.k(LogKt.callerTag()).a("verifyUserOnBackend - Response: %s", aboUserInfoResponse);

		// The verification time is recorded on the success path and the error path alike.
		prefs.setLastVerifyLoginCall(System.currentTimeMillis());

		// Handle AB0 result and then call onLoginSuccess();
		handleAboResult(aboCredentials, aboUserInfoResponse, aboUserInfo -> onLoginDefaultSuccess(pUsername, pPassword, pRefreshToken, aboUserInfo));
	}

	/**
	 * Callback for an error of the verification method.
	 */
	private void onVerifyUserError(Throwable throwable) throws Exception {
		a_2.g(throwable, "LoginHelper -> verifyUserOnBackend: There was an error");
		prefs.setLastVerifyLoginCall(System.currentTimeMillis());

		// A failed verification logs out locally without an analytics event, sending
		// USER_LOGGED_OUT_SILENT, before the error is shown.
		logoutUserLocally2(false, false);

		callback.showError("ERROR", callback.getContext3().getString(R.string.error_verify_login_error), null);
		detachView();
	}

	/**
	 * Save the Default Login locally
	 */
	private void onLoginDefaultSuccess(String pUsername, String pPassword, String pRefreshToken, AboUserInfo aboUserInfo)
	{
		storeBasicLogin(pUsername, pPassword, pRefreshToken, true);
	}


	/**
	 * Save the OAuth Login locally
	 */
	private void onLoginOAuthSuccess(String pUsername, AboCredentials aboCredentials, AboUserInfo aboUserInfo)
	{
		storeOAuthLogin(pUsername, aboCredentials, true);
	}



	/**
	 * Login with OAuth.
	 */
	public void loginOAuth(LoginView callerClass, String username, String pAccessToken, String pRefreshToken, long expireTimeInMillis) {

		a_2.d("LoginHelper -> callback from method: %s, callback from class: %s", callerClass, callback);


		// Unlike loginBasic, a null username is allowed here. The backend response may supply one
		// later.
		String trimmedUsername = null;
		if (username != null) {
			trimmedUsername = username.trim();
		}

		AboCredentials aboCredentials = new AboCredentials();
		aboCredentials.setUsername(trimmedUsername);

		aboCredentials.setAboDevMode(config.getAboDevMode());

		aboCredentials.setOauth2AccessTokenExpirationDateInMillis(expireTimeInMillis);

		aboCredentials.setAccessToken(pAccessToken);
		aboCredentials.setRefreshToken(pRefreshToken);

		attachView(callerClass);

		// formerUsername is the untrimmed input. It is what gets stored unless no username was
		// given.
		final String formerUsername = username;

		// Keep the final string for savings in save methods
		final String user = trimmedUsername;

		// Here we don't set a password.
		Disposables.dispose(verifyDisposable);
		verifyDisposable = service.verifyLogin(aboCredentials, this)
				.subscribeOn(Schedulers.b())
				.unsubscribeOn(Schedulers.b())
				.doOnSuccess(this::onPreVerifyOAuthResponse) // Handle the ALLOW results here.
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						aboUserInfoResponse -> onVerifyUserOAuthResponse(user, formerUsername, aboCredentials, aboUserInfoResponse),
						this::onVerifyUserOAuthError
				);
	}

	/**
	 * Callback for a preVerification response with OAuth stuff.
	 */
	private void onPreVerifyOAuthResponse(AboUserInfoResponse aboUserInfoResponse) throws Exception {
		AboUserInfo aboUserInfo = aboUserInfoResponse.getAboUserInfo();
		if (aboUserInfo != null && aboUserInfoResponse.getAboResultCode().equals("ALLOW")) {
			saveAboUserInfo2(aboUserInfo);
		}
	}

	/**
	 * Callback for a response of the verification method with OAuth stuff.
	 */
	private void onVerifyUserOAuthResponse(String user, String formerUsername, AboCredentials aboCredentials, AboUserInfoResponse aboUserInfoResponse) throws Exception {
		a_2.d("LoginHelper -> verifyUserOnBackendOAuth received");

		a_2.k(LogKt.callerTag()).a("verifyUserOnBackendOAuth - Response: %s", aboUserInfoResponse);

		prefs.setLastVerifyLoginCall(System.currentTimeMillis());

		final String username;
		// The response's username is used only when the caller passed none. If both are missing,
		// null reaches completeLogin.
		if (user == null && aboUserInfoResponse.getAboUserInfo() != null && !StringUtils.isNullOrEmpty(aboUserInfoResponse.getAboUserInfo().getUsername())) {
			username = aboUserInfoResponse.getAboUserInfo().getUsername();
		} else {
			username = formerUsername;
		}

		// Handle AB0 result and then call onLoginSuccess();
		handleAboResult(aboCredentials, aboUserInfoResponse, aboUserInfo -> onLoginOAuthSuccess(username, aboCredentials, aboUserInfo));
	}

	/**
	 * Callback for an error of the verification method with OAuth stuff.
	 */
	private void onVerifyUserOAuthError(Throwable throwable) throws Exception {
		a_2.g(throwable, "LoginHelper -> verifyUserOnBackendOAuth: There was an error");

		prefs.setLastVerifyLoginCall(System.currentTimeMillis());

		logoutUserLocally2(false, false);

		callback.showError("ERROR", callback.getContext3().getString(R.string.error_verify_login_error), null);
		detachView();
	}


	/**
	 * Verifies the given credentials, with OAuth if an access token is set, otherwise with a basic login.
	 */
	public void verifyUser(LoginView callerClass, AboCredentials aboCredentials) {
		// A non-empty access token selects OAuth. Otherwise the password or basic refresh token is
		// used.
		if(!StringUtils.isNullOrEmpty(aboCredentials.getAccessToken())) {
			a_2.d("LoginHelper -> callCorrectVerifyUserMethod OAuth");
			loginOAuth(callerClass, aboCredentials.getUsername(), aboCredentials.getAccessToken(), aboCredentials.getRefreshToken(), aboCredentials.getOauth2AccessTokenExpirationDateInMillis());
		} else {
			loginBasic(callerClass, aboCredentials.getUsername(), aboCredentials.getPassword(), aboCredentials.getRefreshToken());
		}
	}


	/**
	 * Clears every stored credential and login flag. in_sendEventAnalytics tracks UserLogout.
	 * in_sendMessage chooses USER_LOGGED_OUT over USER_LOGGED_OUT_SILENT.
	 */
	public void logoutUserLocally2(boolean in_sendEventAnalytics, boolean in_sendMessage) {
		a_2.d("logoutUserLocally(sendStatisticEvent:%s, sendLogoutMessage:%s)",
				in_sendEventAnalytics, in_sendMessage);

		// Stop session on server.
		sessionManager.unregisterBookmarkDevice(getStoredUsername());

		// This must follow stopSession, which reads the stored username cleared below.
		prefs.setLoggedIn(false);
		prefs.setAboNumber("");
		prefs.setAboUserDisplayName("");
		prefs.setAboPassword("");
		prefs.setRefreshToken("");

		// OAuth2
		prefs.setOauth2AccessToken("");
		prefs.setOauth2RefreshToken("");
		// Expiration 0 goes with the empty access token, so getStoredCredentials falls through to
		// the other branches.
		prefs.setOauth2AccessTokenExpirationDate(0L);

		prefs.clearUserData();

		prefs.setLastSyncTime(0L);

		tracker.setCustomVariable("userLoggedIn", "false");

		if (in_sendEventAnalytics) {
			tracker.trackEvent(StatisticEvent2.UserLogout);
		}

		sendLoginChangedMessages(false, in_sendMessage);
    }

	public void logoutUserOnBackend() {

		// Register a listener which gets called when we can logout
		Disposables.dispose(logoutDisposable);
		// The credentials are read before any local logout clears them from the preferences.
		AboCredentials aboCredentials = getStoredCredentials();
		logoutDisposable = service.logout(aboCredentials, true, this)
				.subscribeOn(Schedulers.b())
				.unsubscribeOn(Schedulers.b())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						() -> onLogoutComplete(),
						throwable -> onLogoutError(throwable)
				);
	}


	private void onLogoutComplete() throws Exception {

		a_2.d("logoutUserOnBackend - onComplete");
		logoutUserLocally2(true, true);
	}


	/**
	 * Indicates that an error occurred while logging out the user.
	 */
	private void onLogoutError(Throwable throwable) throws Exception {

		// The local logout runs whether the backend call completes or fails.
		a_2.g(throwable, "logoutUserOnBackend: There was an error");

		// Local logout
		logoutUserLocally2(true, true);
	}


	// ###################### Checking Stuff on ABO Response ######################


	/**
	 * Checks the result code of the AboResponse. If it is an allow result, it will continue with the successConsumer.
	 *
	 * @param aboResponse The abo response.
	 */
	private void handleAboResult(AboCredentials aboCredentials, AboUserInfoResponse aboResponse, Consumer<AboUserInfo> successConsumer) {
		// A null customer message stays null and is passed to showError as such.
		String customerMessage = (aboResponse.getCustomerErrorMessage() == null)? null : DeviceUtils.formatText(aboResponse.getCustomerErrorMessage());
		a_2.h("LoginHelper -> handleAboResult customerErrorMessage=%s", customerMessage);
		a_2.h("LoginHelper -> handleAboResult RESULT_CODE=%s", aboResponse.getAboResultCode());

		// The result code must not be null, or the switch throws. An unlisted code reaches
		// default, which calls neither callback and leaves the view attached.
		switch (aboResponse.getAboResultCode()) {
			case "OK":
			case "OK_NOT_SUPPORTED":
			case "ALLOW":
				// The consumer stores the login and starts the premium-content request.
				// onLoginSuccess fires before that request ends, so USER_LOGGED_IN can arrive
				// after it.
				successConsumer.accept(aboResponse.getAboUserInfo());
				callback.onLoginSuccess();
				detachView();
				break;
			case "ERROR":
			case "DENY":
			case "DENY_OR_AUTH_ERROR":
			case "AUTH_ERROR":
				logoutUserLocally2(false, false);

				callback.showError(
						aboResponse.getAboResultCode(),
						customerMessage,
						aboResponse.getCustomerErrorCode());

				detachView();
				break;

			// The view stays attached so the dialog buttons and the later re-verification can
			// still use it.
			case "DENY_DEVICE_LIMIT":
				showDeviceLimitDialog(aboCredentials, aboResponse.getAboResultCode(), customerMessage, aboResponse.getCustomerErrorCode());
				break;

			default:
				break;
		}
	}

	// ###################### Storing Credentials ######################

	/**
	 * Store the username and password locally on the device.
	 *
	 * @param username The username.
	 * @param password The password (OPTIONAL, use null if not used in Basic Authentication).
	 * @param refreshToken The refreshToken (OPTIONAL, use null if not used in OAuth2 Authentication).
	 */
	private void storeBasicLogin(String username, String password, String refreshToken, boolean startSession) {
		a_2.d("loginUserLocallyDefault");

		// Both values are written even when one of them is null or unused.
		prefs.setAboPassword(password);

		prefs.setRefreshToken(refreshToken);

		completeLogin(username, startSession);
	}

	/**
	 * Store the username and refreshToken locally on the device to login the user.
	 *
	 * @param username The username.
	 * @param aboCredentials The credentials as a parameter object.
	 */
	private void storeOAuthLogin(String username, AboCredentials aboCredentials, boolean startSession) {
		a_2.d("loginUserLocallyFromOAuth");

		// OAuth2
		prefs.setOauth2RefreshToken(aboCredentials.getRefreshToken());
		prefs.setOauth2AccessToken(aboCredentials.getAccessToken());
		prefs.setOauth2AccessTokenExpirationDate(aboCredentials.getOauth2AccessTokenExpirationDateInMillis());

		completeLogin(username, startSession);
	}

	/**
	 * Complete the login. Must be called either with an OAuth2 or basic login.
	 */
	private void completeLogin(final String username, boolean startSession) {
		// The part after the first "|" becomes the display name. For example, "12345|Max" gives
		// "Max" and "a|b|c" gives "b|c"; a null name or a name without "|" keeps the stored one,
		// which an ALLOW response saved from the backend's user info.
		String displayName = prefs.getAboUserDisplayName();
		if(username != null && username.contains("|")) {
			// Keep the part behind the "|" sign.
			displayName = username.substring(username.indexOf("|") + 1, username.length());
		}

		prefs.setAboUserDisplayName(displayName);
		prefs.setAboNumber(username);

		// Every caller in this class passes true.
		if (startSession) {
			// Remember that we are logged in.
			prefs.setLoggedIn(true);

			// Start the session.
			sessionManager.registerBookmarkDevice(username);
		}

		tracker.setCustomVariable("userLoggedIn", "true");
		tracker.trackEvent(StatisticEvent2.UserLogin);

		Disposables.dispose(loginDisposable);
		// getStoredCredentials reads the preferences, so this must come after the username and
		// tokens are stored above.
		loginDisposable = service.fetchPremiumContentTypes(getStoredCredentials(), this)
				.subscribeOn(Schedulers.b())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.b())
				.subscribe(
						response -> onPremiumContentFetched(response),
						e -> onPremiumContentError(e)
				);
	}

	/**
	 * Callback for fetchAndSafePremiumContent
	 */
	private void onPremiumContentFetched(AboPremiumContentResponse response) throws Exception {
		a_2.k(LogKt.callerTag()).a("loginUserLocallyLoginMethodIndependent -> fetchAndSafePremiumContentTypes: %s", response);
		// Login messages wait for the premium-content request and are sent on its error path as
		// well.
		sendLoginChangedMessages(true, false);
	}

	/**
	 * Callback for fetchAndSafePremiumContent
	 */
	private void onPremiumContentError(Throwable e) throws Exception {
		//Error during fetchAndSafePremiumContentTypes!
		a_2.g(e, "loginUserLocallyLoginMethodIndependent -> Error during fetchAndSafePremiumContentTypes");
		//Still send the login changed messages
		sendLoginChangedMessages(true, false);
	}

	/**
	 * Saves the abo user info into the preferences.
	 */
	private void saveAboUserInfo2(AboUserInfo aboUserInfo) {
		a_2.k(LogKt.callerTag()).a("saveAboUserInfo() - Inserting abo user info into preferences: %s", aboUserInfo);
		prefs.setAboUserDisplayName(aboUserInfo.getDisplayName());
		prefs.setAboUserId(aboUserInfo.getUserId());
	}

	/**
	 * Send GLOBAL Messages (with events)
	 *
	 * @param isLogin true if we reacted to a login. false if we logged out.
	 */
	private void sendLoginChangedMessages(boolean isLogin, boolean in_sendMessage) {
		a_2.d("sendMessagesAfterLoginChanged");

		// isLogin takes priority, so in_sendMessage only matters for logouts.
		if (isLogin) {
			eventBus.send(RxStringMessageBus.USER_LOGGED_IN);
		} else if (in_sendMessage) {
			eventBus.send(RxStringMessageBus.USER_LOGGED_OUT);
		} else {
			eventBus.send(RxStringMessageBus.USER_LOGGED_OUT_SILENT);
		}

		// All four buses get LOGIN_CHANGED on every login and logout.
		stateBus.send(StateMessage.LOGIN_CHANGED);
		jobBus.send(JobMessage.LOGIN_CHANGED);
		cacheBus.send(CacheMessage.LOGIN_CHANGED);
		sessionBus.send(SessionMessage.LOGIN_CHANGED);
	}

	// Helper

	/**
	 * Save the original Username.
	 *
	 * @param user The username.
	 */
	public void saveLastUsername(String user) {
		prefs.setLastUsername(user);
	}

	/**
	 * Get the username which is saved in the preferences.
	 *
	 */
	public String getStoredUsername() {
		return prefs.getAboNumber();
	}

	/**
	 * Get the password which is saved in the preferences.
	 *
	 * @return password or null.
	 */
	public String getStoredPassword() {
		return prefs.getAboPassword();
	}

	/**
	 * Get the refreshToken which is saved in the preferences.
	 *
	 * @return refreshToken or null.
	 */
	public String getStoredRefreshToken() {
		return prefs.getRefreshToken();
	}

	// The same members under the names the URL actions, the web login and the issue opener use.
	public String getAboNumber() { return getStoredUsername(); }

	public String getAboUsername() { return getStoredUsername(); }

	public String getAboPassword() { return getStoredPassword(); }

	public void loginAboUser(LoginView callerClass, String username, String password, String refreshToken) {
		loginBasic(callerClass, username, password, refreshToken);
	}

	public void loginWithOAuthTokens(LoginView callerClass, String username, String accessToken, String refreshToken, long expireTimeInMillis) {
		loginOAuth(callerClass, username, accessToken, refreshToken, expireTimeInMillis);
	}

	public void logout() { logoutUserOnBackend(); }

	public void logoutUserLocally(boolean sendEventAnalytics, boolean sendMessage) {
		logoutUserLocally2(sendEventAnalytics, sendMessage);
	}


	/**
	 * Callback for confirming the device limit dialog.
	 */
	private void onDeviceLimitConfirmed(AboCredentials aboCredentials, DialogInterface dialogInterface, int which)
	{
		// Confirming frees a device slot and then runs the whole verification again with the same
		// credentials.
		ensureAboDeviceLimit(aboCredentials);
		dialogInterface.dismiss();
	}

	/**
	 * Callback for cancelling the device limit dialog.
	 */
	private void onDeviceLimitCancelled(String resultCode, String customerError, String errorCode, DialogInterface dialogInterface, int which)
	{
		// Declining is handled like a denied login: local logout, then the error.
		logoutUserLocally2(false, false);
		callback.showError(resultCode, customerError, errorCode);
		detachView();
		dialogInterface.dismiss();
	}

	/**
	 * Shows a dialog which indicates that the user has reached the device limit.
	 */
	private void showDeviceLimitDialog(AboCredentials aboCredentials, String resultCode, String customerError, String errorCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(callback.getContext3(), R.style.AppCompatAlertDialogStyle);
		// setCancelable(false) means only the two buttons close the dialog. The flow therefore
		// always ends in re-verification or logout.
		builder.setMessage(callback.getContext3().getString(R.string.error_subscriptionusedontoomanydevices)).setCancelable(false)
				.setPositiveButton(R.string.ok, (dialog, which) -> onDeviceLimitConfirmed(aboCredentials, dialog, which))
				.setNegativeButton(R.string.no, (dialog, which) -> onDeviceLimitCancelled(resultCode, customerError, errorCode, dialog, which));

		AlertDialog alert = builder.create();
		alert.show();
	}

	// 	*********************** Ensure the Device Limit Stuff ***********************

	/**
	 * Method to logout active devices (on backend).
	 * On success it verifies the user again.
	 */
	private void ensureAboDeviceLimit(AboCredentials aboCredentials) {

		// Register a listener which gets called when we can logout all devices.
		Disposables.dispose(ensureLimitDisposable);
		// This call takes no credentials. They are only captured for the re-verification on
		// completion.
		ensureLimitDisposable = service.ensureAboDeviceLimit()
			    .subscribeOn(Schedulers.b())
				.unsubscribeOn(Schedulers.b())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						() -> onEnsureDeviceLimitComplete(aboCredentials),
						throwable -> onDeviceLimitError(throwable)
				);
	}

	/**
	 * Called on the completion of the ensure device limit callback.
	 */
	private void onEnsureDeviceLimitComplete(AboCredentials aboCredentials) throws Exception {
		a_2.d("LoginHelper -> ensureAboDeviceLimit - onComplete");
		a_2.d("LoginHelper -> callback from method: %s", callback);
		// verifyUser keeps the current callback because the DENY_DEVICE_LIMIT branch left it
		// attached.
		verifyUser(callback, aboCredentials);

	}


	/**
	 * onError is called when trying to determine abo DeviceLimit.
	 */
	private void onDeviceLimitError(Throwable throwable) throws Exception {
		a_2.g(throwable, "LoginHelper -> ensureAboDeviceLimit: There was an error");

		// Unlike the verification error paths, this does not log out locally.
		callback.showError("ERROR", callback.getContext3().getString(R.string.error_verify_login_error), null);
		detachView();
	}

	//##########################  Reset this helper  ##########################

	public boolean isLoggedIn()
	{
		return prefs.isLoggedIn();
	}

	public boolean hasStoredUsername()
	{
		// Logout stores "", so an empty username counts as none.
		return !TextUtils.isEmpty(getStoredUsername());
	}

	/**
	 * Remove Reference to the LoginView.
	 */
	private void detachView()
	{
		if(callback!=null)
			callback = null;
	}

	private void attachView(LoginView callerClass)
	{
		// A null callerClass leaves callback null, and the next callback use throws.
		if(callback == null)
			callback = callerClass;
	}

	// Signs out of AppAuth session.
	public void signOutFromAppAuth(final Activity activity, Runnable clearLocalState, ActivityResultLauncher<Intent> launcher){
		a_2.l("OAuth -> signOutFromAppAuth");

		final AuthStateManager authStateManager = AuthStateManager.Companion.getInstance(context);
		AuthState currentState = authStateManager.getAuthState();

		// Only sign out if the current state indicates that we're signed in.
		if (currentState.isAuthorized()) {

			AuthorizationServiceConfiguration config = currentState.getAuthorizationServiceConfiguration();

			// clearLocalState runs and the end-session intent launches only when an end-session
			// endpoint is configured. Without one, only the AuthState below is reset.
			if(config != null && config.endSessionEndpoint != null) {

				// Clear local state before signing out of session.
				clearLocalState.run();

				a_2.k(LogKt.callerTag()).o("OAuth -> signOutFromAppAuth - signOutFromAppAuthChromeSession endSessionEndpoint=%s, hasIdToken=%s, authState=%s, isAuthorized=%s",
						config.endSessionEndpoint, currentState.getIdToken() != null, currentState, currentState.isAuthorized());
				EndSessionRequest request = new EndSessionRequest.Builder(config)
						.setIdTokenHint(currentState.getIdToken())
						.setPostLogoutRedirectUri(Uri.parse(service.getBookmarkRepository().getAboSettings().getRedirectUrl()))
						.build();

				AuthorizationService authorizationService = new AuthorizationService(activity);
				Intent endSessionIntent = authorizationService.getEndSessionRequestIntent(request);

				launcher.launch(endSessionIntent);

				authorizationService.dispose();
			}

			// Clear local state
			a_2.l("OAuth -> signOutFromAppAuth - clearAppAuthLocalState");
			// The fresh state is saved whether or not the end-session intent was launched. Only
			// the last registration response is carried over, when it is non-null.
			AuthState localState = new AuthState();
			if(currentState.getLastRegistrationResponse() != null) {
				localState.update(currentState.getLastRegistrationResponse());
			}
			authStateManager.replaceState(localState);

			a_2.k(LogKt.callerTag()).o("OAuth -> signOutFromAppAuth - clearAppAuthLocalState authState=%s, isAuthorized=%s", localState, localState.isAuthorized());
		} else {
			a_2.l("OAuth -> signOutFromAppAuth - no need, current state is not authorized");
		}
	}
}
