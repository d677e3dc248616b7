/*
 * Connects the app to its backend, its local bookmark and issue databases, and its preferences.
 * Most remote methods build the same chain: a connection check, then ensureValidToken, which
 * fetches a backend auth token when the stored one is empty or expired, sometimes an OAuth2
 * access-token check that can renew the subscriber's token, and then the API request. The backend
 * token and its expiry, the OAuth2 tokens, the bookmark change time and the premium content types
 * are all kept in preferences. Bookmark saves and removals write synchronously to the repository
 * and the issue database. triggerIssueDelete runs a fire-and-forget reactive pipeline that marks
 * issues deleted, stops their downloads, announces the deletions and hands the ids to a background
 * worker.
 */
package app.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.work.WorkManager;

import app.bus.DownloadEvents;
import app.bus2.ModelStore;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.config.LoginHelper;
import app.content.ContentGroup;
import app.content.ContentGroupWithLoadableItems;
import app.content.LoadableItem;
import logging.Logger2;
import app.network4.MockApiDelegate;
import app.state.DeviceInfo2;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.LogKt;
import app.util.StringUtils;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.RemoteLogObject;
import at.apa.pdfwlclient.data.model.api.AboCredentials;
import at.apa.pdfwlclient.data.model.api.AboPremiumContentResponse;
import at.apa.pdfwlclient.data.model.api.AboSettings;
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse;
import at.apa.pdfwlclient.data.model.api.AuthTokenRequest;
import at.apa.pdfwlclient.data.model.api.AuthTokenResponse;
import at.apa.pdfwlclient.data.model.api.BookmarkList;
import at.apa.pdfwlclient.data.model.api.BookmarkListChangeTimeResponse;
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.DsgvoPermission;
import at.apa.pdfwlclient.data.model.api.IssueDetailsRequestWrapper;
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.IssueStatus;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.OAuth2TokenResponse;
import at.apa.pdfwlclient.data.model.api.PaymentProductInfo;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse;
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest;
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse;
import at.apa.pdfwlclient.data.model.api.ShareLink;
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.data.model.api.StatsEvent;
import at.apa.pdfwlclient.data.model.api.TopArticlesResponse;
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest;
import at.apa.pdfwlclient.data.model.api.VerifyPaymentResponse;
import at.apa.pdfwlclient.data.model.api.Voucher;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.OAuth2ApiException;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import y8.n_2;

public class DataManager {

    /**
     * Source of nearly every remote request; calls made through it in the guarded chains run only
     * after the connection and token steps complete.
     */
    private ApiService apiService;

    private RemoteLogApiService remoteLogApiService;

    private app.network4.MockApiDelegate mockApiDelegate;

    /**
     * Holds the backend auth token and its expiry, the renewed OAuth2 tokens, the local bookmark
     * change time and the premium content types this class writes.
     */
    private AppPreferences preferences;

    /**
     * Besides bookmarks, it supplies the AboSettings used when an expired OAuth2 access token has
     * to be renewed.
     */
    private DbRepository bookmarkRepository;

    /**
     * Keeps per-item bookmark flags and per-issue deletable/deleted flags, which bookmark changes
     * and issue deletion update.
     */
    private IssueModelDatabaseHelper issueDatabaseHelper;

    private DateFormatter dateUtils;

    private app.config.AppConfig appConfig;

    private app.util.DeviceHelper deviceInfo;

    private DeviceInfo2 appStateStore;

    private ModelStore eventBus;

    /**
     * Its checkConnection Completable is the first step of every guarded chain, so a failed check
     * stops the chain before any token or API call.
     */
    private StatusReporter connectionProvider;

    private WorkManager workManager;

    /**
     * Used only for OAuth2 refresh-token requests, which go to the refresh URL taken from
     * AboSettings instead of the regular API.
     */
    private OAuth2TokenApiService oAuth2TokenApiService;

    /**
     * Stores each collaborator exactly as passed, without validating or replacing it.
     */
    public DataManager(ApiService apiService, RemoteLogApiService remoteLogApiService, app.network4.MockApiDelegate mockApiDelegate, AppPreferences preferences, DbRepository bookmarkRepository, IssueModelDatabaseHelper issueDatabaseHelper, DateFormatter dateUtils, app.config.AppConfig appConfig, app.util.DeviceHelper deviceInfo, DeviceInfo2 appStateStore, ModelStore eventBus, StatusReporter connectionProvider, WorkManager workManager, OAuth2TokenApiService oAuth2TokenApiService) {
        this.apiService = apiService;
        this.remoteLogApiService = remoteLogApiService;
        this.mockApiDelegate = mockApiDelegate;
        this.preferences = preferences;
        this.bookmarkRepository = bookmarkRepository;
        this.issueDatabaseHelper = issueDatabaseHelper;
        this.dateUtils = dateUtils;
        this.appConfig = appConfig;
        this.deviceInfo = deviceInfo;
        this.appStateStore = appStateStore;
        this.eventBus = eventBus;
        this.connectionProvider = connectionProvider;
        this.workManager = workManager;
        this.oAuth2TokenApiService = oAuth2TokenApiService;
    }

