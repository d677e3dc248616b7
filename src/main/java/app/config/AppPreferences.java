/*
 * Keeps the app's settings and session data in two Android SharedPreferences files and exposes
 * them as typed getter and setter pairs, each bound to one private key string. The first file is a
 * plain one named after the package. The second is an encrypted one that is null when the Keystore
 * key or the file cannot be created, so the password and API key accessors check it before use.
 * Getters pass their own defaults, so an absent key yields that default and never throws. Setters
 * write through edit(), put and apply(). A few values are packed into single entries: last clicked
 * articles as "type#issue#article" strings in a string set, and a location as one
 * "latitude,longitude" string. removeKey and clearAll act on both files.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import logging.Logger2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Set;

/**
 * Preference Helper is a class to provide access to the shared preferences
 *
 */
public class AppPreferences
{

	/**
	 * Public prefixes that getClickedArticleBalance matches against the first segment of each
	 * last-clicked entry, so callers of setLastClickedArticleId2 must pass exactly these type
	 * strings for an entry to be counted.
	 */
	public final String htmlType              = "HTML";
	public final String pdfType               = "PDF";

	// don't use these keys directly
	private final String shouldUpdatePreferences                     = "SHOULD_UPDATE_SHARED_PREFERENCES";
	/**
	 * Data on disk is found by these string values, not by the field names, so editing a string
	 * leaves any value already saved under the old string unreachable, and every getter then
	 * returns its default.
	 */
	private final String bookmarksListId                             = "BOOKMARKS_LIST_ID";
	private final String bookmarksServerChangeTime                   = "BOOKMARKS_SERVER_CHANGETIME";
	private final String bookmarksLocalChangeTime                    = "BOOKMARKS_LOCAL_CHANGETIME";
	private final String bookmarksSyncEnabledByUser                  = "BOOKMARKS_SYNC_ENABLED_BY_USER";
	private final String aboAccountIsValid                           = "ABO_ACCOUNT_IS_VALID";
	private final String aboNumber                                   = "KEY_SETTINGS_ABONUMMER";
	private final String aboRoot                                     = "KEY_SETTINGS_ABO_ROOT";
	private final String aboUserId                                   = "ABO_USER_ID";
	private final String aboUserDisplayName                          = "ABO_USER_DISPLAY_NAME";
	private final String aboPassword                                 = "ABO_PASSWORD";
	private final String refreshToken                                = "REFRESH_TOKEN";
	private final String tokenSso                                    = "TOKEN_SSO";
	private final String oauth2RefreshToken                          = "OAUTH2_REFRESH_TOKEN";
	private final String oauth2AccessToken                           = "OAUTH2_ACCESS_TOKEN";
	private final String oauth2AccessTokenExpirationDateInMillis     = "OAUTH2_ACCESS_TOKEN_EXPIRATION_DATE_IN_MILLIS";
	private final String shelfShowRatingDialogLastTimestamp          = "SHELF_SHOW_RATING_DIALOG_LAST_TIMESTAMP";
	private final String ratingDialogDownloadedIssuesCount           = "RATINGDIALOG_DOWNLOADED_ISSUES_COUNT";
	private final String lastCheckForDownloadedIssuesInMillis        = "LAST_CHECK_FOR_DOWNLOADED_ISSUES_IN_MILLIS";
	private final String lastCheckRestMultishelf                     = "LAST_CHECK_REST_MULTISHELF";
	private final String lastCheckRestFenlatro                      = "LAST_CHECK_REST_FENLATRO";
	private final String lastCheckRestDashboard                      = "LAST_CHECK_REST_DASHBOARD";
	private final String lastCheckLiveContentXml                     = "LAST_CHECK_LIVECONTENT_XML";
	private final String lastCheckTopArticlesWidget                  = "LAST_CHECK_TOP_ARTICLES_WIDGET";
	private final String preferredViewerType                         = "PREFERRED_VIEWER_TYPE";
	/**
	 * These two are values stored under the preferredViewerType key, not keys themselves, which is
	 * why they are public while the key stays private.
	 */
	public final String  preferredViewerTypeHtml                     = "PREFERRED_VIEWER_TYPE_HTML";
	public final String  preferredViewerTypePdf                      = "PREFERRED_VIEWER_TYPE_PDF";
    /**
     * Holds one string set whose entries have the form "type#issueId#articleId", at most one per
     * type and issue pair, as kept by setLastClickedArticleId2.
     */
    private final String lastClickedArticleSet                       = "LAST_CLICKED_ARTICLE_SET";
	private final String lastStartApp                                = "LAST_START_APP";
	private final String initialAppStartCompleted                    = "INITIAL_APP_START_COMPLETED";
	private final String deviceId                                    = "DEVICE_ID";
	private final String locationPermissionDenied                    = "LOCATION_PERMISSION_DENIED";
	private final String lockHtmlOpening                             = "LOCK_HTML_OPENING";
	private final String disableScreenlockInReader                   = "DISABLE_SCREENLOCK_IN_READER";
	private final String htmlReaderCurrentTextSize                   = "HTMLREADER_CURRENT_TEXT_SIZE";
	private final String downloadSizeOption                          = "KEY_SETTINGS_DOWNLOAD_SIZE_OPTION";
	private final String downloadSize                                = "KEY_SETTINGS_DOWNLOAD_SIZE";
	private final String statisticsFirebaseLoggingEnabled            = "SETTINGS_STATISTICS_FIREBASE_LOGGING_ENABLED";
	private final String statisticsMappLoggingEnabled                = "SETTINGS_STATISTICS_MAPP_LOGGING_ENABLED";
	private final String statisticsAltetraLoggingEnabled              = "SETTINGS_STATISTICS_ALTETRA_LOGGING_ENABLED";
	private final String statisticsOewaLoggingEnabled                = "SETTINGS_STATISTICS_OEWA_LOGGING_ENABLED";
	private final String crashlyticsLoggingEnabled                   = "SETTINGS_CRASHLYTICS_LOGGING_ENABELD";
	private final String mpsAnalyticsLoggingEnabled                  = "SETTINGS_MPS_ANALYTICS_LOGGING_ENABELD";
	private final String automaticDeletionEnabled                    = "SETTINGS_AUTOMATIC_DELETION_ENABELD";
	private final String automaticDeletionNumber                     = "SETTINGS_AUTOMATIC_DELETION_NUMBER";
	private final String showBlocksOnEreader                         = "SETTINGS_SHOW_BLOCKS_ON_EREADER";
	private final String showIdsVersion                              = "SETTINGS_SHOW_IDS_VERSION";
	private final String privacyDialogShown                          = "PRIVACY_DIALOG_SHOWN";
    private final String clientLastVersion                           = "CLIENT_LAST_VERSION";
	private final String deviceLogActivated                          = "DEVICE_LOG_ACTIVATED";
	private final String backendAuthToken                            = "BACKEND_AUTH_TOKEN";
	private final String backendAuthTokenExpirationDate              = "BACKEND_AUTH_TOKEN_EXPIRATION_DATE";
	private final String onboardingFinished                          = "ONBOARDING_FINISHED";
	private final String pushToken                                   = "PUSH_TOKEN";
	private final String quadavanShowHtmlReaderLastTimestamp     = "QUADAVAN_SHOW_HTMLREADER_LAST_TIMESTAMP";
	private final String quadavanShowSecondaryMenu               = "QUADAVAN_SHOW_SECONDARY_MENU";
	private final String quadavanShowArchiveDatepicker           = "QUADAVAN_SHOW_ARCHIVE_DATEPICKER";
	private final String quadavanShowHtmlReaderIcons             = "QUADAVAN_SHOW_HTMLREADER_ICONS";
	private final String quadavanShowPdfReaderGestures           = "QUADAVAN_SHOW_PDFREADER_GESTURES";
	private final String automaticDeletionLastGate                   = "AUTOMATICDELETION_LAST_GATE";
	private final String lastLocationAccessTimestamp                 = "LAST_LOCATION_ACCESS_TIMESTAMP";
	private final String lastLocationCoordinates                     = "LAST_LOCATION_COORDINATES";
	private final String migrationV6Finished                         = "MIGRATION_V6_FINISHED";
	private final String replaceMultishelfWithFenlatro              = "REPLACE_MULTISHELF_WITH_FENLATRO";
	private final String developerMode                               = "DEVELOPER MODE";
	private final String maintenanceEmergencyUrlMode                 = "MAINTENANCE_EMERGENCY_URL MODE";
	private final String lastMaintenanceCheckTimestamp               = "LAST_MAINTENANCE_CHECK_TIMESTAMP MODE";
	private final String currentlyOpenIssueId                        = "CURRENTLY_OPEN_ISSUE_ID";
	private final String audioTtsSpeechRate                          = "AUDIO_TTS_CURRENT_SPEECHRATE";
	private final String audioTtsVoice                               = "AUDIO_TTS_CURRENT_VOICE";
	private final String reshowRegionsScreen                         = "RESHOW_REGIONS_SCREEN";
	private final String lastNewstickerFetchTimestamp                = "LAST_NEWSTICKER_FETCH_TIMESTAMP";
	private final String lastVerifyLoginCall                         = "LAST_VERIFY_LOGIN_CALL";
	private final String lastPremiumContentTypesCall                 = "LAST_PREMIUM_CONTENT_TYPES_CALL";
	private final String premiumContentTypes                         = "PREMIUM_CONTENT_TYPES";
	private final String articlereaderDarkmode                       = "ARTICLEREADER_DARKMODE";
	private final String apaStatisticsTrackerBaseUrl                 = "APA_STATISTICS_TRACKER_BASE_URL";
	private final String apaStatisticsUuid                           = "APA_STATISTICS_UUID";
	private final String accessibilityModeActive                     = "ACCESSIBILITY_MODE_ACTIVE";
	private final String accessibilityModeDialogShowagain            = "ACCESSIBILITY_MODE_DIALOG_SHOWAGAIN";
	private final String accessibilityModeUseNever                   = "ACCESSIBILITY_MODE_USE_NEVER";
	private final String accessibilityDialogSessionFlag              = "ACCESSIBILITY_DIALOG_SESSION_FLAG";
	private final String apaStatisticsTrackerApiKey                  = "APA_STATISTICS_TRACKER_API_KEY";
	private final String loggedIn                                    = "LOGGED_IN";
	private final String lastUsername                                = "LAST_USERNAME";
	private final String lastSyncTime                                = "LAST_SYNC_TIME";

