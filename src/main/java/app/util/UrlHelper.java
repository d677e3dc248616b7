/*
 * Turns custom action URLs (the MPS.* schemes, mailto:, tel:, deep links and PDF links) into app
 * actions, builds query-decorated URLs for web screens and dashboard widgets, and downloads and
 * parses podcast, live-content and news-ticker feeds. handleUrlAction is the central dispatcher;
 * the three handle*Url entry points feed it, and it and resolveOpenLinkActions2 hand link actions
 * to openExternalUrl or openInternalUrlInAppBrowser, which unwrap the target through
 * getUrlForOpenUrlAction. Most get*Url methods run appendGeneralParameters inside
 * Single.fromCallable so settings and login state are read at subscription, add action-specific
 * parameters in flatMap, and log through maskSecrets. The injected collaborators are read at call
 * time, and views are reached through a WeakReference so late callbacks do nothing once the view
 * is gone. Feed loaders make blocking OkHttp calls inside Single.create, so the subscriber's
 * scheduler decides the thread.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.data.model.PlaylistItem;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.Voucher;
import at.apa.pdfwlclient.data.remote.RetrofitException;
import at.apa.pdfwlclient.exceptions.InvalidUrlActionException;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.audio.AudioPlayerParser;
import app.audio.PodcastWidgetItem;
import app.audio.PodcastWidgetParser;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.DataManager;
import app.livecontent.LiveContentChannel;
import app.livecontent.LiveContentXmlParser;
import logging.Logger2;
import app.main.MainView2;
import app.newsticker2.NewsTickerChannel;
import app.newsticker2.NewsTickerChannelParser;
import app.newsticker2.NewsTickerItem;
import app.newsticker2.NewsTickerRssParser;
import app.scheduler.MainThreadSchedulers;
import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no per-request state of its own: every method works from its arguments and the
 * collaborators passed to the constructor, so one instance can serve all screens.
 */
public class UrlHelper {
    private final static String URL_ACTIONS_SHOWLIVECONTENT = "MPS.showLiveContent://";
    private final static String URL_ACTIONS_AUTH_VIEW = "MPS.showAuthView://";
    private final static String URL_ACTIONS_OPENLINKEXTERNAL = "MPS.openLinkExternal://";
    private final static String URL_ACTIONS_OPENLINKINTERNAL = "MPS.openLinkInternal://";
    private final static String URL_ACTIONS_OPENLINKINTERNALSIMPLE = "MPS.openLinkInternalSimple://";
    private final static String URL_ACTIONS_MAILTO = "MPS.mailTo://";
    private final static String URL_ACTIONS_MAILTO2 = "mailto:";
    private final static String URL_ACTIONS_CALL = "tel:";
    private final static String URL_ACTIONS_OPEN_APP = "MPS.showApp://";
    private final static String URL_ACTIONS_CONSUME_VOUCHER = "MPS.consumeVoucher://";
    private final static String URL_ACTIONS_OPEN_ISSUE = "MPS.openIssue://";
    /**
     * Used only inside log messages of handleOAuth2UrlAction; handleUrlAction has no branch for
     * it.
     */
    private final static String URL_ACTIONS_CHECKABOUSERANDOAUTHLOGIN="MPS.checkAboUserAndOauthLogin://";
    private static final String URL_ACTIONS_SHOW_SHELF = "MPS.showShelf://";
    private static final String URL_ACTIONS_SHOW_LOCAL_ISSUES = "MPS.showLocalIssues://";
    private static final String URL_ACTIONS_LOG_STATISTICS_EVENT = "MPS.logStatisticsEvent://";

    /**
     * These four are checked after the deep-link test in handleUrlAction, so a URL of one of these
     * actions that also contains the deep-link prefix is opened as a deep link.
     */
    private static final String URL_ACTIONS_LOGOUT = "MPS.logout://";
    private static final String URL_ACTIONS_RELOAD = "MPS.reload://";
    private static final String URL_ACTIONS_PLAY_PODCAST = "MPS.playPodcast://";
    private static final String URL_ACTIONS_SEARCH = "MPS.search://";

    /**
     * Application-level collaborators: dataManager supplies the repositories and the voucher call,
     * settings the configured URLs and switches, accountManager the subscription number, SSO token
     * and last location, authManager the stored credentials, and messageProvider only feeds the
     * voucher success text.
     */
    private Context context;
    private DataManager dataManager;
    private AppConfig settings;
    private AppPreferences accountManager;
    private LoginHelper authManager;
    private StatisticsTracker analyticsTracker;
    private DateFormatter messageProvider;

    /**
     * Stores the collaborators without checks; a null one fails only when a method first uses it.
     */
    public UrlHelper(Context context, DataManager dataManager, AppPreferences accountManager, AppConfig settings, LoginHelper authManager, StatisticsTracker analyticsTracker, DateFormatter messageProvider) {
        this.dataManager = dataManager;
        this.context = context;
        this.settings = settings;
        this.accountManager = accountManager;
        this.authManager = authManager;
        this.analyticsTracker = analyticsTracker;
        this.messageProvider = messageProvider;
    }

    /**
     * Returns the resource value unchanged, whereas getPrivacyUrl reads R.string.privacy_url and
     * appends the general parameters.
     */
    public String getAppPrivacyUrl() {
        return context.getString(R.string.prefs_apaprivacy_url);
    }

    /**
     * Deep-link, in-app and web-view entry points all delegate to handleUrlAction unchanged, so
     * the source of a URL makes no difference to how it is handled.
     */
    @SuppressLint("CheckResult")
    public boolean handleDeepLinkUrl(Context context, WeakReference<MainView2> mainViewWeakRef, String url) {
        return handleUrlAction(context, mainViewWeakRef, url);
    }

    @SuppressLint("CheckResult")
    public boolean handleInAppUrl(Context context, WeakReference<MainView2> mainViewWeakRef, String url) {
        return handleUrlAction(context, mainViewWeakRef, url);
    }

    @SuppressLint("CheckResult")
    public boolean handleWebViewUrl(Context context, WeakReference<MainView2> mainViewWeakRef, String url) {
        return handleUrlAction(context, mainViewWeakRef, url);
    }

    public boolean startsWithIgnoreCase(String haystack, String needle) {
        return haystack.toLowerCase().startsWith(needle.toLowerCase());
    }