    /**
     * Requests a new backend auth token for this app and device. The token and its expiry are
     * persisted only when the request succeeds, so a failed request leaves the previous values in
     * preferences.
     */
    private Single<AuthTokenResponse> fetchAuthToken() {

        AuthTokenRequest requestObj = new AuthTokenRequest();
        requestObj.setAppKey(appConfig.getAppIdentifier());
        requestObj.setAppSecret(appConfig.getAppKey());
        requestObj.setDeviceId(deviceInfo.getDeviceId());
        // 180 is only the preferred lifetime sent to the server; the stored expiry is based on the
        // expiresInSeconds the server returns.
        requestObj.setPreferredTTL(180);


        Logger2.tag(LogKt.callerTag()).debug("DataManager -> getAuthToken (%s)", requestObj);

        return apiService
                .getAuthToken(requestObj)
                .subscribeOn(s9.a_2.b())
                .doOnSuccess(authTokenResponse -> {
                            Logger2.tag(LogKt.callerTag()).debug("DataManager -> refreshAuthToken: %s", authTokenResponse);

                            preferences.setBackendAuthToken(authTokenResponse.getAuthToken());
                            // Expiry is now plus the returned seconds in milliseconds; for
                            // example, 600 seconds stores the current time plus 600,000.
                            preferences.setBackendAuthTokenExpirationDate(System.currentTimeMillis() + (authTokenResponse.getExpiresInSeconds() * 1000));
                        }
                );
    }

    /**
     * Treats a token as expired 30 seconds early. A token valid until 10:00:20 counts as expiring
     * from 09:59:50, so renewal starts before requests could be rejected. Only the OAuth2 check
     * uses this leeway; ensureValidToken compares the backend token against the current time
     * directly.
     */
    private boolean isTokenExpiring(long expirationDateInMillis) {
        // Check if token is expired (with some leeway)
        Date expirationDate = new Date(expirationDateInMillis - (30 * 1000)); // Minus 30s, if its still valid
        return this.dateUtils.isInPast(expirationDate);
    }

    /**
     * Sends the log object directly, with no connection check and no backend token step.
     */
    public Completable logRemote(RemoteLogObject remoteLogObject) {
        return remoteLogApiService.log(remoteLogObject);
    }

    public DeviceInfo2 getAppStateStore() {
        return appStateStore;
    }

    /**
     * Reads from the local repository only; nothing goes to the network here.
     */
    public Single<List<Bookmark>> getBookmarks() {
        return bookmarkRepository.getAllBookmarks2();
    }