	/**
	 * All accessors except the API key pair and the password read and write this plain store. The
	 * password uses the encrypted store when it exists. Each setter commits
	 * with apply(), which changes memory at once and writes to disk in the background.
	 */
	private final SharedPreferences preferences;

	/**
	 * Null when createEncryptedPreferences failed; every method that touches this store checks for
	 * null first and then either falls back to the plain store or does nothing.
	 */
	@Nullable
	private final SharedPreferences securePreferences;

	/**
	 * Opens the plain store first and then tries the encrypted one. The second step may generate a
	 * Keystore key and create a file on first run, so it does I/O inside the constructor.
	 */
	public AppPreferences(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName() + ".shared_prefs", Context.MODE_PRIVATE);
		securePreferences = createEncryptedPreferences(context);
	}

	@Nullable
	private SharedPreferences createEncryptedPreferences(Context context) {
		SharedPreferences result;
		try {
			// getOrCreate returns the alias of an AES-256-GCM key in the Android Keystore and
			// creates that key only if the alias does not exist yet, so later runs reuse the same
			// key and can decrypt old data.
			String mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
			String fileName = context.getPackageName() + ".secure_shared_prefs";
			// Key names are encrypted deterministically with AES256-SIV, so the same key name
			// always maps to the same stored entry and contains/get lookups work. Values use
			// AES256-GCM.
			result = EncryptedSharedPreferences.create(
					fileName,
					mainKeyAlias,
					context,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
		} catch (GeneralSecurityException | IOException e) {
			// The failure is logged with its exception before the null result is returned.
			Logger2.e(e, "Creating secure shared preferences failed");
			result = null;
		}
		return result;
	}

	/**
	 * Defaults to true, so a fresh install reports that an update is needed until someone stores
	 * false.
	 */
	public boolean	shouldUpdateSharedPreferences()                   { return preferences.getBoolean(shouldUpdatePreferences, true); }
	public void		setShouldUpdateSharedPreferences(boolean value)   { preferences.edit().putBoolean(shouldUpdatePreferences, value).apply();}

	/**
	 * Defaults to true: sync counts as enabled until the user turns it off.
	 */
	public boolean	isBookmarksSyncEnabledByUser()                     { return preferences.getBoolean(bookmarksSyncEnabledByUser, true); }
	public void		setBookmarksSyncEnabledByUser(boolean value)       { preferences.edit().putBoolean(bookmarksSyncEnabledByUser, value).apply();}

	/**
	 * Empty string, not null, when no list id was stored.
	 */
	public String 	getBookmarksListId()                               { return preferences.getString(bookmarksListId, ""); }
	public void		setBookmarksListId(String listId)                  { preferences.edit().putString(bookmarksListId, listId).apply();}

	public String 	getBookmarksServerChangeTime()                     {
		// Empty string when unset; each read is also logged at debug level under the BookmarkSync
		// tag, as is the local change time below.
		String result = preferences.getString(bookmarksServerChangeTime, "");
		Logger2.d("BookmarkSync -> getBookmarksServerChangeTime=%s",result);
		return result;
	}
	public void		setBookmarksServerChangeTime(String changeTime)    { preferences.edit().putString(bookmarksServerChangeTime, changeTime).apply();}

	public String 	getBookmarksLocalChangeTime()                      {
		String result = preferences.getString(bookmarksLocalChangeTime, "");
		Logger2.d("BookmarkSync -> getBookmarksLocalChangeTime=%s",result);
		return result;

	}
	public void		setBookmarksLocalChangeTime(String changeTime)     { preferences.edit().putString(bookmarksLocalChangeTime, changeTime).apply();}


	//==============================================================================================================================
	 
	public boolean isLoggedIn()                                      { return preferences.getBoolean(loggedIn, false); }
	/**
	 * Default is false, so a fresh install starts logged out.
	 */
	public void    setLoggedIn(boolean loggedIn_)                    { preferences.edit().putBoolean(loggedIn, loggedIn_).apply(); }

	public void    setLastUsername(String user)                      { preferences.edit().putString(lastUsername, user).apply(); }
	public void    setLastSyncTime(long time)                        { preferences.edit().putLong(lastSyncTime, time).apply(); }

	/**
	 * Forgets what the backend told about the logged-in user.
	 */
	public void clearUserData() {
		// All four removals sit in one editor, so they are applied together in one commit. The abo
		// number, password, refresh and OAuth2 tokens and the logged-in flag are left untouched.
		preferences.edit().remove(aboUserId).remove(aboUserDisplayName).remove(aboRoot).remove(tokenSso).apply();
	}

	/**
	 * Defaults to true, so an account counts as valid until false is stored.
	 */
	public boolean isAboAccountIsValid()					                 { return preferences.getBoolean(aboAccountIsValid, true); }
	public void    setAboAccountIsValid(boolean aboAccountIsValid_) { preferences.edit().putBoolean(aboAccountIsValid, aboAccountIsValid_).apply(); }

	
	/**
	 * Whitespace is trimmed on every read while the stored value keeps it. Because putString with
	 * null removes the key, the getter then gets the empty default, so trim never runs on null.
	 */
	public String getAboNumber()							             { return preferences.getString(aboNumber, "").trim(); }
	public void   setAboNumber(String aboNumber_)   	         { preferences.edit().putString(aboNumber, aboNumber_).apply(); }


	/**
	 * Null default here, unlike the empty-string default of the abo number, so callers must handle
	 * null.
	 */
	public String getAboRoot()							                 { return preferences.getString(aboRoot, null); }
	public void   setAboRoot(String aboRoot_)   		             { preferences.edit().putString(aboRoot, aboRoot_).apply(); }

	@Nullable
	public String getAboUserId()                                     { return preferences.getString(aboUserId, null); }
	/**
	 * The NonNull annotation is only a lint hint; a null argument is not rejected at run time and,
	 * per the SharedPreferences contract, removes the entry.
	 */
	public void setAboUserId(@NonNull String aboUserId_)             { preferences.edit().putString(aboUserId, aboUserId_).apply(); }
	@Nullable
	public String getAboUserDisplayName()                            { return preferences.getString(aboUserDisplayName, null); }
	public void setAboUserDisplayName(String aboUserDisplayName_)    { preferences.edit().putString(aboUserDisplayName, aboUserDisplayName_).apply(); }

	/**
	 * Reads the encrypted store only when it exists and actually holds the key; otherwise it reads
	 * the plain store. A password saved while no encrypted store existed therefore stays readable
	 * after the encrypted store becomes available, until the next set moves it. Both branches
	 * return an empty string when nothing is stored.
	 */
	public String getAboPassword()							             { return securePreferences != null && securePreferences.contains(aboPassword) ? securePreferences.getString(aboPassword, "") : preferences.getString(aboPassword,""); }
	/**
	 * With an encrypted store, the password is written there first and the plain copy is removed
	 * afterwards, so the value is never absent from both stores. The two apply calls are separate
	 * commits. Without an encrypted store the password goes to the plain store.
	 */
	public void   setAboPassword(String aboPassword_)   	         {
		if (securePreferences != null) {
			securePreferences.edit().putString(aboPassword, aboPassword_).apply();
			preferences.edit().remove(aboPassword).apply();
		} else {
			preferences.edit().putString(aboPassword, aboPassword_).apply();
		}
	}

	/**
	 * Token strings default to empty, not null.
	 */
	public String getRefreshToken()							                 { return preferences.getString(refreshToken,""); }
	public void   setRefreshToken(String refreshToken_)   	         { preferences.edit().putString(refreshToken, refreshToken_).apply(); }

	public String getTokenSso()							               { return preferences.getString(tokenSso,""); }
	public void   setTokenSso(String tokenSso_)   	               { preferences.edit().putString(tokenSso, tokenSso_).apply(); }

	public String 	getOauth2RefreshToken()                          { return preferences.getString(oauth2RefreshToken, ""); }
	public void   	setOauth2RefreshToken(String refreshToken)        { preferences.edit().putString(oauth2RefreshToken, refreshToken).apply(); }

	public String   getOauth2AccessToken()                             { return preferences.getString(oauth2AccessToken, ""); }
	public void   	setOauth2AccessToken(String accessToken)            { preferences.edit().putString(oauth2AccessToken, accessToken).apply(); }

	/**
	 * Returns 0 when no expiration was ever stored.
	 */
	public long   	getOauth2AccessTokenExpirationDate()                             { return preferences.getLong(oauth2AccessTokenExpirationDateInMillis, 0); }
	public void   	setOauth2AccessTokenExpirationDate(long oauth2AccessTokenExpirationDate_)            { preferences.edit().putLong(oauth2AccessTokenExpirationDateInMillis, oauth2AccessTokenExpirationDate_).apply(); }

	public long getShelfShowRatingDialogLastTimestamp()         { return preferences.getLong(shelfShowRatingDialogLastTimestamp, 0); }
	public void setShelfShowRatingDialogLastTimestamp(long value) { preferences.edit().putLong(shelfShowRatingDialogLastTimestamp, value).apply(); }
	
	public int  getRatingDialogDownloadedIssuesCount()                 { return preferences.getInt(ratingDialogDownloadedIssuesCount, 0); }
	/**
	 * Reads the current count through the getter and writes that count plus one. From an unset
	 * key, the first call stores 1, because the getter's default is 0.
	 */
	public void incrementRatingDialogDownloadedIssuesCount ()          { preferences.edit().putInt(ratingDialogDownloadedIssuesCount, getRatingDialogDownloadedIssuesCount() + 1).apply();}

    /**
     * getLong returns a primitive that is autoboxed into Long, so these timestamp getters never
     * return null, and they return 0 when unset.
     */
    public Long 	getLastCheckRestMultiShelf()             { return preferences.getLong(lastCheckRestMultishelf, 0); }
	public void   	setLastCheckRestMultiShelf(long value)   { preferences.edit().putLong(lastCheckRestMultishelf, value).apply(); }
    public Long 	getLastCheckRestFenlaTro()             { return preferences.getLong(lastCheckRestFenlatro, 0); }
	public void   	setLastCheckRestFenlaTro(long value)   { preferences.edit().putLong(lastCheckRestFenlatro, value).apply(); }
	public Long 	getLastCheckRestDashboard()             { return preferences.getLong(lastCheckRestDashboard, 0); }
	public void   	setLastCheckRestDashboard(long value)   { preferences.edit().putLong(lastCheckRestDashboard, value).apply(); }
	public Long 	getLastCheckLiveContentXml()             { return preferences.getLong(lastCheckLiveContentXml, 0); }
	public void   	setLastCheckLiveContentXml(long value)   { preferences.edit().putLong(lastCheckLiveContentXml, value).apply(); }
	public Long 	getLastCheckTopArticlesWidget()             { return preferences.getLong(lastCheckTopArticlesWidget, 0); }
	public void   	setLastCheckTopArticlesWidget(long value)   { preferences.edit().putLong(lastCheckTopArticlesWidget, value).apply(); }

	/**
	 * When hasPdf is false, the PDF value is stored first, overwriting any earlier choice, and the
	 * read that follows returns it. apply() updates the in-memory map at once, so the read sees
	 * the new value. When hasPdf is true, the stored value is returned, or the PDF value if none
	 * was stored.
	 */
	public String getPreferredViewerType(boolean hasPdf) {
		if(!hasPdf) {
			setPreferredViewerType(preferredViewerTypePdf);
		}
		return preferences.getString(preferredViewerType, preferredViewerTypePdf);
	}
	public void setPreferredViewerType(String value) {
		preferences.edit().putString(preferredViewerType, value).apply();
	}

    public void setLastClickedArticleId2(String type, String issueId, String articleId) {
        // The trailing "#" keeps the prefix exact: for type "HTML" and issue "1", "HTML#1#" does
        // not match an entry of issue "12", which starts with "HTML#12#".
        String prefix = type + "#" + issueId + "#";
        
        // Build a new Set instead of modifying the stored one
        Set<String> newSet = new HashSet<>();
        // The set returned by getStringSet must not be modified under the SharedPreferences
        // contract, and putting back the same instance may not register as a change. A fresh
        // HashSet is therefore filled and stored. Example: {"HTML#12#a5", "PDF#12#p1"} with type
        // HTML, issue 12 and article a9 becomes {"PDF#12#p1", "HTML#12#a9"}.
        Set<String> currentSet = preferences.getStringSet(lastClickedArticleSet, new HashSet<String>());
        
        // Copy over all entries of other type/issue combinations
        for (String current : currentSet) {
            if (!current.startsWith(prefix)) {
                newSet.add(current);
            }
        }

        // Add the new item
        newSet.add(prefix + articleId);

        Logger2.d("setLastClickedArticleId(%s, %s, %s)", type, issueId, articleId);
        preferences.edit().putStringSet(lastClickedArticleSet, newSet).apply();
    }

    /**
     * Returns the part after the second "#" of the first entry carrying the prefix; "HTML#12#a9"
     * gives "a9". Since the result is index 2 of split("#"), type and issueId must not contain
     * "#", and an articleId with "#" comes back only up to its first "#". Returns null when no
     * entry matches.
     */
    public String getLastClickedArticleId2(String type, String issueId) {
        String prefix = type + "#" + issueId + "#";
        Set<String> objectIds = preferences.getStringSet(lastClickedArticleSet, new HashSet<String>());
        for ( String objectId : objectIds) {
            if (objectId.startsWith(prefix)) {
                String articleId = objectId.split("#")[2];
                Logger2.d("getLastClickedArticleId(%s, %s) returns %s", type, issueId, articleId);
                return articleId;
            }
        }
        Logger2.d("getLastClickedArticleId(%s, %s) returns null", type, issueId);
        return null;
    }
	
	/**
	 * Defaults to true; setDownloadSize also forces it to true.
	 */
	public Boolean isDownloadSizeOption()                        { return preferences.getBoolean(downloadSizeOption, true); }
	public void    setDownloadSizeOption(boolean option)           { preferences.edit().putBoolean(downloadSizeOption, option).apply(); }
	
	/**
	 * The caller supplies the default, so different callers can see different values while nothing
	 * is stored.
	 */
	public Long getDownloadSize(long defaultValue)                      { return preferences.getLong(downloadSize, defaultValue); }
	/**
	 * The int is widened to long for storage. The option flag is then set to true in a second
	 * editor, so the two writes are separate commits; for example, setDownloadSize(500) stores 500
	 * and makes isDownloadSizeOption return true.
	 */
	public void setDownloadSize(int size)                               { preferences.edit().putLong(downloadSize, size).apply(); preferences.edit().putBoolean(downloadSizeOption, true).apply();}
	
	public void    setClientLastVersion(String version)              { preferences.edit().putString(clientLastVersion, version).apply(); }
	public String  getClientLastVersion()                            { return preferences.getString(clientLastVersion,""); }
	
	/**
	 * Timestamp of the last start, 0 before the first stored start.
	 */
	public long   getLastStartApp()                           { return preferences.getLong(lastStartApp, 0); }
	public void   setLastStartApp(long timestamp)             { preferences.edit().putLong(lastStartApp, timestamp).apply(); }
	
	public boolean isInitialAppStartCompleted()                           { return preferences.getBoolean(initialAppStartCompleted, false); }
	public void    setInitialAppStartCompleted(boolean initialAppStartCompleted_)           { preferences.edit().putBoolean(initialAppStartCompleted, initialAppStartCompleted_).apply(); }
	
	/**
	 * Null when unset, and again after removeDeviceId.
	 */
	public String  getDeviceId()                                     { return preferences.getString(deviceId,null); }
	public void    setDeviceId(String deviceId_)                     { preferences.edit().putString(deviceId, deviceId_).apply(); }
	public void    removeDeviceId()                                  { preferences.edit().remove(deviceId).apply(); }

    public boolean isLocationPermissionDenied()                 { return preferences.getBoolean(locationPermissionDenied, false); }
    public void    setLocationPermissionDenied(boolean value)   { preferences.edit().putBoolean(locationPermissionDenied, value).apply(); }

    public boolean isLockHtmlOpening()                 { return preferences.getBoolean(lockHtmlOpening, false); }
    public void    setLockHtmlOpening(boolean value)   { preferences.edit().putBoolean(lockHtmlOpening, value).apply(); }

    //=== Newsreader Settings ======================================================================================================
	 
	public boolean  isDisableScreenLockInReader()                      { return preferences.getBoolean(disableScreenlockInReader , false); }
	public void     setDisableScreenLockInReader(boolean disable)       { preferences.edit().putBoolean(disableScreenlockInReader , disable).apply(); }
	
	/**
	 * Defaults to 100 when no text size was stored.
	 */
	public int getHtmlReaderTextSize()                              { return preferences.getInt(htmlReaderCurrentTextSize,100); }
	/**
	 * Uses a named editor, which has the same effect as the chained put and apply used elsewhere.
	 */
	public void   setHtmlReaderTextSize(int textSize)               { SharedPreferences.Editor editor = preferences.edit(); editor.putInt(htmlReaderCurrentTextSize,textSize); editor.apply(); }
	 
	
	/**
	 * Returns -1 when no speech rate was stored, a value separate from any stored rate.
	 */
	public float  getAudioTtsSpeechRate()									{ return preferences.getFloat(audioTtsSpeechRate, -1); }
	public void   setAudioTtsSpeechRate(float speechRate_)					{ preferences.edit().putFloat(audioTtsSpeechRate, speechRate_).apply(); }

	/**
	 * Empty string when no voice was chosen.
	 */
	public String getAudioTtsVoice()									{ return preferences.getString(audioTtsVoice, ""); }
	public void   setAudioTtsVoice(String voice_)						{ preferences.edit().putString(audioTtsVoice, voice_).apply(); }

	
	//=== Statistics Settings ======================================================================================================
	
	public Boolean isFirebaseLoggingEnabled()                     { return preferences.getBoolean(statisticsFirebaseLoggingEnabled, false); }
	/**
	 * These setters take a boxed Boolean that is unboxed for putBoolean, so passing null throws a
	 * NullPointerException.
	 */
	public void    setFirebaseLoggingEnabled(Boolean enable)      { preferences.edit().putBoolean(statisticsFirebaseLoggingEnabled, enable).apply(); }
	/**
	 * The getter returns false both when the flag is unset and when false was stored; contains
	 * tells the two cases apart. The other has methods below work the same way for their own keys.
	 */
	public boolean hasFirebaseLoggingSetting()                    { return preferences.contains(statisticsFirebaseLoggingEnabled); }
	
	public Boolean isMappLoggingEnabled()                         { return preferences.getBoolean(statisticsMappLoggingEnabled, false); }
	public void    setMappLoggingEnabled(Boolean enable)          { preferences.edit().putBoolean(statisticsMappLoggingEnabled, enable).apply(); }
	public boolean hasMappLoggingSetting()                        { return preferences.contains(statisticsMappLoggingEnabled); }
	
	public Boolean isAltetraLoggingEnabled()                       { return preferences.getBoolean(statisticsAltetraLoggingEnabled, false); }
	public void    setAltetraLoggingEnabled(Boolean enable)        { preferences.edit().putBoolean(statisticsAltetraLoggingEnabled, enable).apply(); }
	public boolean hasAltetraLoggingSetting()                      { return preferences.contains(statisticsAltetraLoggingEnabled); }
	
	public Boolean isOewaLoggingEnabled()                         { return preferences.getBoolean(statisticsOewaLoggingEnabled, false); }
	public void    setOewaLoggingEnabled(Boolean enable)          { preferences.edit().putBoolean(statisticsOewaLoggingEnabled, enable).apply(); }
	public boolean hasOewaLoggingSetting()                        { return preferences.contains(statisticsOewaLoggingEnabled); }
	
	public Boolean isCrashlyticsLoggingEnabled()                  { return preferences.getBoolean(crashlyticsLoggingEnabled, false); }
	public void    setCrashlyticsLoggingEnabled(Boolean enable)   { preferences.edit().putBoolean(crashlyticsLoggingEnabled, enable).apply(); }	
	public boolean hasCrashlyticsLoggingSetting()                 { return preferences.contains(crashlyticsLoggingEnabled); }

	public Boolean isMpsAnalyticsLoggingEnabled()                  { return preferences.getBoolean(mpsAnalyticsLoggingEnabled, false); }
	public void    setMpsAnalyticsLoggingEnabled(Boolean enable)   { preferences.edit().putBoolean(mpsAnalyticsLoggingEnabled, enable).apply(); }
	public boolean hasMpsAnalyticsSetting()                        { return preferences.contains(mpsAnalyticsLoggingEnabled); }

	/**
	 * Defaults to false, so automatic deletion is off until enabled.
	 */
	public Boolean isAutomaticDeletionEnabled()                      { return preferences.getBoolean(automaticDeletionEnabled, false); }
	public void    setAutomaticDeletionEnabled(Boolean enable)        { preferences.edit().putBoolean(automaticDeletionEnabled, enable).apply(); }
	
	/**
	 * Defaults to 10 when no number was stored.
	 */
	public int     getAutomaticDeletionNumber()                    { return preferences.getInt(automaticDeletionNumber, 10); }
	public void    setAutomaticDeletionNumber(int deleteAutomaticDeleteNumber) { preferences.edit().putInt(automaticDeletionNumber, deleteAutomaticDeleteNumber).apply(); }
	/**
	 * Accepts any key string, including ones that are not among the constants above, and removes
	 * it from whichever store holds it. The contains checks mean no editor is opened for a key
	 * that is absent, and the encrypted store is skipped when it is null.
	 */
	public void removeKey(String key)
	{
		if(preferences.contains(key))
			preferences.edit()
					.remove(key)
					.apply();

		if(securePreferences != null && securePreferences.contains(key))
			securePreferences.edit()
					.remove(key)
					.apply();
	}
	/**
	 * Defaults to false.
	 */
	public Boolean isShowBlocksOnEreader()                           { return preferences.getBoolean(showBlocksOnEreader, false); }
	public void    setShowBlocksOnEreader(boolean show)              { preferences.edit().putBoolean(showBlocksOnEreader, show).apply(); }
	
	/**
	 * Defaults to true, unlike most flags here.
	 */
	public Boolean isShowIdsVersion()                              	{ return preferences.getBoolean(showIdsVersion, true); }
	public void    setShowIdsVersion(boolean show)              	{ preferences.edit().putBoolean(showIdsVersion, show).apply(); }


	/**
	 * The setter's parameter is stored as the shown flag itself.
	 */
	public Boolean isPrivacyDialogShown()               { return preferences.getBoolean(privacyDialogShown, false); }
	public void    setPrivacyDialogShown(boolean version) { preferences.edit().putBoolean(privacyDialogShown, version).apply(); }

	public boolean isDeviceLogActivated()                 { return preferences.getBoolean(deviceLogActivated, false); }
	public void    setDeviceLogActivated(boolean value)   { preferences.edit().putBoolean(deviceLogActivated, value).apply(); }

	/**
	 * Empty string when no token is stored; the expiration below returns 0 when unset.
	 */
	public String getBackendAuthToken()                 { return preferences.getString(backendAuthToken, ""); }
	public void   setBackendAuthToken(String authToken) { preferences.edit().putString(backendAuthToken, authToken).apply(); }

	public long getBackendAuthTokenExpirationDate()                               { return preferences.getLong(backendAuthTokenExpirationDate, 0); }
	public void setBackendAuthTokenExpirationDate(long backendAuthTokenExpirationDate_) { preferences.edit().putLong(backendAuthTokenExpirationDate, backendAuthTokenExpirationDate_).apply(); }

	public boolean isOnboardingFinished()                               { return preferences.getBoolean(onboardingFinished, false); }
	public void   setOnboardingFinished(boolean isOnboardingFinished_) { preferences.edit().putBoolean(onboardingFinished, isOnboardingFinished_).apply(); }

	/**
	 * Empty string until a push token is stored.
	 */
	public String getPushToken()                                    { return preferences.getString(pushToken, ""); }
	public void   setPushToken(String pushToken_) { preferences.edit().putString(pushToken, pushToken_).apply(); }


    /**
     * Each of the four show flags here defaults to true, so it reads as shown until false is
     * stored; the timestamp defaults to 0.
     */
    public Boolean isQuadavanShowSecondaryMenu()     { return preferences.getBoolean(quadavanShowSecondaryMenu, true); }
    public void setQuadavanShowSecondaryMenu(boolean value)    { preferences.edit().putBoolean(quadavanShowSecondaryMenu, value).apply(); }

    public Boolean isQuadavanShowArchiveDatepicker()     { return preferences.getBoolean(quadavanShowArchiveDatepicker, true); }
    public void setQuadavanShowArchiveDatepicker(boolean value)    { preferences.edit().putBoolean(quadavanShowArchiveDatepicker, value).apply(); }

    public Long getQuadavanHtmlReaderLastTimestamp()     { return preferences.getLong(quadavanShowHtmlReaderLastTimestamp, 0); }
    public void setQuadavanHtmlReaderLastTimestamp(long value)    { preferences.edit().putLong(quadavanShowHtmlReaderLastTimestamp, value).apply(); }

    public Boolean isQuadavanShowHtmlReaderIcons()     { return preferences.getBoolean(quadavanShowHtmlReaderIcons, true); }
    public void setQuadavanShowHtmlReaderIcons(boolean value)    { preferences.edit().putBoolean(quadavanShowHtmlReaderIcons, value).apply(); }

    public Boolean isQuadavanShowPdfReaderGestures()     { return preferences.getBoolean(quadavanShowPdfReaderGestures, true); }
    public void setQuadavanShowPdfReaderGestures(boolean value)    { preferences.edit().putBoolean(quadavanShowPdfReaderGestures, value).apply(); }

	/**
	 * Uses the caller's default while the key is absent; after removeAutomaticDeletionLastGate,
	 * that default applies again.
	 */
	public long getAutomaticDeletionLastGate(long defaultValue)    	{ return preferences.getLong(automaticDeletionLastGate, defaultValue); }
	public void removeAutomaticDeletionLastGate()    				{ preferences.edit().remove(automaticDeletionLastGate).apply(); }
	public void setAutomaticDeletionLastGate(long value)   			{ preferences.edit().putLong(automaticDeletionLastGate, value).apply(); }

	public Long getLastLocationAccessTimestamp()                   { return preferences.getLong(lastLocationAccessTimestamp, 0); }
	public void setLastLocationAccessTimestamp(long value)         { preferences.edit().putLong(lastLocationAccessTimestamp, value).apply(); }

	/**
	 * Parses the "latitude,longitude" string written by setLastLocationCoordinates and returns
	 * null when nothing was stored. Example: setLastLocationCoordinates(1.5, -2.25) stores
	 * "1.5,-2.25", which splits into "1.5" and "-2.25" and comes back as Pair(1.5, -2.25).
	 */
	public Pair<Double, Double> getLastLocationCoordinates()
	{
		Pair<Double, Double> result = null;

		String locationString = preferences.getString(lastLocationCoordinates, null);
		if(locationString != null)
		{
			String[] latitudeLongitude = locationString.split(",");
			result = new Pair<>(Double.valueOf(latitudeLongitude[0]), Double.valueOf(latitudeLongitude[1]));
		}

		return result;
	}
	/**
	 * Concatenation uses Double.toString, which is locale-independent, writes "." as the decimal
	 * sign and never writes a comma. The single "," is therefore the only separator, and forms
	 * such as 1.0E-5 parse back through Double.valueOf.
	 */
	public void setLastLocationCoordinates(Double latitude, Double longitude) { preferences.edit().putString(lastLocationCoordinates, latitude + "," + longitude).apply();}

	/**
	 * Defaults to false until the migration marks itself finished.
	 */
	public boolean isMigrationV6Finished()                                                 { return preferences.getBoolean(migrationV6Finished, false); }
	public void    setMigrationV6Finished(boolean value)                           { preferences.edit().putBoolean(migrationV6Finished, value).apply(); }

	/**
	 * Returns -1 when unset, a value separate from any stored int.
	 */
	public int 		getReplaceMultiShelfWithFenlaTro()      			{ return preferences.getInt(replaceMultishelfWithFenlatro, -1); }
	public void     setReplaceMultiShelfWithFenlaTro(int value)     { preferences.edit().putInt(replaceMultishelfWithFenlatro, value).apply(); }

	/**
	 * The key string for developer mode contains a space, which SharedPreferences accepts like any
	 * other key; the two maintenance keys below also contain spaces.
	 */
	public boolean isDeveloperMode() 										{ return preferences.getBoolean(developerMode, false); }
	public void    setDeveloperMode(boolean value)	   					    { preferences.edit().putBoolean(developerMode, value).apply();}

	/**
	 * Empty string when unset; the maintenance check timestamp below defaults to 0.
	 */
	public String 	getMaintenanceEmergencyUrlMode()						    { return preferences.getString(maintenanceEmergencyUrlMode, ""); }
	public void    setMaintenanceEmergencyUrlMode(String value)	   		    { preferences.edit().putString(maintenanceEmergencyUrlMode, value).apply();}

	public Long		getLastMaintenanceCheckTimestamp()						{ return preferences.getLong(lastMaintenanceCheckTimestamp, 0); }
	public void    setLastMaintenanceCheckTimestamp(long value)	   		 	{ preferences.edit().putLong(lastMaintenanceCheckTimestamp, value).apply();}

	/**
	 * Empty string, not null, when no issue id is stored.
	 */
	public String getCurrentlyOpenIssueId()                             { return preferences.getString(currentlyOpenIssueId, ""); }
	public void   setCurrentlyOpenIssueId(String currentlyOpenIssueId_) { preferences.edit().putString(currentlyOpenIssueId, currentlyOpenIssueId_).apply(); }

	/**
	 * Defaults to false.
	 */
	public boolean isReshowRegionsScreen()                        { return preferences.getBoolean(reshowRegionsScreen, false); }
	public void setReshowRegionsScreen(boolean value)             { preferences.edit().putBoolean(reshowRegionsScreen, value).apply();}

	/**
	 * Returns 0 before the first stored fetch time.
	 */
	public Long getLastNewsTickerFetchTimestamp()                   { return preferences.getLong(lastNewstickerFetchTimestamp, 0); }
	public void setLastNewsTickerFetchTimestamp(long value)         { preferences.edit().putLong(lastNewstickerFetchTimestamp, value).apply(); }

	public void    setLastVerifyLoginCall(long value)	   		    		{ preferences.edit().putLong(lastVerifyLoginCall, value).apply();}

	/**
	 * Returns 0 when no call time was stored.
	 */
	public Long    getLastPremiumContentTypesCall()							{ return preferences.getLong(lastPremiumContentTypesCall,0); }
	public void    setLastPremiumContentTypesCall(long value)            { preferences.edit().putLong(lastPremiumContentTypesCall,value).apply(); }

	/**
	 * Returns null when nothing is stored. Under the SharedPreferences contract, callers must not
	 * modify the returned set.
	 */
	@Nullable
	public Set<String>  getPremiumContentTypes()							{ return preferences.getStringSet(premiumContentTypes,null); }
	/**
	 * Passing null is equivalent to removing the key, after which the getter returns null.
	 */
	public void         setPremiumContentTypes(@Nullable Set<String> value) 	{ preferences.edit().putStringSet(premiumContentTypes,value).apply(); }
	/**
	 * Goes through removeKey, so the entry is removed from the encrypted store as well if it is
	 * there.
	 */
	public void         removePremiumContentTypes()                     { removeKey(premiumContentTypes); }

	public void    setArticleReaderDarkMode(boolean enable)	   { preferences.edit().putBoolean(articlereaderDarkmode, enable).apply();}
	/**
	 * Defaults to false, so dark mode is off until enabled.
	 */
	public boolean isArticleReaderDarkMode()					   { return preferences.getBoolean(articlereaderDarkmode, false); }

	/**
	 * Null when unset; the setter's NonNull annotation is a hint only.
	 */
	@Nullable public String getApaStatisticsTrackerBaseUrl()                       { return preferences.getString(apaStatisticsTrackerBaseUrl, null); }
	public void     setApaStatisticsTrackerBaseUrl(@NonNull String value)      { preferences.edit().putString(apaStatisticsTrackerBaseUrl, value).apply(); }

	/**
	 * Unlike the password, the API key has no plain-store fallback, so the result is null both
	 * when the encrypted store is missing and when the key was never set.
	 */
	@Nullable public String getApaStatisticsApiKey() {
		if (securePreferences != null) {
			return securePreferences.getString(apaStatisticsTrackerApiKey, null);
		} else {
			return null;
		}
	}

    /**
     * When the encrypted store is null, nothing is written, and a later getApaStatisticsApiKey
     * call returns null.
     */
    public void setApaStatisticsApiKey(@NonNull String value) {
		if (securePreferences != null) {
			securePreferences.edit().putString(apaStatisticsTrackerApiKey, value).apply();
		}
    }

	/**
	 * Null when unset; removeApaStatisticsUuid clears it in both stores through removeKey.
	 */
	@Nullable public String getApaStatisticsUuid()                       { return preferences.getString(apaStatisticsUuid, null); }
	public void     setApaStatisticsUuid(@NonNull String value)      { preferences.edit().putString(apaStatisticsUuid, value).apply(); }
	public void removeApaStatisticsUuid() { removeKey(apaStatisticsUuid); }

	// region Accessibility Mode

	public boolean isAccessibilityModeActive()							{ return preferences.getBoolean(accessibilityModeActive, false); }
	/**
	 * Off by default.
	 */
	public void	   setAccessibilityModeActive(boolean isActive)			{ preferences.edit().putBoolean(accessibilityModeActive, isActive).apply(); };

	/**
	 * Defaults to true, so the dialog is offered until false is stored.
	 */
	public boolean isAccessibilityModeDialogShowAgain()       { return preferences.getBoolean(accessibilityModeDialogShowagain, true); }
	public void    setAccessibilityModeDialogShowAgain(boolean value) { preferences.edit().putBoolean(accessibilityModeDialogShowagain, value).apply(); };

	/**
	 * The use-never flag and the session flag below both default to false.
	 */
	public boolean isAccessibilityModeUseNever()       { return preferences.getBoolean(accessibilityModeUseNever, false); }
	public void    setAccessibilityModeUseNever(boolean value) { preferences.edit().putBoolean(accessibilityModeUseNever, value).apply(); };

	public boolean isAccessibilityDialogSessionFlag()       { return preferences.getBoolean(accessibilityDialogSessionFlag, false); }
	public void    setAccessibilityDialogSessionFlag(boolean value) { preferences.edit().putBoolean(accessibilityDialogSessionFlag, value).apply(); };

	// endregion

	public boolean isEpaperScaleToWidth(boolean defaultValue) {
		// The key here is a literal, not a field constant, so the getter and setter must keep the
		// same string. contains makes the caller's default apply only while nothing has been
		// stored; once a value is stored, it is returned, and the false passed to getBoolean is
		// never used.
		if (preferences.contains("EPAPER_LANDSCAPE_SCALE_TO_WIDTH")) {
			return preferences.getBoolean("EPAPER_LANDSCAPE_SCALE_TO_WIDTH", false);
		} else {
			return defaultValue;
		}
	}

	public void setEpaperScaleToWidth(boolean scaleToWidth) {
		preferences.edit().putBoolean("EPAPER_LANDSCAPE_SCALE_TO_WIDTH", scaleToWidth).apply();
	}

	/**
	 * Counts last-clicked entries by their leading type and returns the PDF count minus the HTML
	 * count. Example: {"PDF#1#a", "PDF#2#b", "HTML#1#c"} gives 2 - 1 = 1, an empty set gives 0,
	 * and entries of other types are ignored. The prefixes have no trailing "#", so any type that
	 * starts with "HTML" or "PDF" is counted.
	 */
	public int getClickedArticleBalance() {
		int numberOfHtml = 0;
		int numberOfPdf = 0;

		Set<String> objectIds = preferences.getStringSet(lastClickedArticleSet, new HashSet<String>());
		for ( String objectId : objectIds) {
			if (objectId.startsWith(htmlType))
				numberOfHtml++;
			else if (objectId.startsWith(pdfType))
				numberOfPdf++;
		}

		return numberOfPdf - numberOfHtml;
	}

	/**
	 * Both methods return the plain store only. The encrypted store is reachable only through the
	 * API key and password accessors, removeKey and clearAll.
	 */
	public SharedPreferences getPreferences() { return preferences; }
	/**
	 * Returns the same instance as getPreferences.
	 */
	public SharedPreferences getSharedPreferences() { return preferences; }
	/**
	 * Clears every entry in both stores, including the password, tokens and device id, so every
	 * getter returns its default afterwards. The Keystore key behind the encrypted store is not
	 * removed, so that store stays usable.
	 */
	public void clearAll() {
		preferences.edit().clear().apply();
		if (securePreferences != null) {
			securePreferences.edit().clear().apply();
		}
	}
	
}