    @SuppressLint("CheckResult")
    public boolean handleUrlAction(Context context, WeakReference<MainView2> mainViewWeakRef, String urlWithActions) {
        // Parsed once up front so each branch can read its query parameters; Uri.parse does no
        // validation, and getQueryParameter returns decoded values or null.
        Uri uri = Uri.parse(urlWithActions);

        if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_SHOW_SHELF)){
            MainView2 mainView = mainViewWeakRef.get();
            if(mainView!=null){
                // categoryKey may be null and is passed on as is; the shelf config is loaded
                // asynchronously, and showMultishelfRow looks up the view again because it may
                // have been released by the time the result arrives on the main thread.
                String categoryKey = uri.getQueryParameter("categoryKey");
                dataManager.getBookmarkRepository().getMultishelfRowConfig(categoryKey).subscribeOn(s9.a_2.b()).observeOn(MainThreadSchedulers.mainThread()).unsubscribeOn(s9.a_2.b()).subscribe(config -> showMultishelfRow(mainViewWeakRef, config), UrlHelper::logShelfError);

            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_SHOW_LOCAL_ISSUES)){
            MainView2 mainView = mainViewWeakRef.get();
            if(mainView!=null){
                mainViewWeakRef.get().closeScreen();
            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_LOG_STATISTICS_EVENT)){
            // A missing action parameter skips the analytics event but still counts as handled.
            String urlAction = uri.getQueryParameter("action");
            if(urlAction!=null) {
                analyticsTracker.sendEventWithParams(StatisticEvent2.CustomEventFromWebView, AnalyticsParams.ofParam(AnalyticsParam.urlAction, urlAction));
            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_SHOWLIVECONTENT)){
            // Either parameter may be null; both are only logged and forwarded to the view's
            // showMessageDialog.
            String channelId = uri.getQueryParameter("channel");
            String anchor = uri.getQueryParameter("anchor");
            Logger2.tag(LogKt.callerTag()).debug("showLiveContent: channelId="+channelId+" , anchor="+anchor);
            MainView2 mainView = mainViewWeakRef.get();
            if(mainView!=null){
                mainViewWeakRef.get().showMessageDialog(channelId, anchor);
            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_AUTH_VIEW)){
            // Hands the whole parsed action URI to the view rather than an extracted target.
            MainView2 mainView = mainViewWeakRef.get();
            if(mainView!=null){
                mainViewWeakRef.get().openUri(uri);
            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_OPENLINKEXTERNAL)) {
            // openExternalUrl strips the action prefix itself, so the raw action string is passed.
            openExternalUrl(context, urlWithActions);
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_OPENLINKINTERNAL)) {
            // false keeps the full browser toolbars; the Simple action below passes true for the
            // reduced toolbars.
            openInternalUrlInAppBrowser(context, urlWithActions, false);
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_OPENLINKINTERNALSIMPLE)) {
            openInternalUrlInAppBrowser(context, urlWithActions, true);
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_MAILTO)){
            // Any of these may be null when absent; DeviceUtils.sendMail receives them unchanged.
            String to      = uri.getQueryParameter("email");
            String subject = uri.getQueryParameter("subject");
            String text    = uri.getQueryParameter("text");
            DeviceUtils.sendMail(context, to, subject, text);
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_MAILTO2)) {
            String email = urlWithActions.replaceFirst(URL_ACTIONS_MAILTO2, "").split("\\?")[0];
            DeviceUtils.sendMail(context, email, "", "");
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_CALL)) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call; a device
            // without a dialer is only logged and the URL still counts as handled.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlWithActions));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.warnWithException(e, "no dialer for %s", urlWithActions);
            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_OPEN_APP)){
            // appUrl carries a package name, not a URL: if that package has a launcher activity it
            // is started, otherwise storeUrl is opened with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK
            // lets both start from a non-activity context.
            String packageName = uri.getQueryParameter("appUrl");
            String storeUrl = uri.getQueryParameter("storeUrl");

            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(storeUrl));
                context.startActivity(i);
            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_CONSUME_VOUCHER)){
            Logger2.tag(LogKt.callerTag()).debug("# uri: %s", uri);
            // The voucher code may be null; it goes to the backend as given, and the outcome is
            // reported asynchronously through onVoucherConsumed or onVoucherError on the main
            // thread.
            String voucherCode = uri.getQueryParameter("voucherCode");

            dataManager.consumeVoucher(voucherCode).subscribeOn(s9.a_2.b()).unsubscribeOn(s9.a_2.b()).observeOn(MainThreadSchedulers.mainThread()).subscribe(voucher -> {
                onVoucherConsumed(voucherCode, mainViewWeakRef, voucher);

            }, throwable -> onVoucherError(mainViewWeakRef, throwable));

            return true;
        }else if(urlWithActions.contains(getDeeplinkPrefix())){
            Intent deeplink = new Intent(Intent.ACTION_VIEW);
            deeplink.setData(Uri.parse(urlWithActions));
            context.startActivity(deeplink);
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_SEARCH)){
            // An empty or missing term is ignored, but the action still reports handled.
            String query = uri.getQueryParameter("term");
            if(!StringUtils.isEmpty(query)) {
                MainView2 mainView = mainViewWeakRef.get();
                if(mainView!=null){
                    mainViewWeakRef.get().showMessage(query);
                }
            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_PLAY_PODCAST)){
            // The podcast URL is forwarded unchanged to the view's navigateTo; empty or missing
            // values are ignored.
            String podcastUrl = uri.getQueryParameter("url");
            if(!StringUtils.isEmpty(podcastUrl)) {
                MainView2 mainView = mainViewWeakRef.get();
                if(mainView!=null){
                    mainViewWeakRef.get().navigateTo(podcastUrl);
                }
            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_RELOAD)){
            MainView2 mainView = mainViewWeakRef.get();
            if(mainView!=null){
                mainViewWeakRef.get().refresh();
            }
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_LOGOUT)){
            // Needs no view, so it runs even when the weak reference has been cleared.
            authManager.logoutUserOnBackend();
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_OPEN_ISSUE)) {
            String issueId = uri.getQueryParameter("issueId");
            String articleId = uri.getQueryParameter("articleId");
            String pageId = uri.getQueryParameter("pageId");
            String mutationShortcut = uri.getQueryParameter("mutationShortcut");
            String issueDate = uri.getQueryParameter("date");
            // -1 stands for no page position; Integer.parseInt also throws NumberFormatException
            // on a missing parameter, so an absent pagePosition stays -1 and logs the same
            // warning.
            int pagePosition = -1;
            try {
                pagePosition = Integer.parseInt(uri.getQueryParameter("pagePosition"));
            } catch (NumberFormatException e) {
                Logger2.warn("MPS.openIssue -> setPagePosition is not valid");
            }

            // mutationShortcut wins over issueId: with a shortcut the issue is picked by shortcut
            // and date and issueId is passed as null; with neither parameter nothing is opened.
            if (mutationShortcut != null) {
                Logger2.debug("MPS.openIssue -> mutationShortcut: %s, date: %s", mutationShortcut, issueDate);
                MainView2 mainView = mainViewWeakRef.get();
                if(mainView!=null){
                    mainViewWeakRef.get().showAccountForm(null, pageId, articleId, mutationShortcut, issueDate, pagePosition);
                }
            } else if (issueId != null) {
                Logger2.debug("MPS.openIssue -> issueId: %s, pageId: %s, articleId: %s, pagePosition: %s", issueId, pageId, articleId, pagePosition);
                MainView2 mainView = mainViewWeakRef.get();
                if(mainView!=null){
                    mainViewWeakRef.get().showAccountForm(issueId, pageId, articleId, null, null, pagePosition);
                }
            }

            return true;
        }else if(uri.getPath()!=null && uri.getPath().endsWith(".pdf")){
            Intent intent = new android.content.Intent(Intent.ACTION_VIEW, Uri.parse(urlWithActions));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Error consumer of the showShelf subscription; it only logs, so the user sees no feedback
     * when the shelf config fails to load.
     */
    private static void logShelfError(Throwable throwable)throws Exception {
        Logger2.errorWithException(throwable, "\"MPS.showShelf:// - Error %s", throwable.getMessage());
    }

    /**
     * Success consumer of the showShelf subscription; it opens the row by the config's category id
     * and title with the flag false, and does nothing if the view is gone.
     */
    private static void showMultishelfRow(WeakReference<MainView2> mainViewWeakRef, MultishelfRowConfig multishelfRowConfig)throws Exception {
        MainView2 mainView = mainViewWeakRef.get();
        if (mainView != null) {
            mainView.showIssueProgress(multishelfRowConfig.getCategoryId(), multishelfRowConfig.getTitle(), false);
        }
    }

    /**
     * Runs on the main thread after a successful voucher call: it records the redemption with the
     * voucher code, then shows the voucher's success text built with the context and
     * messageProvider.
     */
    private void onVoucherConsumed(String voucherCode, WeakReference<MainView2> mainViewWeakRef, Voucher voucher)throws Exception {
        Logger2.debug("consumeVoucher (%s) onCompleted ", voucherCode);
        // Show success message
        analyticsTracker.sendEventWithParams(StatisticEvent2.TalvaZoRedeem, AnalyticsParams.ofParam(AnalyticsParam.voucherCode, voucherCode));
        MainView2 mainView = mainViewWeakRef.get();
        if (mainView != null) {
            mainView.openArticle(voucher.getVoucherSucessMessage(context, messageProvider));
        }
    }

    /**
     * Expects the error to be a RetrofitException, as it is cast to one before the app state store
     * turns it into a user-facing message; the error is logged even when the view is gone.
     */
    private void onVoucherError(WeakReference<MainView2> mainViewWeakRef, Throwable throwable)throws Exception {
        // Show error message
        String errorMessage = dataManager.getAppStateStore().getErrorMessage((RetrofitException) throwable);
        MainView2 mainView = mainViewWeakRef.get();
        if (mainView != null) {
            mainView.showErrorMessage(errorMessage);
        }
        Logger2.exception(throwable);
    }

    /**
     * Joins a fixed host part with a resource suffix; handleUrlAction looks for this string
     * anywhere in the URL.
     */
    private String getDeeplinkPrefix() {
        return "deeplinks.example" + context.getString(R.string.deeplinkingprefix);
    }


    public boolean isOpenLinkUrl(String url){
        String urlLowercase = url.toLowerCase();
        return urlLowercase.startsWith(URL_ACTIONS_OPENLINKEXTERNAL.toLowerCase() + "?") ||
                urlLowercase.startsWith(URL_ACTIONS_OPENLINKINTERNAL.toLowerCase() + "?") ||
                urlLowercase.startsWith(URL_ACTIONS_OPENLINKINTERNALSIMPLE.toLowerCase() + "?");
    }

    @SuppressLint("CheckResult")
    public boolean resolveOpenLinkActions2(Context context, String urlWithActions) {
        Logger2.tag(LogKt.callerTag()).debug("resolveOpenLinkActions(url: %s)", urlWithActions);
        if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_OPENLINKEXTERNAL)) {
            openExternalUrl(context, urlWithActions);
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_OPENLINKINTERNAL)) {
            openInternalUrlInAppBrowser(context, urlWithActions, false);
            return true;
        }else if(startsWithIgnoreCase(urlWithActions, URL_ACTIONS_OPENLINKINTERNALSIMPLE)) {
            openInternalUrlInAppBrowser(context, urlWithActions, true);
            return true;
        }
        return false;
    }

    public void trackOpenLink(String url, String widgetName){
        String decodedUrl = Uri.decode(url);
        if(!StringUtils.isEmpty(decodedUrl)) {
            String domain = Uri.parse(decodedUrl).buildUpon().clearQuery().toString().toLowerCase();
            if(domain.charAt(domain.length() - 1) == '/')
                domain = domain.substring(0, domain.length() - 1);
            String finalDomain = domain;
            analyticsTracker.sendEventWithParams(StatisticEvent2.DashboardWidgetOpenLink, AnalyticsParams.ofParams(AnalyticsParam.widgetName, widgetName.toLowerCase(),AnalyticsParam.website, finalDomain));
        }
    }

    public String buildErrorUrl(String errorUrl, @Nullable String aboResultCode, @Nullable String errorCode, @Nullable String customerErrorCode) {
        Uri myUrl = Uri.parse(errorUrl);
        Set<String> parameters = myUrl.getQueryParameterNames();

        // Add existing parameters except errorCode and customerErrorCode and aboResultCode
        Uri.Builder builder = myUrl.buildUpon().clearQuery();
        for(String param : parameters) {
            if(!"errorCode".equals(param) && !"aboResultCode".equals(param) && !"customerErrorCode".equals(param)) {
                // getQueryParameterNames returns each name once and getQueryParameter its first
                // value, so a repeated parameter keeps only its first occurrence.
                builder.appendQueryParameter(param, myUrl.getQueryParameter(param));
            }
        }

        // Add errorCode and customerErrorCode and aboResultCode
        builder.appendQueryParameter("errorCode", errorCode!=null?DeviceUtils.formatErrorCode(errorCode):"");
        builder.appendQueryParameter("aboResultCode", aboResultCode!=null?aboResultCode:"");
        builder.appendQueryParameter("customerErrorCode", customerErrorCode!=null?customerErrorCode:"");

        return builder.build().toString();
    }
    /**
     * Rebuilds the query without aboNo, aboPassword and tokenSSO, keeping the other parameters in
     * order; as in buildErrorUrl, repeated names keep only their first value, and the fragment
     * survives buildUpon.
     */
    public String removeAuthParameters(String webViewUrl) {
        Uri myUrl = Uri.parse(webViewUrl);

        // Define parameters that should be excluded
        Set<String> ignoreParameters = new HashSet<>();
        ignoreParameters.add("aboNo");
        ignoreParameters.add("aboPassword");
        ignoreParameters.add("tokenSSO");

        // Add existing parameters excluding the ones that should be ignored
        Set<String> parameters = myUrl.getQueryParameterNames();
        Uri.Builder builder = myUrl.buildUpon().clearQuery();
        for(String param : parameters) {
            if(!ignoreParameters.contains(param)) {
                builder.appendQueryParameter(param, myUrl.getQueryParameter(param));
            }
        }

        return builder.build().toString();
    }

    public String appendErrorCode(String url, String errorCode) {
        // Works on the raw string rather than a parsed Uri: the old value is cut out but
        // "errorCode=" is kept, so "x?a=1&errorCode=old&b=2" becomes "x?a=1&errorCode=&b=2", ready
        // for the new value to be inserted in place.
        if(url.contains("errorCode=")) {
            int start = url.indexOf("errorCode=") + "errorCode=".length();
            int end = url.indexOf("&", start);
            if(end==-1)
                end = url.length();
            // Remove only the old value that follows errorCode=
            url = url.substring(0, start) + url.substring(end);
        }

        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run; the value is formatted by DeviceUtils first and then percent-encoded.
            errorCode = URLEncoder.encode(DeviceUtils.formatErrorCode(errorCode), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.errorWithException(e, "encode url exception: unsupported encoding %s", e.getMessage());
        }

        if(url.contains("?errorCode="))
            return url.replaceFirst("\\?errorCode=","?errorCode="+errorCode);
        else if(url.contains("&errorCode="))
            return url.replaceFirst("&errorCode=","&errorCode="+errorCode);
        else if(!url.contains("?"))
            return url.concat("?errorCode="+errorCode);
        else
            return url.concat("&errorCode="+errorCode);
    }

    // Hides credentials and tokens in URLs before they are logged
    private static String maskSecrets(String url) {
        // Matches the key names case-insensitively and masks each value up to the next "&" or "#":
        // "a=1&TokenSSO=abc#top" becomes "a=1&TokenSSO=***#top"; aboNo, udid and other parameters
        // are left as they are.
        return url == null ? null : url.replaceAll("(?i)(aboPassword|tokenSSO|access_token|refresh_token)=[^&#]*", "$1=***");
    }

    /**
     * Appends with "&" because its input has already passed through appendGeneralParameters, which
     * ensures the URL has a query.
     */
    private static SingleSource<String> buildLoginOnlyUrl(String appendedBaseUrl) throws Exception {
        StringBuilder urlBuilder = new StringBuilder(appendedBaseUrl);
        urlBuilder.append("&loginOnly=1");

        return Single.just(urlBuilder.toString());
    }

    private static void logLoginOnlyAuthUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getLoginOnlyAuthUrl: %s", maskSecrets(url));
    }

    /**
     * Passes TRUE, so device id and subscription number are added whatever
     * shouldAppendUserParameters says.
     */
    private String buildLoginOnlyAuthUrl() throws Exception {
        String baseUrl = settings.getAuthUrl();
        baseUrl = appendGeneralParameters(baseUrl, Boolean.TRUE);

        return baseUrl;
    }

    /**
     * fromCallable defers reading the auth URL and the device data until subscription and turns
     * any exception thrown there into an error of the Single.
     */
    public Single<String> getLoginOnlyAuthUrl() {
        return Single.fromCallable(() -> buildLoginOnlyAuthUrl())
                .flatMap(url -> buildLoginOnlyUrl(url))
                .doOnSuccess(url -> logLoginOnlyAuthUrl(url));
    }

    private static void logPrivacyUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getPrivacyUrl: %s", maskSecrets(url));
    }

    /**
     * Reads R.string.privacy_url, a different resource from the one getAppPrivacyUrl returns, and
     * adds user parameters only when the config allows it.
     */
    private String buildPrivacyUrl() throws Exception {
        String baseUrl = context.getString(R.string.privacy_url);
        baseUrl = appendGeneralParameters(baseUrl, settings.shouldAppendUserParameters());

        return baseUrl;
    }

    public Single<String> getPrivacyUrl() {
        return Single.fromCallable(() -> buildPrivacyUrl()).doOnSuccess(url -> logPrivacyUrl(url));
    }

    private static void logImprintUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getImprintUrl: %s", maskSecrets(url));
    }

    /**
     * Imprint URL from the config, with user parameters only when shouldAppendUserParameters
     * allows.
     */
    private String buildImprintUrl() throws Exception {
        String baseUrl = settings.getImprintUrl();
        baseUrl = appendGeneralParameters(baseUrl, settings.shouldAppendUserParameters());

        return baseUrl;
    }

    public Single<String> getImprintUrl() {
        return Single.fromCallable(() -> buildImprintUrl()).doOnSuccess(url -> logImprintUrl(url));
    }

    /**
     * Logs without masking because the no-parameter URL comes straight from the widget config and
     * has no credentials appended.
     */
    private static void logDashboardWebWidgetUrlNoParams(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getDashboardWebWidgetUrl (without parameters): %s", url);
    }

    /**
     * Same decoration as the RSS and podcast widget builders; only the web widget adds the
     * location afterwards in appendLocation.
     */
    private String buildDashboardWebWidgetUrl(DashboardWidget widget) throws Exception {
        String baseUrl = widget.getUrl();
        baseUrl = appendGeneralParameters(baseUrl, settings.shouldAppendUserParameters());
        return baseUrl;
    }

    /**
     * Adds coordinates only when location permission is enabled in the config and a last location
     * is stored, with the pair's second value as longitude and its first as latitude: a pair
     * (48.2, 16.4) yields "&longitude=16.4&latitude=48.2".
     */
    private SingleSource<String> appendLocation(String appendedBaseUrl) throws Exception {
        String baseUrl = appendedBaseUrl;

        if (settings.isLocationPermissionEnabled()) {
            Pair location = accountManager.getLastLocationCoordinates();
            if(location!=null) {
                baseUrl += "&longitude=" + location.second + "&latitude=" + location.first;
            }
        }

        return Single.just(baseUrl);
    }

    private static void logDashboardWebWidgetUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getDashboardWebWidgetUrl: %s", maskSecrets(url));
    }

    /**
     * A widget flagged isNoparameter gets its configured URL unchanged and unmasked in the log;
     * otherwise general parameters and then the location are appended.
     */
    public Single<String> getDashboardWebWidgetUrl(DashboardWidget widget) {
        if(widget.isNoparameter()) {
            return Single.just(widget.getUrl()).doOnSuccess(url -> logDashboardWebWidgetUrlNoParams(url));
        } else {
            return Single.fromCallable(() -> buildDashboardWebWidgetUrl(widget))
                    .flatMap(url -> appendLocation(url))
                    .doOnSuccess(url -> logDashboardWebWidgetUrl(url));
        }
    }

    private static void logDashboardRssWidgetUrlNoParams(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getDashboardRssWidgetUrl (without parameters): %s", url);
    }

    private String buildDashboardRssWidgetUrl(DashboardWidget widget) throws Exception {
        String baseUrl = widget.getUrl();
        baseUrl = appendGeneralParameters(baseUrl, settings.shouldAppendUserParameters());

        return baseUrl;
    }

    private static void logDashboardRssWidgetUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getDashboardRssWidgetUrl: %s", maskSecrets(url));
    }

    /**
     * Like the web widget without the location step; noparameter widgets again get the bare
     * configured URL.
     */
    public Single<String> getDashboardRssWidgetUrl(DashboardWidget widget) {
        if(widget.isNoparameter()) {
            return Single.just(widget.getUrl()).doOnSuccess(url -> logDashboardRssWidgetUrlNoParams(url));
        } else {
            return Single.fromCallable(() -> buildDashboardRssWidgetUrl(widget))
                    .doOnSuccess(url -> logDashboardRssWidgetUrl(url));
        }
    }

    /**
     * Accepts three forms: the query form, whose url parameter is taken and possibly decorated;
     * the path form, whose prefix is removed case-insensitively and the rest decoded; and anything
     * else, used as is. The result must pass URLUtil.isValidUrl, otherwise it is only logged and
     * no activity starts.
     */
    public void openInternalUrlInAppBrowser(Context context, String url, boolean useSimpleToolbars) {
        Logger2.tag(LogKt.callerTag()).debug("openInternalUrlInInAppBrowser: %s", url);
        String newUrl;
        // The query-form test must come before the plain prefix tests, because the plain prefixes
        // also match URLs that continue with "?".
        if(url.toLowerCase().startsWith(URL_ACTIONS_OPENLINKINTERNAL.toLowerCase() + "?")
                || url.toLowerCase().startsWith(URL_ACTIONS_OPENLINKINTERNALSIMPLE.toLowerCase() + "?")) {
            Uri uriToParse = Uri.parse(url);
            newUrl = getUrlForOpenUrlAction(uriToParse);
        }else if(url.toLowerCase().startsWith(URL_ACTIONS_OPENLINKINTERNAL.toLowerCase())) {
            newUrl = StringUtils.decodeUrl(url.replaceFirst("(?i)" + URL_ACTIONS_OPENLINKINTERNAL, ""));
        }else if(url.toLowerCase().startsWith(URL_ACTIONS_OPENLINKINTERNALSIMPLE.toLowerCase())) {
            newUrl = StringUtils.decodeUrl(url.replaceFirst("(?i)" + URL_ACTIONS_OPENLINKINTERNALSIMPLE, ""));
        }else{
            newUrl = url;
        }

        // isValidUrl returns false for null or empty input, so a query-form action without a url
        // parameter ends in the warning below.
        if (URLUtil.isValidUrl(newUrl)) {
            Bundle bundle = new Bundle();

            // These bundle keys are what InAppWebViewActivity receives as its URL and its toolbar
            // mode.
            bundle.putString("WEBVIEWURL", newUrl);
            bundle.putBoolean("BUNDLE_WEBVIE_SIMPLE", useSimpleToolbars);
            Intent myIntent = new Intent(context, InAppWebViewActivity.class);
            myIntent.putExtras(bundle);
            context.startActivity(myIntent);
        } else {
            Logger2.tag(LogKt.callerTag()).warn("openInternalUrlInInAppBrowser: url not valid! %s", newUrl);
        }
    }

    private static void logSecondaryNavigationUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getSecondaryNavigationWebsiteUrl: %s", maskSecrets(url));
    }

    /**
     * Secondary navigation URL from the config, decorated like the other web screens.
     */
    private String buildSecondaryNavigationUrl() throws Exception {
        String baseUrl = settings.getSecondaryNavigationUrl();
        baseUrl = appendGeneralParameters(baseUrl, settings.shouldAppendUserParameters());

        return baseUrl;
    }

    public Single<String> getSecondaryNavigationUrl() {
        return Single.fromCallable(() -> buildSecondaryNavigationUrl()).doOnSuccess(url -> logSecondaryNavigationUrl(url));
    }

    /**
     * Appends both flags with "&", relying on the query that appendGeneralParameters guarantees:
     * "...&tokenSSO=t" becomes "...&tokenSSO=t&loginOnly=1&onboarding=1".
     */
    private static SingleSource<String> buildOnboardingLoginUrl(String appendedBaseUrl) throws Exception {
        StringBuilder urlBuilder = new StringBuilder(appendedBaseUrl).append("&loginOnly=1").append("&onboarding=1");

        return Single.just(urlBuilder.toString());
    }

    private static void logAuthUrlAfterOnboarding(String url) throws Exception {
        Logger2.debug("getAuthUrlToShowAfterOnboarding: %s", maskSecrets(url));
    }

    /**
     * Same auth URL with forced user parameters as buildLoginOnlyAuthUrl; the flags are added in
     * buildOnboardingLoginUrl.
     */
    private String buildOnboardingAuthUrl() throws Exception {
        String onboardingAuthUrl = settings.getAuthUrl();
        onboardingAuthUrl = appendGeneralParameters(onboardingAuthUrl, Boolean.TRUE);

        return onboardingAuthUrl;
    }

    public Single<String> getAuthUrlAfterOnboarding() {
        return Single.fromCallable(() -> buildOnboardingAuthUrl())
                .flatMap(url -> buildOnboardingLoginUrl(url))
                .doOnSuccess(url -> logAuthUrlAfterOnboarding(url));
    }

    private static void logAboUserWebsiteUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getAboUserWebsiteUrl: %s", maskSecrets(url));
    }

    /**
     * Subscription-user website with user parameters forced on.
     */
    private String buildMainUrl() throws Exception {
        String baseUrl = settings.getAboUserWebsiteUrl();
        baseUrl = appendGeneralParameters(baseUrl, Boolean.TRUE);

        return baseUrl;
    }

    public Single<String> getAboUserWebsiteUrl() {
        return Single.fromCallable(() -> buildMainUrl()).doOnSuccess(url -> logAboUserWebsiteUrl(url));
    }

    private static void logVoucherAuthUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getVoucherAuthUrlWithCode (Voucher): %s", maskSecrets(url));
    }

    /**
     * Appends the voucher code as given, without encoding, and only when it is not empty;
     * voucherOnly=1 is appended in every case.
     */
    private static SingleSource<String> buildVoucherUrl(String voucherCode, String appendedBaseUrl) throws Exception {
        StringBuilder urlBuilder = new StringBuilder(appendedBaseUrl);
        if (!StringUtils.isEmpty(voucherCode)) {
            urlBuilder.append("&voucherCode=").append(voucherCode);
        }

        urlBuilder.append("&voucherOnly=1");

        return Single.just(urlBuilder.toString());
    }

    private String buildVoucherAuthUrl() throws Exception {
        String baseUrl = settings.getAuthUrl();
        baseUrl = appendGeneralParameters(baseUrl, Boolean.TRUE);

        return baseUrl;
    }

    /**
     * Auth URL with forced user parameters, then the voucher parameters, then a masked log entry.
     */
    public Single<String> getVoucherAuthUrl(String voucherCode) {
        return Single.fromCallable(() -> buildVoucherAuthUrl())
                .flatMap(url -> buildVoucherUrl(voucherCode, url))
                .doOnSuccess(url -> logVoucherAuthUrl(url));
    }

    /**
     * The url parameter arrives already decoded by Uri; a missing noparameter or "0" allows
     * decoration, while any other value, such as "1" or "true", returns the URL unchanged.
     */
    private String getUrlForOpenUrlAction(Uri uriToParse) {
        String url = uriToParse.getQueryParameter("url");
        String noparameter = uriToParse.getQueryParameter("noparameter");
        // The device's and the user's parameters go to the app's own hosts alone.
        if ((noparameter == null || noparameter.equals("0")) && isOwnHost(url)) {
            Logger2.debug("getUrlForOpenUrlAction - appending general parameters");
            url = appendGeneralParameters(url, settings.shouldAppendUserParameters());
        }
        return url;
    }

    /**
     * Compares only the host, case-insensitively, with the backend and website hosts from the
     * config; scheme and port are ignored and a subdomain does not count, so "news.site.org"
     * differs from "site.org".
     */
    private boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(settings.getBackendUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(settings.getWebsiteUrl()).getHost()));
    }

    public void openExternalUrl(Context context, String url) {
        Logger2.tag(LogKt.callerTag()).debug("openExternalUrl: %s", url);
        String externalUrl;
        if (url.toLowerCase().startsWith(URL_ACTIONS_OPENLINKEXTERNAL.toLowerCase() + "?")) {
            Uri uriToParse = Uri.parse(url);
            externalUrl = getUrlForOpenUrlAction(uriToParse);
        } else if (url.toLowerCase().startsWith(URL_ACTIONS_OPENLINKEXTERNAL.toLowerCase())) {
            externalUrl = StringUtils.decodeUrl(url.replaceFirst("(?i)" + URL_ACTIONS_OPENLINKEXTERNAL, ""));
        } else if (url.toLowerCase().startsWith("external://".toLowerCase())) {
            externalUrl = StringUtils.decodeUrl(url.replaceFirst("(?i)external://", ""));
        }  else {
            externalUrl = url;
        }

        if (URLUtil.isValidUrl(externalUrl)) {
            Uri uri = Uri.parse(externalUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            Logger2.tag(LogKt.callerTag()).warn("openExternalUrl: url not valid! %s", externalUrl);
        }
    }

    /**
     * Each value is appended only when not empty and without encoding; getIssueBasedAuthUrl passes
     * kiosqueId as the issueMutation value and issueId as the issueDate value.
     */
    private static SingleSource<String> buildIssueUrl(String issueMutationKey, String issueDateMillis, String appendedUrl) throws Exception {
        StringBuilder urlBuilder = new StringBuilder(appendedUrl);

        if (!TextUtils.isEmpty(issueMutationKey)) {
            urlBuilder.append("&issueMutation=").append(issueMutationKey);
        }

        if (!TextUtils.isEmpty(issueDateMillis)) {
            urlBuilder.append("&issueDate=").append(issueDateMillis);
        }

        return Single.just(urlBuilder.toString());
    }

    private static void logIssueBasedAuthUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getIssueBasedAuthUrl: %s", maskSecrets(url));
    }

    /**
     * Auth URL with user parameters forced on, as for the other auth flows.
     */
    private String buildIssueBasedAuthUrl() throws Exception {
        String onboardingAuthUrl = settings.getAuthUrl();
        onboardingAuthUrl = appendGeneralParameters(onboardingAuthUrl, Boolean.TRUE);

        return onboardingAuthUrl;
    }

    /**
     * Chains the decorated auth URL, the issue parameters from buildIssueUrl and a masked log
     * entry.
     */
    public Single<String> getIssueBasedAuthUrl(String kiosqueId, String issueId) {
        return Single.fromCallable(() -> buildIssueBasedAuthUrl())
                .flatMap(url -> buildIssueUrl(kiosqueId, issueId, url))
                .doOnSuccess(url -> logIssueBasedAuthUrl(url));
    }

    private static void logDashboardPodcastWidgetUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getDashboardPodcastWidgetUrl: %s", maskSecrets(url));
    }

    /**
     * Podcast widget URL decorated like the RSS widget, without location.
     */
    private String buildDashboardPodcastWidgetUrl(DashboardWidget widget) throws Exception {
        String baseUrl = widget.getUrl();
        baseUrl = appendGeneralParameters(baseUrl, settings.shouldAppendUserParameters());

        return baseUrl;
    }

    private static void logDashboardPodcastWidgetUrlNoParams(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getDashboardPodcastWidgetUrl (without parameters): %s",url);
    }

    /**
     * noparameter widgets receive their configured URL unchanged; the others are decorated on
     * subscription.
     */
    public Single<String> getDashboardPodcastWidgetUrl(DashboardWidget widget) {
        if(widget.isNoparameter()) {
            return Single.just(widget.getUrl()).doOnSuccess(url -> logDashboardPodcastWidgetUrlNoParams(url));
        } else {
            return Single.fromCallable(() -> buildDashboardPodcastWidgetUrl(widget))
                    .doOnSuccess(url -> logDashboardPodcastWidgetUrl(url));
        }
    }

    private static void logLiveContentUrl(String url) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("getLiveContentUrl: %s", maskSecrets(url));
    }

    /**
     * Decorates the caller's live-content URL; user parameters follow the
     * shouldAppendUserParameters setting.
     */
    private String buildLiveContentUrl(String appendedUrl) throws Exception {
        String baseUrl = appendedUrl;
        baseUrl = appendGeneralParameters(baseUrl, settings.shouldAppendUserParameters());

        return baseUrl;
    }

    /**
     * The password is added only when the config asks for credentials and a username is stored,
     * and it is Uri-encoded. The anchor is appended last so it becomes the fragment after all
     * query parameters: "...&tokenSSO=t" with anchor "top" ends as "...&tokenSSO=t#top".
     */
    private SingleSource<String> appendAboPassword(String optionalAnchor, String appendedBaseUrl) throws Exception {
        String baseUrl = appendedBaseUrl;

        if (settings.isLiveContentShouldSendAboNoAndAboPwd() && !TextUtils.isEmpty(authManager.getStoredUsername())) {
            String aboPassword = authManager.getStoredPassword();
            baseUrl += "&aboPassword=" + Uri.encode(aboPassword);
        }

        if (!TextUtils.isEmpty(optionalAnchor)) {
            baseUrl += "#" + optionalAnchor;
        }

        return Single.just(baseUrl);
    }

    /**
     * A null or empty anchor adds no fragment; the whole chain runs on subscription, and the log
     * masks the password.
     */
    public Single<String> getLiveContentUrl(String url, String optionalAnchor) {
        return Single.fromCallable(() -> buildLiveContentUrl(url))
                .flatMap(appendedUrl -> appendAboPassword(optionalAnchor, appendedUrl))
                .doOnSuccess(appendedUrl -> logLiveContentUrl(appendedUrl));
    }

    /**
     * Username is optional and only warned about; refresh_token, access_token and expires_in are
     * required in that order, and the first one missing throws InvalidUrlActionException before
     * any login happens.
     */
    public void handleOAuth2UrlAction(Uri uriToParse, LoginHelper.LoginView loginView) throws InvalidUrlActionException {
        Logger2.tag(LogKt.callerTag()).debug("handleOAuth2UrlAction: %s", maskSecrets(String.valueOf(uriToParse)));
        String username = uriToParse.getQueryParameter("username");
        String refreshToken = uriToParse.getQueryParameter("refresh_token");
        String accessToken = uriToParse.getQueryParameter("access_token");
        String expiresInSeconds = uriToParse.getQueryParameter("expires_in");

        if (StringUtils.isEmpty(username)) {
            Logger2.tag(LogKt.callerTag()).warn("# "+URL_ACTIONS_CHECKABOUSERANDOAUTHLOGIN+": Optional parameter username missing");
        }

        if (StringUtils.isEmpty(refreshToken)) {
            Logger2.tag(LogKt.callerTag()).error("# "+URL_ACTIONS_CHECKABOUSERANDOAUTHLOGIN+": Required parameter refreshToken missing");
            throw new InvalidUrlActionException("missing parameter 'refreshToken' for URL action 'mps.checkabouserandoauthlogin");
        }

        if (StringUtils.isEmpty(accessToken)) {
            Logger2.tag(LogKt.callerTag()).error("# "+URL_ACTIONS_CHECKABOUSERANDOAUTHLOGIN+": Required parameter accessToken missing");
            throw new InvalidUrlActionException("missing parameter 'accessToken' for URL action 'mps.checkabouserandoauthlogin");
        }

        if (StringUtils.isEmpty(expiresInSeconds)) {
            Logger2.tag(LogKt.callerTag()).error("# "+URL_ACTIONS_CHECKABOUSERANDOAUTHLOGIN+": Required parameter expiresIn missing");
            throw new InvalidUrlActionException("missing parameter 'expiresIn' for URL action 'mps.checkabouserandoauthlogin");
        }

        // A non-numeric expires_in throws NumberFormatException here, which this method does not
        // catch. Multiplying by 1000L keeps the arithmetic in long, so 3600 seconds becomes now
        // plus 3,600,000 ms without int overflow.
        int seconds = Integer.parseInt(expiresInSeconds);
        long expiresInMillis = seconds * 1000L + System.currentTimeMillis();

        Logger2.tag(LogKt.callerTag()).debug("OAuth2 Token expiration date time: %s", new Date(expiresInMillis).toString());

        // The absolute expiry time in milliseconds, not the seconds from the URL, is what
        // LoginHelper receives.
        authManager.loginOAuth(loginView, username, accessToken, refreshToken, expiresInMillis);
    }


    private String appendGeneralParameters(String url, Boolean includeUser) {
        Device device = dataManager.getBookmarkRepository().getDevice();
        Region region = dataManager.getBookmarkRepository().getRegion();

        StringBuilder requestUrlBuilder = new StringBuilder(url);

        if (!url.contains("?")) {
            requestUrlBuilder.append("?");
        } else {
            requestUrlBuilder.append("&");
        }

        // udid is added only with includeUser, and aboNo only when a username is also stored, so
        // logged-out users send the device id without a subscription number.
        if (includeUser) {
            requestUrlBuilder.append("udid=").append(device.getId());

            if (!TextUtils.isEmpty(authManager.getStoredUsername())) {
                requestUrlBuilder.append("&aboNo=").append(Uri.encode(accountManager.getAboNumber()));
            }
        }

        try {
            // Decides whether clientVersion needs a leading "&": after the udid or aboNo
            // parameters it does, but right after the separator added above it does not.
            char lastChar = requestUrlBuilder.charAt(requestUrlBuilder.length() - 1);
            if(lastChar != '?' && lastChar != '&')
                requestUrlBuilder.append("&clientVersion=").append(URLEncoder.encode(device.getClientVersion(), "utf-8"));
            else
                requestUrlBuilder.append("clientVersion=").append(URLEncoder.encode(device.getClientVersion(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger2.warnWithException(e, "Error while encoding clientVersion: %s", e.getMessage());
        }

        requestUrlBuilder.append("&deviceType=").append(device.getDeviceType());
        requestUrlBuilder.append("&os=").append("Android");
        requestUrlBuilder.append("&deviceLocale=").append(device.getLocale());

        // Sent only when the config shows free days and the device has an expiry time; the value
        // is its toString form, URL-encoded.
        if (settings.isShowFreedays() && device.getFreedaysExpiredTime() != null) {
            try {
                String tmp = device.getFreedaysExpiredTime().toString();
                if (tmp.contains("+")) {
                    tmp.replaceAll("\\+", "%2B");
                }

                requestUrlBuilder.append("&freedaysExpiredTime=")
                        .append(URLEncoder.encode(tmp, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                Logger2.tag(LogKt.callerTag()).warnWithException(e, "Error while url-encoding (appendGenerellParametersToUrl): %s", e.getMessage());
            }
        }


        // Region is optional; without one no region parameter is sent.
        if(region!=null){
            requestUrlBuilder.append("&region=").append(region.getShortCut());
        }

        // The SSO token is appended, unencoded, whenever one is stored, regardless of includeUser.
        if (!TextUtils.isEmpty(accountManager.getTokenSso())) {
            requestUrlBuilder.append("&tokenSSO=").append(accountManager.getTokenSso());
        }

        return requestUrlBuilder.toString();
    }

    /**
     * The download and parsing run on subscription; a null result from parseAudioPlayerObject
     * becomes an error with a generic Throwable, so the caller cannot tell HTTP, IO and XML
     * failures apart.
     */
    public Single<AudioPlayerObject> loadPodcastFromUrl(String url) {
        Logger2.debug("Audio -> parsePodcastFromPodcastUrl");

        return Single.create(new SingleOnSubscribe<AudioPlayerObject>() {
            @Override
            public void subscribe(SingleEmitter<AudioPlayerObject> emitter) throws Exception {

                AudioPlayerObject audioObject = parseAudioPlayerObject(url);

                if(audioObject != null){
                    emitter.onSuccess(audioObject);
                } else {
                    emitter.onError(new Throwable("Audio -> Error while parsePodcastItemUrl"));
                }
            }
        });
    }

    /**
     * Makes a blocking GET with a new OkHttpClient, parses the body and fills the stored listening
     * progress into every playlist item that is not a section. It returns null for a non-2xx
     * response or an IO or XML error; other exceptions pass to the caller.
     */
    private AudioPlayerObject parseAudioPlayerObject(String url) {
        AudioPlayerObject audioObject = null;

        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes the response, so only the
                // failure branch needs an explicit close.
                String result = response.body().string();

                AudioPlayerParser pl = new AudioPlayerParser(dataManager.getBookmarkRepository());
                audioObject = pl.parse(result);

                // Get playlist item progress
                for(PlaylistItem item : audioObject.getPlayListItems()){
                    if(!item.isSection()){
                        item.setCurrentProgress(dataManager.getBookmarkRepository().getProgress(item.getId()));
                    }
                }
            } else {
                response.close();
            }
        } catch (IOException e) {
            Logger2.errorWithException(e, "Audio -> getAudioplayerObject error: %s", e.getMessage());
        } catch (XmlPullParserException e) {
            Logger2.errorWithException(e, "Audio -> getAudioplayerObject error: %s", e.getMessage());
        }

        return audioObject;
    }

    /**
     * On a failed request or an IO or XML error it still emits a success, with an empty or partly
     * filled list, rather than an error.
     */
    public Single<ArrayList<PodcastWidgetItem>> loadPodcastWidget(String url) {
        Logger2.debug("Audio -> parsePodcastWidgetXml");

        return Single.create(new SingleOnSubscribe<ArrayList<PodcastWidgetItem>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<PodcastWidgetItem>> emitter) {

                ArrayList<PodcastWidgetItem> podcastWidgetItems = new ArrayList<>();

                try {
                    OkHttpClient httpClient = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();
                    Response response = httpClient.newCall(request).execute();

                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        PodcastWidgetParser pl = new PodcastWidgetParser();
                        podcastWidgetItems = pl.parse(result);

                        // Fetches each item's audio feed one after another on the same thread, so
                        // N items mean N further blocking requests; an item whose feed fails is
                        // kept without an audio object.
                        for(PodcastWidgetItem item : podcastWidgetItems){
                            AudioPlayerObject audioObject = parseAudioPlayerObject(item.getUrl());
                            if(audioObject != null){
                                item.setAudioPlayerObject(audioObject);
                            }
                        }
                    } else {
                        response.close();
                    }
                } catch (IOException e) {
                    Logger2.errorWithException(e, "Audio -> parsePodcastWidgetXml error: %s", e.getMessage());
                } catch (XmlPullParserException e) {
                    Logger2.errorWithException(e, "Audio -> parsePodcastWidgetXml error: %s", e.getMessage());
                }

                emitter.onSuccess(podcastWidgetItems);
            }
        });
    }

    /**
     * A non-2xx response is turned into IOException("HTTP <code>") so that it goes through the
     * same catch as parse errors; every exception caught here reaches the subscriber through
     * onError.
     */
    private static void parseLiveContentChannels(String url, SingleEmitter<List<LiveContentChannel>> emitter) throws Exception {
        List<LiveContentChannel> liveContentChannels = new ArrayList<>();

        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                String result = response.body().string();
                LiveContentXmlParser pl = new LiveContentXmlParser();
                liveContentChannels = pl.parse(result);

                Logger2.tag(LogKt.callerTag()).debug("LiveContent -> parseLiveContentChannels %s", liveContentChannels);
            } else {
                response.close();
                throw new IOException("HTTP " + response.code());
            }

            emitter.onSuccess(liveContentChannels);
        } catch (Exception e) {
            Logger2.errorWithException(e, "LiveContent -> parseLiveContentChannels error: %s", e.getMessage());
            emitter.onError(e);
        }
    }

    /**
     * The tablet flag from resources is given to the channel parser; the original, undecorated URL
     * appears in the error log so appended credentials stay out of it.
     */
    private void parseNewsTicker(String urlWithParameters, String originalUrl, SingleEmitter<List<NewsTickerChannel>> emitter) throws Exception {
        List<NewsTickerChannel> newsTickerChannels = new ArrayList<>();

        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder().url(urlWithParameters).build();
            Response response = httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                String result = response.body().string();
                NewsTickerChannelParser pl = new NewsTickerChannelParser(context.getResources().getBoolean(R.bool.isTablet));
                newsTickerChannels = pl.parseChannel(result);

                Logger2.tag(LogKt.callerTag()).debug("NewsTicker -> parseNewsTicker %s", newsTickerChannels);
            } else {
                response.close();
                throw new IOException("HTTP " + response.code());
            }

            emitter.onSuccess(newsTickerChannels);
        } catch (Exception e) {
            Logger2.tag(LogKt.callerTag()).errorWithException(e, "NewsTicker -> parseNewsTickerItemsForChannel (url=%s) error: %s", originalUrl, e.getMessage());
            emitter.onError(e);
        }
    }

    /**
     * Unlike the news ticker loaders, the channel URL is used without the general parameters.
     */
    public Single<List<LiveContentChannel>> loadLiveContentChannels(String findChannelsUrl) {
        Logger2.debug("LiveContent -> parseLiveContentChannels");

        return Single.create(emitter -> parseLiveContentChannels(findChannelsUrl, emitter));
    }

    /**
     * The general parameters are appended immediately at call time rather than on subscription, so
     * the settings and login state in force at the call are the ones sent.
     */
    public Single<List<NewsTickerChannel>> loadNewsTicker(String newsTickerConfigUrl) {
        String urlWithParameters = appendGeneralParameters(newsTickerConfigUrl, settings.shouldAppendUserParameters());
        Logger2.tag(LogKt.callerTag()).debug("NewsTicker -> parseNewsTicker: Loading XML from %s", maskSecrets(urlWithParameters));

        return Single.create(emitter -> parseNewsTicker(urlWithParameters, newsTickerConfigUrl, emitter));
    }

    /**
     * Same error handling as parseLiveContentChannels: a non-2xx status becomes an IOException,
     * and every exception caught here ends in onError.
     */
    private static void parseNewsTickerItemsForChannel(String urlWithParameters, String originalUrl, SingleEmitter<List<NewsTickerItem>> emitter) throws Exception {
        List<NewsTickerItem> newsTickerItems = new ArrayList<>();

        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder().url(urlWithParameters).build();
            Response response = httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                String result = response.body().string();
                NewsTickerRssParser pl = new NewsTickerRssParser();
                newsTickerItems = pl.parseItems(result);
            } else {
                response.close();
                throw new IOException("HTTP " + response.code());
            }

            Logger2.tag(LogKt.callerTag()).debug("NewsTicker -> parseNewsTickerItemsForChannel (%s) %s", originalUrl, newsTickerItems);
            emitter.onSuccess(newsTickerItems);
        } catch (Exception e) {
            Logger2.errorWithException(e, "NewsTicker -> parseNewsTickerItemsForChannel error: %s", e.getMessage());
            emitter.onError(e);
        }
    }

    /**
     * Decorates the RSS URL at call time and logs it masked; the raw rssLinkUrl is passed along
     * only for the success log.
     */
    public Single<List<NewsTickerItem>> loadNewsTickerItemsForChannel(String rssLinkUrl) {
        String urlWithParameters = appendGeneralParameters(rssLinkUrl, settings.shouldAppendUserParameters());
        Logger2.tag(LogKt.callerTag()).debug("NewsTicker -> parseNewsTickerItemsForChannel: Loading XML from %s", maskSecrets(urlWithParameters));

        return Single.create(emitter -> parseNewsTickerItemsForChannel(urlWithParameters, rssLinkUrl, emitter));
    }
}
