/*
 * Turns app statistics events into log records posted through DataManager.logRemote while the
 * device-log preference stays on. Most handlers call logInfoTracking, which sends the event type
 * name, the inherited describeEvent text and the issue id. handleDebugLog uses the DEBUG level,
 * handleChangeNetworkStatus sends the event's payload text, and MappTracker can push lines through
 * logMappDebug. Every path ends in sendRemoteLog, which checks the preference, timestamps the
 * record and sends it on a background scheduler. A DeactivateRemoteLogging event is itself sent
 * and, on success or failure, then switches the preference off.
 */
package app.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.RemoteLogObject;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import logging.Logger2;
import app.scheduler.BackgroundSchedulers;
import app.scheduler.MainThreadSchedulers;
import app.util.DeviceHelper;
import app.util.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RemoteLogTracker extends EventDispatcher {
    DataManager dataManager;
    AppPreferences preferences;
    String appName;
    /**
     * One formatter shared by all sends. Its pattern gives local time with milliseconds and a
     * numeric zone offset such as +0100.
     */
    DateFormat dateFormat;
    String deviceId;
    String deviceOs;
    /**
     * Holds the user agent string from AppConfig, not a separately generated id.
     */
    String sessionId;
    String environment;

    public RemoteLogTracker(Context c, String trackingId, DataManager dataManager, AppConfig appConfig, DeviceHelper deviceHelper, AppPreferences appPreferences) {
        super(trackingId);
        Logger2.tag(LogUtils.callerTag()).debug("RemoteLog: init");
        this.filter = TrackerType.REMOTE_LOG;
        this.dataManager = dataManager;
        this.preferences = appPreferences;

        // The environment label is fixed to "prod" for every record, whatever the build.
        environment = "prod";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        appName = appConfig.getAppIdentifier();
        deviceId = deviceHelper.getDeviceId();
        deviceOs = deviceHelper.getDeviceOs();
        sessionId = appConfig.getUserAgent();
    }

    /**
     * Runs after each send completes. Only the exact DeactivateRemoteLogging event name turns
     * device logging off; any other name is ignored.
     */
    private void disableOnCommand(String eventName) {
        if (eventName.equals(StatisticEvent2.DeactivateRemoteLogging.toString())) {
            Logger2.tag(LogUtils.callerTag()).debug("Deactivate RemoteLog!");
            preferences.setDeviceLogActivated(false);
        }
    }


    /**
     * Success callback of the subscription in sendRemoteLog, delivered on the main-thread
     * scheduler. It is declared to throw because the Rx callback types allow checked exceptions.
     */
    private void onLogSent(String eventName) throws Exception {
        disableOnCommand(eventName);
        Logger2.tag(LogUtils.callerTag()).debug("RemoteLog onSuccess()");
    }

    /**
     * The failure path runs the same deactivation check, so a DeactivateRemoteLogging event turns
     * logging off even when its own record could not be delivered.
     */
    private void onLogFailed(String eventName, Throwable throwable) throws Exception {
        disableOnCommand(eventName);
        Logger2.tag(LogUtils.callerTag()).warn("RemoteLog logevent error: %s", throwable.getMessage());
    }

    private void logDebugTracking(StatisticLogEvent e) {
        // Null or empty issue ids become "", so the record never carries null in that field.
        String issueId = !TextUtils.isEmpty(e.getIssueId()) ? e.getIssueId() : "";
        String description = describeEvent(e);
        sendRemoteLog(e.getEventType().toString(), LogLevel.DEBUG, description, issueId);
    }

    /**
     * Log RemoteLog to remote server
     *
     * @param eventName   Name of event that creates this message log
     * @param logLevel    Log level (debug, info)
     * @param description Remote log message
     * @param issueId     (optional) Current issueId
     */
    @SuppressLint("CheckResult")
    private void sendRemoteLog(String eventName, LogLevel logLevel, String description, String issueId) {

        // Gate for every send in this class: when device logging is off, the call only warns and
        // returns, and no record is built.
        if (!preferences.isDeviceLogActivated()) {
            Logger2.tag(LogUtils.callerTag()).warn("Trying to send remotelog but if is already deactivated...");
            return;
        }

        // The timestamp is taken at send time, not when the event happened.
        String timestamp = dateFormat.format(new Date());
        RemoteLogObject remoteLog = new RemoteLogObject(appName, environment, timestamp, deviceId, deviceOs, sessionId, eventName, logLevel.name(), description, issueId);
        Logger2.tag(LogUtils.callerTag()).debug("STATISTIC -> RemoteLog: logEvent %s", remoteLog);
        // The request is subscribed and unsubscribed on the background scheduler, and its
        // callbacks are delivered on the main thread. The returned handle is not kept, which is
        // why CheckResult is suppressed.
        dataManager.logRemote(remoteLog).subscribeOn(BackgroundSchedulers.background()).unsubscribeOn(BackgroundSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(() -> onLogSent(eventName), throwable -> onLogFailed(eventName, throwable));
    }

    private void logInfoTracking(StatisticLogEvent e) {
        String issueId = !TextUtils.isEmpty(e.getIssueId()) ? e.getIssueId() : "";
        String description = describeEvent(e);
        sendRemoteLog(e.getEventType().toString(), LogLevel.INFO, description, issueId);
    }

    /**
     * Entry point for MappTracker's mirror, using the fixed event name "Mapp Debug", DEBUG level
     * and no issue id.
     */
    public void logMappDebug(String description) {
        sendRemoteLog("Mapp Debug", LogLevel.DEBUG, description, "");
    }

    /**
     * Handlers here only pick the route and level; the event type, description and issue id come
     * from the event itself.
     */
    @Override
    public void handleIssueDownloadEnds(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePushUserClickedOnLivecontentNotification(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleIssueNotAuthorized(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePushUserClickedOnMessageNotification(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleIssueOpen(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePushUserClickedOnWebLinkNotification(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleIssueSelectedByUser(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleReceivedPushNotification(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleUserLogin(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleRegionChange(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleUserLogout(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleSearchPerformSearchArchive(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleSearchChooseDateRange(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenTalvaZoScreen(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleSearchChooseEntireArchive(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePageOpenAdPopover(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleSearchPerformSearchIssue(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleOpenAddonSlideshow(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleSearchPerformSearchLocal(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePageOpenAddonSlideshow(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleSearchOpenDatePicker(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleOpenAddonVideo(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleShareFB(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePageOpenAddonVideo(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleShareOther(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleOpenAddonWeblink(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleShareMail(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePageOpenAddonWeblink(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleShareTwitter(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleStartTTS(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenAuthenticationView(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenBookmarks(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenDashBoard(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenFenlatro(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleOpenLinkExternal(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleOpenLinkInternal(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenLiveContent(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenMultishelf(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenZalnoLor(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleTalvaZoRedeem(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    /**
     * This event is sent only if the preference is already on, because sendRemoteLog checks it;
     * nothing here switches logging on.
     */
    @Override
    public void handleActivateRemoteLogging(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenOnboardingTalvaZoScreen(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleAddBookmark(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenOnboardingLoginScreen(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleAuthentificationViewPerformURLAction(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenOnboardingPrivacyScreen(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleChangeNetworkStatus(StatisticLogEvent e) {
        // Sends the event's remote-log payload as the description in place of describeEvent, and
        // never an issue id.
        sendRemoteLog(e.getEventType().toString(), LogLevel.INFO, e.getRemoteLogPayload(), "");
    }

    @Override
    public void handleOpenOnboardingRegionSelect(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleCustomEventFromWebView(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenOnboardingVersionInfo(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleDashboardActionWidgetPerformURLAction(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenOnboardingWelcome(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleDashboardIssueWidgetShowAll(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleEPaperViewerOpenPageNavigation(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleDashboardRSSWidgetOpenItem(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenPreferences(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenRegionSelect(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenSearch(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleDashboardWebWidgetPerformURLAction(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenSearchInIssue(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleDashboardWidgetOpenPodcast(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenStartScreen(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    /**
     * Sent like any other event; onLogSent or onLogFailed then matches this event name and
     * switches device logging off.
     */
    @Override
    public void handleDeactivateRemoteLogging(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenSubissue(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleDebugLog(StatisticLogEvent e) {
        // The only handler that goes through logDebugTracking and so sends at DEBUG level.
        logDebugTracking(e);
    }

    @Override
    public void handleArticleViewerOpenTableOfContents(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleDeeplinkUserClickedOnIssueDeeplink(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleOpenWebsite(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleDeeplinkUserClickedOnVoucherDeeplink(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePreferencesSendFeedback(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticleDeleteBookmark(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePresentArticle(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleFenlaTroChooseDate(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleFenlaTroOpenDatePicker(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePDFPagePresent(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleIssueBackgroundDownloadBegins(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleArticlePrint(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleIssueBackgroundDownloadEnds(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePushReceivedBGDownload(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handleIssueDownloadBegins(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    @Override
    public void handlePushUserClickedFGDownload(StatisticLogEvent e) {
        logInfoTracking(e);
    }

    /**
     * The constant's name() is the level text put into each record, e.g. "INFO".
     */
    enum LogLevel {
        DEBUG,
        INFO,
        WARNING
    }

}