    /**
     * The user name goes in the request body and the list id is passed separately to the API call.
     */
    public Completable unregisterDeviceForBookmarkList(String bookmarkListId, final String userName) {
        BookmarkListRegisterRequest requestObj = new BookmarkListRegisterRequest();
        requestObj.setUserName(userName);

        Logger2.tag(LogKt.callerTag()).debug("DataManager -> unregisterDeviceForBookmarkList (bookmarkListId=%s, request=%s)", bookmarkListId, requestObj);

        // andThen subscribes to each step only after the previous one completes, so an offline
        // device or a failed token fetch ends the chain with that error and the unregister request
        // is never subscribed.
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.unregisterDeviceForBookmarkList(bookmarkListId, requestObj));
    }

    public Single<BookmarkListChangeTimeResponse> getBookmarkListChangeTime(final String bookmarkListId) {
        Logger2.debug("DataManager -> getBookmarkListChangeTime (bookmarkListId=%s)", bookmarkListId);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getBookmarkListChangeTime(bookmarkListId));
    }

    /**
     * A null aboCredentials skips the OAuth2 check. Otherwise the check can renew the token and
     * write the new values into aboCredentials. Single.defer delays building the request until
     * that step has finished, so verifyLoginRequest reads the renewed access token rather than the
     * old one.
     */
    public Single<AboUserInfoResponse> verifyLogin(final AboCredentials aboCredentials, final LoginHelper loginHelper) {
        Logger2.tag(LogKt.callerTag()).debug("DataManager -> verifyLogin (%s)", aboCredentials);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(checkAccessTokenCompletable(aboCredentials, loginHelper))
                .andThen(
                        Single.defer(() -> verifyLoginRequest(aboCredentials))
                );
    }

    /**
     * Turns the issue details into a ContentGroup and one LoadableItem per download URL. Type, id
     * and file name for each item are cut out of its URL. Every URL must contain ".zip", or
     * substring gets index -1 and throws. url2 is a prefix of url, so indexes found in one are
     * valid in the other.
     */
    public ContentGroupWithLoadableItems buildIssueWithDownloads(IssueDetailsResponseWrapper fullIssue, final boolean downloadImmediatley) {
        String issueGroupId = fullIssue.getIssue().getIssueId();
        Long referenceZipSize = (long) fullIssue.getIssue().getZipBytes();
        String mutationShortcut = fullIssue.getIssue().getMutation().getShortcut();
        String firstPageThumb = fullIssue.getIssue().getFirstPageThumbUrl();
        String banderolePageUrl = fullIssue.getIssue().getBanderoleUrl();
        String showDate = this.dateUtils.format(fullIssue.getIssue().getIssueDate());

        double thumbWidth = fullIssue.getIssue().getThumbWidth();
        double thumbHeight = fullIssue.getIssue().getThumbHeight();

        String bezugssart = fullIssue.getBezugsartInfo().getBezugsart();
        String stats_id = fullIssue.getIssue().getStatsId();
        Integer newsItemCount = fullIssue.getIssue().getNewsItemCount();
        Integer pageCount = fullIssue.getIssue().getPageCount();

        ArrayList<LoadableItem> items = new ArrayList<>();

        List<String> urls = fullIssue.getDownloadUrls();
        // Trace for ".../d/abc_page_7_9.zip": url2 ends "abc_page_7_9", lastHyphen points at the
        // final underscore, and fileid becomes "7" with type "page". slash is found searching back
        // from two characters before "page_", which gives the slash before "abc". issueDate is
        // "abc_page_7", so the file name is "abc_page_7_AndroidNormal.xml".
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            String url2 = url.substring(0, url.indexOf(".zip"));
            int lastHyphen = url2.lastIndexOf("_");

            String contentType = "";
            String fileid = "";
            int keyStart = 0;

            // The checks run in a fixed order, page then section then issue, so a URL containing
            // "page_" anywhere is treated as a page even if it also contains one of the other
            // keys.
            if (url.contains("page_")) {
                keyStart = url.indexOf("page_");
                fileid = url.substring(keyStart, lastHyphen).replace("page_", "");
                contentType = "page".toLowerCase();
            } else if (url.contains("section_")) {
                keyStart = url.indexOf("section_");
                fileid = url.substring(keyStart, lastHyphen).replace("section_", "");
                contentType = "section".toLowerCase();
            } else if (url.contains("issue_")) {
                keyStart = url.indexOf("issue_");
                fileid = url.substring(keyStart, lastHyphen).replace("issue_", "");

                // Only the first URL in the list counts as the main issue; every later issue_ URL
                // becomes a sub-issue.
                if (i == 0) {
                    contentType = "issue".toLowerCase(); // Main Issue
                } else {
                    // SubIssue
                    contentType = "sub_issue".toLowerCase();
                }
            }

            // When no key matches, keyStart stays 0 and the search starts at -2, so slash is -1.
            // issueDate then runs from the start of the URL, while fileid and contentType stay
            // empty.
            int slash = url2.lastIndexOf("/", keyStart - 2);
            String issueDate = url2.substring(slash + 1, lastHyphen);
            String fileName = issueDate + "_AndroidNormal.xml";

            // Per item, only the id, URL, type and file name vary; thumbnails, dimensions,
            // download flag, subscription type, stats id and counts come from the issue and repeat
            // on every item.
            items.add(new LoadableItem(fileid, url, issueGroupId, false, 0, 0, contentType, fileName, firstPageThumb, banderolePageUrl, null,
                    thumbWidth, thumbHeight, downloadImmediatley, bezugssart, stats_id, newsItemCount, pageCount));
        }
        // All items share issueGroupId with the group, which also carries the zip size, the
        // formatted issue date and the mutation shortcut.
        return new ContentGroupWithLoadableItems(new ContentGroup(issueGroupId, referenceZipSize, showDate, mutationShortcut), items);
    }

    public Single<VerifyPaymentResponse> verifyPayment(final VerifyPaymentRequest verifyPaymentRequest) {
        Logger2.tag(LogKt.callerTag()).debug("DataManager -> verifyPayment (%s)", verifyPaymentRequest);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.verifyPayment(verifyPaymentRequest));
    }

    public Single<ShelfIssuesResponse> getDashboardLatestIssues(final DashboardIssueRequest dashboardIssueRequest) {
        Logger2.debug("DataManager -> getDashboardLatestIssues (%s)", dashboardIssueRequest);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getDashboardIssues(dashboardIssueRequest));
    }

    public Single<List<DashboardWidgetConfig>> getDashboardWidgetConfig() {
        Logger2.debug("DataManager -> getDashboardWidgetConfig");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getDashboardWidgetConfig());
    }

    public Single<Device> getDevice() {
        Logger2.debug("DataManager -> getDevice");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getDevice());
    }

    public Single<IssueResponse> getIssueById(final String issueId) {
        Logger2.debug("DataManager -> getIssueById (issueId=%s)", issueId);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getIssueById(issueId));
    }

    public Single<Integer> getIssueByMutationAndDate(final String mutationShortcut, final String date) {
        Logger2.debug("DataManager -> getIssueByMutationAndDate (mutationShortcut=%s, date=%s)", mutationShortcut, date);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getIssueByMutationAndDate(mutationShortcut, date));
    }

    /**
     * Attaches the stored credentials only when a stored username is non-empty. For anonymous
     * users the wrapper carries no credentials, so the OAuth2 check completes immediately.
     * Single.defer makes fetchIssueDetails copy the credentials after any renewal has updated
     * them.
     */
    public Single<IssueDetailsResponseWrapper> getIssueDetails(final String issueId, final LoginHelper loginHelper) {

        final IssueDetailsRequestWrapper wrapper = new IssueDetailsRequestWrapper();
        // Only set user credentials if we know that the user is logged in
        if (!TextUtils.isEmpty(loginHelper.getStoredUsername())) {
            wrapper.setAboCredentials(loginHelper.getStoredCredentials());
        }

        Logger2.tag(LogKt.callerTag()).debug("DataManager -> getIssueDetails (%s, abo=%s)", issueId, wrapper);

        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(checkAccessTokenCompletable(wrapper.getAboCredentials(), loginHelper))
                .andThen(Single.defer(() -> fetchIssueDetails(wrapper, issueId)));
    }

    public Single<List<MultishelfRowConfig>> getMultiShelfRowConfigs() {
        Logger2.debug("DataManager -> getMultiShelfRowConfigAndIssues");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getMultishelfRowConfig());
    }

    public Single<MultishelfRowConfig> getMultiShelfRowConfigByKey(final String key) {
        Logger2.debug("DataManager -> getMultiShelfRowConfigByKey");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getMultishelfRowConfigByKey(key));
    }

    public Single<List<PaymentProductInfo>> getPaymentProducts() {
        Logger2.debug("DataManager -> getPaymentProducts");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getPaymentProducts());
    }

    public Single<List<String>> getPreviousIssueIds(final String issueId) {
        Logger2.debug("DataManager -> getPreviousIssueIds (issueId=%s)", issueId);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getPreviousIssueIds(issueId));
    }

    public Single<List<Region>> getRegions() {
        Logger2.debug("DataManager -> getRegions");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getRegions());
    }

    public Single<ShareLink> getShareLink(final ShareLinkRequest shareLinkRequest) {
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getSharelink(shareLinkRequest));
    }

    public Single<ShelfIssuesResponse> getShelfIssues(final ShelfIssuesRequest shelfIssuesRequest) {
        Logger2.debug("DataManager -> getShelfIssues (%s)", shelfIssuesRequest);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getShelfIssues(shelfIssuesRequest));
    }

    public Single<List<TopArticlesResponse>> getTopArticlesForRegion() {
        Logger2.debug("DataManager -> getTopArticlesForRegion");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getTopArticlesForRegion());
    }

    /**
     * The isActiv flag is passed unchanged to the API call.
     */
    public Single<List<Voucher>> getAllVouchersForDevice(final boolean isActiv) {
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getAllVouchersForDevice(isActiv));
    }

    /**
     * When checkForAccessToken is false the OAuth2 check is skipped entirely. onRenewOAuth2Error
     * calls it that way, so a logout caused by a failed renewal does not try to renew again. Both
     * later steps are deferred, so they build their sources only when the chain reaches them.
     */
    public Completable logout(final AboCredentials aboCredentials, final boolean checkForAccessToken, final LoginHelper loginHelper) {
        Logger2.tag(LogKt.callerTag()).debug("DataManager -> logout (checkAccessToken=%s)", checkForAccessToken);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(Completable.defer(() -> checkAccessTokenIfRequested(checkForAccessToken, aboCredentials, loginHelper)))
                .andThen(Completable.defer(() -> logoutRequest(aboCredentials)));
    }

    public Completable patchDevice(final Device device) {
        Logger2.tag(LogKt.callerTag()).debug("DataManager -> patchDevice (%s)", device);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.patchDevice(device));
    }

    public Completable postDsgvoPermission(final DsgvoPermission dsgvoPermission) {
        Logger2.debug("DataManager -> postDsgvoPermission (%s)", dsgvoPermission);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.postDsgvoPermission(dsgvoPermission));
    }

    /**
     * Runs synchronously on the calling thread. It writes the bookmark, then flags the matching
     * news item as bookmarked in the issue database. Only when updateLastChangeTime is true does
     * it store the current time, formatted by formatChangeTime, as the local bookmark change time;
     * with false the stored time stays as it was.
     */
    public void saveBookmark(final Bookmark bookmark, final boolean updateLastChangeTime) {
        bookmarkRepository.saveBookmarkSync(bookmark);

        issueDatabaseHelper.setBookmarked(bookmark.getNewsItemId(), true);

        if (updateLastChangeTime) {
            preferences.setBookmarksLocalChangeTime(this.dateUtils.formatChangeTime(new Date()));
        }
    }

    /**
     * Unlike most remote methods here, it has no connection check and no backend token step.
     */
    public Single<RegisterDeviceResponse> registerDevice(final RegisterDeviceRequest requestObj) {
        Logger2.tag(LogKt.callerTag()).debug("DataManager -> registerDevice (%s)", requestObj);
        return apiService.registerDevice(requestObj);
    }

    public Single<BookmarkList> registerDeviceForBookmarkList(final String userName) {
        BookmarkListRegisterRequest requestObj = new BookmarkListRegisterRequest();
        requestObj.setUserName(userName);

        Logger2.debug("DataManager -> registerDeviceForBookmarkList request=%s", requestObj);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.registerDeviceForBookmarkList(requestObj));
    }

    /**
     * Mirrors saveBookmark: deletes by item id, clears the bookmarked flag for the same id and
     * optionally records the local change time.
     */
    public void removeBookmark(String itemId, boolean updateLastChangeTime) {
        bookmarkRepository.deleteBookmarkSync(itemId);

        issueDatabaseHelper.setBookmarked(itemId, false);

        if (updateLastChangeTime) {
            preferences.setBookmarksLocalChangeTime(this.dateUtils.formatChangeTime(new Date()));
        }
    }

    public Single<Voucher> consumeVoucher(final String voucherHash) {
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.consumeVoucher(voucherHash));
    }

    /**
     * When clientAuthMethod is exactly "BASIC" (case-sensitive), the client id and secret are
     * joined with a colon, Base64-encoded without line breaks and sent as a Basic Authorization
     * header. A null or any other method sends id and secret as ordinary parameters instead. Both
     * variants use the refresh_token grant and skip the connection and backend token steps.
     */
    public Single<OAuth2TokenResponse> renewOAuth2AccessToken(final AboSettings aboSettings, final String refreshToken) {
        Logger2.tag(LogKt.callerTag()).debug("DataManager -> renewOAuth2AccessToken aboSettings=%s", aboSettings);
        if (aboSettings.getClientAuthMethod() != null && aboSettings.getClientAuthMethod().equals("BASIC")) {
            final String credentials = aboSettings.getAuthClientId() + ":" + aboSettings.getAuthClientSecret();
            final String authHeader = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
            return oAuth2TokenApiService.renewAccessTokenWithBasicAuthentication(authHeader, "refresh_token", refreshToken, aboSettings.getAuthRefreshUrl());
        } else {
            return oAuth2TokenApiService.renewAccessToken("refresh_token", refreshToken, aboSettings.getAuthClientId(), aboSettings.getAuthClientSecret(), aboSettings.getAuthRefreshUrl());
        }
    }

    /**
     * Same as consumeVoucher but scoped to one issue id.
     */
    public Single<Voucher> consumeVoucherForIssue(final String issueId, final String voucherHash) {
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.consumeVoucherForIssue(issueId, voucherHash));
    }

    public Single<RestorePaymentsResponse> restorePayment(RestorePaymentsRequest restorePaymentsRequest) {
        Logger2.tag(LogKt.callerTag()).debug("DataManager -> restorePayment (%s)", restorePaymentsRequest);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.restorePayment(restorePaymentsRequest));
    }

    public Completable ensureAboDeviceLimit() {
        Logger2.debug("DataManager -> ensureAboDeviceLimit");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.ensureAboDeviceLimit());
    }

    public Single<ArchiveCriteriaResponse> searchArchive(ArchiveCriteriaRequest archiveCriteriaRequest) {
        Logger2.debug("DataManager -> searchArchive (%s)", archiveCriteriaRequest);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.searchArchive(archiveCriteriaRequest));
    }

    /**
     * Runs the usual chain plus the OAuth2 check. The premium request is deferred so it uses any
     * renewed token. Results are persisted in doOnSuccess before they reach the subscriber.
     */
    public Single<AboPremiumContentResponse> fetchPremiumContentTypes(AboCredentials abo, LoginHelper loginHelper) {
        Logger2.debug("DataManager -> fetchAndSafePremiumContentTypes");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(checkAccessTokenCompletable(abo, loginHelper))
                .andThen(Single.defer(() -> getPremiumContentTypes(abo)))
                .doOnSuccess(premiumContentResponse -> savePremiumContentTypes(premiumContentResponse));
    }

    public Completable sendStatEvent(StatsEvent statsEvent) {
        Logger2.tag(LogKt.callerTag()).debug("DataManager -> sendStatEvent (%s)", statsEvent);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.sendStatEvent(statsEvent));
    }

    public Single<BookmarkList> syncBookmarkList(final BookmarkList bookmarkList) {
        Logger2.debug("DataManager -> syncBookmarkList bookmarkList=%s", bookmarkList);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.syncBookmarkList(bookmarkList));
    }

    public Single<IssueStatus> toggleIssueStatus(String issueId) {
        Logger2.debug("DataManager -> toggleIssueStatus (%s)", issueId);
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.toggleIssueStatus(issueId));
    }

    /**
     * toggle may be null and is passed to the API call as is.
     */
    public Single<ApplicationSettings> getApplicationSettings(final @Nullable String toggle) {
        Logger2.debug("DataManager -> getApplicationSettings");
        return connectionProvider.checkConnection()
                .andThen(ensureValidToken())
                .andThen(apiService.getApplicationSettings(toggle));
    }

    /**
     * Starts a pipeline whose subscription is never kept, so it cannot be cancelled and runs until
     * it ends. An empty or fully filtered list still reaches toList as an empty list, and a worker
     * request is then built with no ids.
     */
    @SuppressLint("CheckResult")
    public void triggerIssueDelete(final List<String> issueIds, final int secondsWaitTime) {
        Logger2.info("triggerIssueDelete: id (%s)", issueIds);

        // Issues not deletable according to the issue database are dropped before any delay. delay
        // shifts every remaining id by secondsWaitTime, and the steps after it run on RxJava's
        // computation scheduler.
        io.reactivex.Flowable.fromIterable(issueIds)
                .filter(id -> isIssueDeletable(id))
                .delay(secondsWaitTime, TimeUnit.SECONDS)
                .map(id -> deleteIssueLocally(id))
                .flatMap(new n_2<String, io.reactivex.Flowable<String>>() {
                    @Override
                    public io.reactivex.Flowable<String> apply(String id) throws Exception {
                        Logger2.debug("stopDownload of issue: %s", id);
                        DownloadEvents.getInstance().post(DownloadEvents.stopDownload(id));
                        return io.reactivex.Flowable.just(id);
                    }
                })
                .delay(200L, TimeUnit.MILLISECONDS)
                .doOnNext(id -> publishIssueDeleted(id))
                .toList()
                .doOnSuccess(ids -> enqueueDeleteWorker(ids))
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .subscribe(ids -> logDeleteComplete(ids), error -> logDeleteError(issueIds, error));
    }

    /**
     * Clears the user session locally; onRenewOAuth2Error runs it only after the remote logout
     * completes.
     */
    private static void clearSession(final LoginHelper loginHelper) throws Exception {
        loginHelper.logoutUserLocally2(false, true);
    }

    private SingleSource<AboPremiumContentResponse> getPremiumContentTypes(AboCredentials abo) throws Exception {
        return apiService.premiumContentTypes(abo);
    }

    /**
     * Persists only when the result code is "OK". It then records the call time in milliseconds
     * and the content types as a set, which drops duplicates. Any other code logs a warning and
     * keeps the previously stored values.
     */
    private void savePremiumContentTypes(AboPremiumContentResponse premiumContentResponse) throws Exception {
        if (premiumContentResponse.getAboResultCode().equals("OK")) {
            Logger2.tag(LogKt.callerTag()).debug("fetchAndSafePremiumContentTypes successful fetched %s - saving current date time in millis of call and premium content types", premiumContentResponse);
            preferences.setLastPremiumContentTypesCall(System.currentTimeMillis());
            preferences.setPremiumContentTypes(new HashSet<>(premiumContentResponse.getContentTypes()));
        } else {
            Logger2.tag(LogKt.callerTag()).warn("fetchAndSafePremiumContentTypes call has no abo result code OK: %s", premiumContentResponse);
        }
    }

    private CompletableSource logoutRequest(AboCredentials aboCredentials) throws Exception {
        return apiService.logout(aboCredentials);
    }

    /**
     * Returns the OAuth2 check or an already-completed Completable, depending on the flag logout
     * received.
     */
    private CompletableSource checkAccessTokenIfRequested(boolean checkForAccessToken, AboCredentials aboCredentials, LoginHelper loginHelper) throws Exception {
        return checkForAccessToken ?
                checkAccessTokenCompletable(aboCredentials, loginHelper) :
                Completable.complete();
    }

    /**
     * Null credentials mean there is no subscriber session, so the step completes at once.
     * Otherwise fromAction runs the check at subscription time on the subscribing thread, and any
     * exception it throws fails the chain.
     */
    private Completable checkAccessTokenCompletable(final AboCredentials aboCredentials, final LoginHelper loginHelper) {
        if (aboCredentials == null) {
            return Completable.complete();
        }
        return Completable.fromAction(() -> checkOAuth2AccessToken(aboCredentials, loginHelper));
    }

    /**
     * Has three outcomes: no access token, where it only logs; a token still valid beyond the
     * 30-second leeway, where it also only logs; and an expiring token, which is renewed with a
     * blocking call. blockingGet rethrows a renewal error after onRenewOAuth2Error has run, so the
     * surrounding Completable fails and the API request is skipped.
     */
    private void checkOAuth2AccessToken(AboCredentials aboCredentials, LoginHelper loginHelper) throws Exception {
        if (!StringUtils.isNullOrEmpty(aboCredentials.getAccessToken())) {
            Logger2.tag(LogKt.callerTag()).info("OAuth -> checkOAuth2AccessToken - oauth2 token set, checking validity");
            if (isTokenExpiring(aboCredentials.getOauth2AccessTokenExpirationDateInMillis())) {
                Date oauth2ExpirationDate = new Date(aboCredentials.getOauth2AccessTokenExpirationDateInMillis());
                Logger2.info("OAuth -> checkOAuth2AccessToken - oauth2 token is expired (%s)", oauth2ExpirationDate);
                final OAuth2TokenResponse tokenResponse = renewOAuth2AccessToken(bookmarkRepository.getAboSettings(), aboCredentials.getRefreshToken())
                        .doOnError(throwable -> onRenewOAuth2Error(aboCredentials, loginHelper, throwable))
                        .blockingGet();

                Logger2.tag(LogKt.callerTag()).info("OAuth -> checkOAuth2AccessToken - renew token response: %s", tokenResponse);

                // Updates the caller's credentials object in place, which is what the deferred
                // requests later in the same chain read. The values are then persisted so later
                // sessions start from the renewed token.
                aboCredentials.setAccessToken(tokenResponse.accessToken);
                aboCredentials.setRefreshToken(tokenResponse.refreshToken);
                // For example, expiresInSeconds 300 stores the current time plus 300,000
                // milliseconds.
                aboCredentials.setOauth2AccessTokenExpirationDateInMillis(System.currentTimeMillis() + (tokenResponse.expiresInSeconds * 1000));

                preferences.setOauth2RefreshToken(aboCredentials.getRefreshToken());
                preferences.setOauth2AccessToken(aboCredentials.getAccessToken());
                preferences.setOauth2AccessTokenExpirationDate(aboCredentials.getOauth2AccessTokenExpirationDateInMillis());
            } else {
                Date oauth2ExpirationDate = new Date(aboCredentials.getOauth2AccessTokenExpirationDateInMillis());
                Logger2.verbose("OAuth -> checkOAuth2AccessToken - oauth2 token is still valid until %s", oauth2ExpirationDate);
            }
        } else {
            Logger2.info("OAuth -> checkOAuth2AccessToken - no oauth2 access token set");
        }
    }

    /**
     * With an access token, the request gets a copy without the refresh token. Without one,
     * including null credentials, the original argument is passed unchanged.
     */
    private SingleSource verifyLoginRequest(AboCredentials aboCredentials) throws Exception {
        if (aboCredentials != null && !StringUtils.isNullOrEmpty(aboCredentials.getAccessToken())) {
            return apiService.verifyLogin(AboCredentials.getCopyWithoutRefreshToken(aboCredentials));
        } else {
            return apiService.verifyLogin(aboCredentials);
        }
    }

    /**
     * Every renewal error is logged, but only an OAuth2ApiException leads to a remote logout
     * followed by a local session clear, both done blocking. clearSession runs only after the
     * remote logout completes, so if that logout fails the local session stays and its error is
     * raised from inside doOnError.
     */
    private void onRenewOAuth2Error(AboCredentials aboCredentials, LoginHelper loginHelper, Throwable throwable) throws Exception {
        Logger2.tag(LogKt.callerTag()).error(throwable, "OAuth -> renewOAuth2AccessToken error=%s", throwable.getMessage());
        if (throwable instanceof OAuth2ApiException) {
            logout(aboCredentials, false, loginHelper)
                    .doOnComplete(() -> clearSession(loginHelper))
                    .blockingAwait();
        }
    }

    /**
     * The refresh token is kept off the request by sending a copy in a new wrapper, which leaves
     * the caller's wrapper and credentials unchanged.
     */
    private SingleSource fetchIssueDetails(IssueDetailsRequestWrapper wrapper, String issueId) throws Exception {
        // preserve access token but do not send the refresh token
        if (wrapper.getAboCredentials() != null && !StringUtils.isNullOrEmpty(wrapper.getAboCredentials().getAccessToken())) {
            final IssueDetailsRequestWrapper tmpWrapper = new IssueDetailsRequestWrapper();
            tmpWrapper.setAboCredentials(AboCredentials.getCopyWithoutRefreshToken(wrapper.getAboCredentials()));
            return apiService.getIssueDetails(issueId, tmpWrapper);
        } else {
            return apiService.getIssueDetails(issueId, wrapper);
        }
    }

    /**
     * Reads preferences when the method is called, which happens while each chain is assembled,
     * not when it is subscribed. An empty token or an expiry before now starts a token fetch. The
     * token value is discarded here because fetchAuthToken has already stored it. A token expiring
     * exactly now still counts as valid, since before is strict.
     */
    private Completable ensureValidToken() {
        final String token = preferences.getBackendAuthToken();
        final Date tokenExpirationDate = new Date(preferences.getBackendAuthTokenExpirationDate());

        Completable result;

        if (TextUtils.isEmpty(token)) {
            Logger2.info("DataManager -> checkForTokenExpiration: token is empty");
            result = fetchAuthToken().toCompletable();
        } else if (tokenExpirationDate.before(new Date())) {
            Logger2.info("DataManager -> checkForTokenExpiration: token is expired, expirationDate=%s", tokenExpirationDate);
            result = fetchAuthToken().toCompletable();
        } else {
            Logger2.debug("DataManager -> checkForTokenExpiration: everything is ok, expirationDate=%s", tokenExpirationDate);
            result = Completable.complete();
        }

        return result;
    }

    public DbRepository getBookmarkRepository() {
        return bookmarkRepository;
    }

    public IssueModelDatabaseHelper getIssueDatabaseHelper() {
        return issueDatabaseHelper;
    }

    public DateFormatter getDateUtils() {
        return dateUtils;
    }

    /**
     * Filter step of triggerIssueDelete; the issue database decides which issues may be deleted.
     */
    private boolean isIssueDeletable(String id) throws Exception {
        return getIssueDatabaseHelper().isIssueDeletable(id);
    }

    /**
     * Sets the issue's deleted flag and returns the same id so the pipeline keeps carrying ids.
     */
    private String deleteIssueLocally(String id) throws Exception {
        getIssueDatabaseHelper().setIssueDeleted(id, true);
        return id;
    }

    /**
     * Announces the deletion on the model store bus, separate from the download-event singleton
     * that received the stop request.
     */
    private void publishIssueDeleted(String id) throws Exception {
        eventBus.post(new ModelStore.IssueDeletedEvent(id));
    }

    /**
     * Builds a single worker request from the whole list and enqueues it with WorkManager, which
     * carries out the deletion in the background.
     */
    private void enqueueDeleteWorker(List<String> ids) throws Exception {
        workManager.enqueue(DeleteIssuesWorker.buildRequest(ids));
    }

    private static void logDeleteComplete(List<String> ids) throws Exception {
        Logger2.debug("triggerIssueDelete: onComplete - ids (%s)", ids);
    }

    private static void logDeleteError(List<String> ids, Throwable error) throws Exception {
        Logger2.error(error, "triggerIssueDelete: Error - ids (%s)", ids);
    }
}
