/*
 * Collects app analytics events and sends them to a map of tracker objects. It also times how long
 * PDF pages, articles, podcasts and spoken articles stay open. initStatisticWorkers builds that
 * map and must run before events are sent; each public track call builds a StatisticLogEvent on a
 * background scheduler and passes it to sendEventToWorkers, which applies each tracker's consent
 * settings. Each handle...Timer method keeps a stack with the item being timed: a call closes out
 * the previous item, sends it if at least one second passed, and can start timing a new one.
 * Consent choices are posted through unique WorkManager jobs, one per permission.
 */
package app.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.scheduler.MainThreadSchedulers;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.AnalyticsParams;
import app.util.FileUtil;
import app.util.LogKt;
import app.util.PageUtilsKt;

import common.Constants;

import logging.Logger2;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.scheduler.BackgroundSchedulers;

import io.reactivex.disposables.CompositeDisposable;

public class StatisticsTracker {

    /**
     * Used to create trackers, to read ID string resources and to check whether the package name
     * ends in "_test".
     */
    private Context context;
    /**
     * Passed to every StatisticLogEvent and to the remote-log and WorkManager-backed trackers.
     */
    private DataManager connectionProvider;
    /**
     * Holds the per-tracker enabled flags and the privacy-dialog flag that gate dispatch, the
     * device-log switch read by updateRemoteLogWorker, and the MPS analytics base URL and API key.
     */
    private AppPreferences statisticsSettings;
    /**
     * Decides which trackers initStatisticWorkers creates and which consent flags
     * enqueuePrivacySettings posts. It also supplies the Oewa offer identifier and the app
     * identifier.
     */
    private AppConfig featureFlags;
    /**
     * Only handed on to RemoteLogTracker.
     */
    private DeviceHelper consentStore;
    /**
     * Passed into every StatisticLogEvent built by buildLogEvent.
     */
    private FileUtil userSettings;
    private DateFormatter statisticsClient;
    /**
     * Keyed by tracker ID or by a TrackerType name. Null until initStatisticWorkers runs.
     */
    private HashMap<String, EventDispatcher> workers;
    /**
     * Each timer stack holds what one screen is currently timing. That is normally one entry, or
     * two for a double PDF page. The stacks are created lazily by initStacks, which every handler
     * calls first.
     */
    private Stack<NewsChannel> pdfReaderEvents;
    private Stack<NewsChannel> articleReaderEvents;
    private Stack<NewsChannel> podcastEvents;
    private Stack<NewsChannel> article1TTSEvents;
    private Stack<NewsChannel> audioPlayerTTSEvents;
    /**
     * Holds one PDF page whose on-screen time is later split across its news items by character
     * count.
     */
    private Stack<NewsChannel> presentArticleEvents;
    private CompositeDisposable eventQueue;
    /**
     * Upper bound in seconds for the PDF, article-reader and present-article durations. Podcast
     * and TTS timers are not capped.
     */
    private static final int maxDurationSeconds = Constants.MAX_DURATION_SECONDS;
    /**
     * Runs the consent-posting jobs and is handed to WorkManagerStatsTracker.
     */
    private WorkManager workManager;

    /**
     * Only stores collaborators. The tracker map stays null until initStatisticWorkers runs, and
     * the timer stacks stay null until the first timer call or init.
     */
    public StatisticsTracker(
            Context context,
            DataManager connectionProvider,
            AppPreferences statisticsSettings,
            AppConfig featureFlags,
            DeviceHelper consentStore,
            FileUtil userSettings,
            DateFormatter statisticsClient,
            WorkManager workManager
    ) {
        this.context = context;
        this.connectionProvider = connectionProvider;
        this.statisticsSettings = statisticsSettings;
        this.featureFlags = featureFlags;
        this.consentStore = consentStore;
        this.userSettings = userSettings;
        this.eventQueue = new CompositeDisposable();
        this.statisticsClient = statisticsClient;
        this.workManager = workManager;
    }

    /**
     * These overloads differ only in which of data, issue or activity they forward. All of them
     * end in sendLogEvent and return at once; the event is built and dispatched later on a
     * background thread.
     */
    public void trackEvent(StatisticEvent2 eventType) {
        sendLogEvent(eventType, null, null, null);
    }

    public void sendEventWithParams(StatisticEvent2 eventType, HashMap<AnalyticsParam, String> data) {
        sendLogEvent(eventType, data, null, null);
    }

    /**
     * Same as sendEventWithParams and trackEventWithParams: the params are copied into the event
     * by initFromMap.
     */
    public void trackEvent(StatisticEvent2 eventType, HashMap<AnalyticsParam, String> data) {
        sendLogEvent(eventType, data, null, null);
    }

    /**
     * When an issue is given, buildLogEvent fills the event from the issue alone.
     */
    public void trackEventWithIssue(StatisticEvent2 eventType, IssueResponse issue) {
        sendLogEvent(eventType, null, issue, null);
    }

    /**
     * The activity is attached to an event that otherwise carries only its type.
     */
    public void trackEventWithActivity(StatisticEvent2 eventType, Activity activity) {
        sendLogEvent(eventType, null, null, activity);
    }

    public void trackEventWithParams(StatisticEvent2 eventType, HashMap<AnalyticsParam, String> data) {
        sendLogEvent(eventType, data, null, null);
    }

    /**
     * Adds or removes the REMOTE_LOG tracker to match the device-log setting, and keeps
     * MappTracker's remote logger in step with it. The workers map must already exist, so
     * initStatisticWorkers has to run first. Because this method is synchronized, the map cannot
     * change while sendEventToWorkers or setCustomVariable iterate over it.
     */
    public synchronized void updateRemoteLogWorker() {
        String modus = TrackerType.REMOTE_LOG.name();
        if (statisticsSettings.isDeviceLogActivated()) {
            // The containsKey check stops repeated calls from replacing a tracker that is already
            // running.
            if (!workers.containsKey(modus)) {
                RemoteLogTracker remoteLogTracker = new RemoteLogTracker(context, modus, connectionProvider, featureFlags, consentStore, statisticsSettings);
                workers.put(modus, remoteLogTracker);
                // The Mapp tracker is found under its app ID. If Mapp was never created, the
                // lookup gives null, instanceof fails and no link is made.
                EventDispatcher mappTracker = workers.get(getMappAppId());
                if (mappTracker instanceof MappTracker) {
                    ((MappTracker) mappTracker).setRemoteLogger(remoteLogTracker);
                }
            }
        } else if (workers.containsKey(modus)) {
            // Detach the logger before removal so MappTracker no longer holds the tracker that is
            // leaving the map.
            EventDispatcher mappTracker = workers.get(getMappAppId());
            if (mappTracker instanceof MappTracker) {
                ((MappTracker) mappTracker).setRemoteLogger(null);
            }
            workers.remove(modus);
        }
    }

    // caps the duration; for double pages the cap is halved
    private double clampDuration(double durationSeconds, boolean isDoublePage) {
        // A double page's time has already been halved, so it is compared with half the cap.
        // Example: 90 s elapsed on a double page gives 45 s per page, and that 45 s is then
        // limited to maxDurationSeconds / 2.0. Dividing by 2.0 keeps the fraction when the cap is
        // odd.
        return Math.min(durationSeconds, isDoublePage ? maxDurationSeconds / 2.0 : maxDurationSeconds);
    }

    /**
     * Unique work keyed by the permission's tag with REPLACE means a newer choice for the same
     * permission replaces its pending job. Different permissions run as separate jobs. The cast
     * requires schedule to return a OneTimeWorkRequest, or a ClassCastException follows.
     */
    public void enqueueDsgvoPermission(String permission, boolean isGiven) {
        workManager.enqueueUniqueWork(
                PostDsgvoPermissionWorker.createTag(permission),
                ExistingWorkPolicy.REPLACE,
                (OneTimeWorkRequest) PostDsgvoPermissionWorker.schedule(permission, isGiven));
    }

    // The settings screen names the same call after the flag it switches.
    public void setCustomFlag(String permission, boolean isGiven) {
        // Delegates with the same arguments, so the flag is posted as a consent job, not sent to
        // trackers.
        enqueueDsgvoPermission(permission, isGiven);
    }

    /**
     * Sends one event to every tracker in the map. The five third-party tracker types receive it
     * only when their own setting is on and the privacy dialog has been shown.
     * WorkManagerStatsTracker and RemoteLogTracker always receive it, and a tracker of any other
     * type is skipped. This runs on the background thread, called from buildLogEvent.
     */
    private synchronized void sendEventToWorkers(StatisticLogEvent statisticEvent) {
        for (EventDispatcher worker : workers.values()) {

            // Example: with Firebase logging on but the privacy dialog not yet shown, the Firebase
            // tracker receives nothing for this event.
            if (worker instanceof FirebaseStatsTracker
                    && statisticsSettings.isFirebaseLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                worker.dispatchEvent(statisticEvent, worker);

            } else if (worker instanceof MappTracker
                    && statisticsSettings.isMappLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                worker.dispatchEvent(statisticEvent, worker);

            } else if (worker instanceof AltetraTracker
                    && statisticsSettings.isAltetraLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                worker.dispatchEvent(statisticEvent, worker);

            } else if (worker instanceof OewaTracker
                    && statisticsSettings.isOewaLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                worker.dispatchEvent(statisticEvent, worker);

            } else if (worker instanceof MpsAnalyticsStatisticWorker
                    && statisticsSettings.isMpsAnalyticsLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                worker.dispatchEvent(statisticEvent, worker);

            } else if (worker instanceof WorkManagerStatsTracker) {
                worker.dispatchEvent(statisticEvent, worker);

            } else if (worker instanceof RemoteLogTracker) {
                worker.dispatchEvent(statisticEvent, worker);
            }
        }
    }

    /**
     * Sends one name/value pair to the trackers under the same consent rules as
     * sendEventToWorkers. It reads the map directly, so initStatisticWorkers must have run.
     */
    public final synchronized void setCustomVariable(String name, String value) {
        HashMap<String, EventDispatcher> map = workers;

        for (EventDispatcher evReceiver : map.values()) {
            if (evReceiver instanceof FirebaseStatsTracker
                    && statisticsSettings.isFirebaseLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                evReceiver.trackPair(name, value);

            } else if (evReceiver instanceof MappTracker
                    && statisticsSettings.isMappLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                evReceiver.trackPair(name, value);

            } else if (evReceiver instanceof AltetraTracker
                    && statisticsSettings.isAltetraLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                evReceiver.trackPair(name, value);

            } else if (evReceiver instanceof OewaTracker
                    && statisticsSettings.isOewaLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                evReceiver.trackPair(name, value);

            } else if (evReceiver instanceof MpsAnalyticsStatisticWorker
                    && statisticsSettings.isMpsAnalyticsLoggingEnabled()
                    && statisticsSettings.isPrivacyDialogShown()) {
                evReceiver.trackPair(name, value);

            } else if (evReceiver instanceof WorkManagerStatsTracker) {
                evReceiver.trackPair(name, value);

            } else if (evReceiver instanceof RemoteLogTracker) {
                evReceiver.trackPair(name, value);
            }
        }
    }

    /**
     * Builds and dispatches the event on the background scheduler. The main-thread subscriber only
     * logs, so an exception thrown while building or dispatching ends up in logCreateError and
     * never reaches the caller.
     */
    private void sendLogEvent(
            final StatisticEvent2 eventType,
            final HashMap<AnalyticsParam, String> params,
            final IssueResponse issue,
            final Activity activity
    ) {
        // The value emitted is eventType itself, so the event argument passed to buildLogEvent is
        // the same object as eventType.
        Single.just(eventType)
                .map(event -> buildLogEvent(issue, eventType, params, activity, event))
                .subscribeOn(BackgroundSchedulers.background())
                .unsubscribeOn(BackgroundSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(
                        StatisticsTracker::logCreatedEvent,
                        StatisticsTracker::logCreateError
                );
    }

    /**
     * Fills the event from the issue first, else from params, else sets only its type. Only one
     * source is used: params are ignored when an issue is present. Dispatch happens inside this
     * map step, so every tracker is called off the main thread before the returned event is
     * logged.
     */
    private StatisticLogEvent buildLogEvent(IssueResponse issue, StatisticEvent2 eventType, HashMap<AnalyticsParam, String> params, Activity activity, StatisticEvent2 event) throws Exception {
        final StatisticLogEvent statisticEvent = new StatisticLogEvent(connectionProvider, userSettings);
        if (issue != null) {
            statisticEvent.initFromIssueResponse(eventType, issue);
        } else if (params != null) {
            statisticEvent.initFromMap(eventType, params);
        } else {
            statisticEvent.setEventType(eventType);
        }
        // The activity is set whichever source filled the event.
        if (activity != null) statisticEvent.setActivity(activity);
        sendEventToWorkers(statisticEvent);
        return statisticEvent;
    }

    @Nullable
    private Integer countTextChars(List<NewsItem> newsItems) {
        int count = 0;
        for (NewsItem ni : newsItems) {
            if (ni.getTextChars() == null) {
                return null;
            } else {
                count += ni.getTextChars();
            }
        }

        return count;
    }

    /**
     * Runs on the main thread after dispatch and only logs the event type.
     */
    private static void logCreatedEvent(StatisticLogEvent event) throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("createLogEvent: %s", event.getEventType());
    }

    private static void logCreateError(Throwable t) throws Exception {
        Logger2.tag(LogKt.callerTag()).error(t, "createLogEvent error: %s", t.getMessage());
    }

    /**
     * Posts the current consent settings off the main thread. The work is only enqueued here, so a
     * logged success means the jobs were queued, not that the backend received them.
     */
    public void scheduleSendingPrivacyInfos() {
        Logger2.tag(LogKt.callerTag()).debug("STATISTIC -> scheduleSendingPrivacyInfosToBackend()");

        io.reactivex.Completable.fromAction(this::enqueuePrivacySettings)
                .subscribeOn(BackgroundSchedulers.background())
                .unsubscribeOn(BackgroundSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(
                        StatisticsTracker::onScheduleSuccess, StatisticsTracker::onScheduleError
                );
    }

    /**
     * Logs a failure to enqueue. Nothing is retried from here.
     */
    private static void onScheduleError(Throwable throwable) throws Exception {
        Logger2.tag(LogKt.callerTag()).error(throwable, "STATISTIC -> scheduleSendingPrivacyInfosToBackend() failed");
    }


    private static void onScheduleSuccess() throws Exception {
        Logger2.tag(LogKt.callerTag()).debug("STATISTIC -> scheduleSendingPrivacyInfosToBackend() was successful");
    }

    /**
     * Each tracker's flag is posted only when that tracker is active in the app config, and its
     * value is the user's current setting. The crashlytics flag is posted on every call. Every
     * call goes through enqueueDsgvoPermission, so repeated runs replace pending jobs instead of
     * piling up new ones.
     */
    private void enqueuePrivacySettings() throws Exception {
        if (featureFlags.isLoggingFirebaseAnalyticsActive()) {
            enqueueDsgvoPermission("statistics_firebase_enabled", statisticsSettings.isFirebaseLoggingEnabled());
        }

        if (featureFlags.isLoggingMappActive()) {
            enqueueDsgvoPermission("statistics_mapp_enabled", statisticsSettings.isMappLoggingEnabled());
        }

        if (featureFlags.isLoggingAltetraActive()) {
            enqueueDsgvoPermission("statistics_altetra_enabled", statisticsSettings.isAltetraLoggingEnabled());
        }

        if (featureFlags.isLoggingOewaActive()) {
            enqueueDsgvoPermission("statistics_oewa_enabled", statisticsSettings.isOewaLoggingEnabled());
        }

        if (featureFlags.isLoggingMpsAnalyticsActive()) {
            enqueueDsgvoPermission("statistics_mpsanalytics_enabled", statisticsSettings.isMpsAnalyticsLoggingEnabled());
        }
        enqueueDsgvoPermission("crashlytics_enabled", statisticsSettings.isCrashlyticsLoggingEnabled());
    }

    /**
     * Calls refresh on every tracker. Does nothing while the map is still null.
     */
    public synchronized void pauseWorkers() {
        if (workers != null) {
            for (EventDispatcher statisticsWorker : workers.values()) {
                statisticsWorker.refresh();
            }
        }
    }

    /**
     * Calls sync on every tracker. Also does nothing before initStatisticWorkers has built the
     * map.
     */
    public synchronized void resumeWorkers() {
        if (workers != null) {
            for (EventDispatcher statisticsWorker : workers.values()) {
                statisticsWorker.sync();
            }
        }
    }

    /**
     * Can be called again: each tracker is added only when its key is absent, so existing entries
     * are kept. No entry is removed here; only updateRemoteLogWorker removes one.
     */
    @UiThread
    public synchronized void initStatisticWorkers() {
        if (workers == null) {
            workers = new HashMap<>();
        }

        initStacks();

        Logger2.tag(LogKt.callerTag()).debug("STATISTIC -> initStatisticWorkers");

        if (featureFlags.isLoggingFirebaseAnalyticsActive()) {
            String googleId = getGoogleAppId();
            // An empty ID resource skips the tracker. The ID is also the map key, so there is one
            // tracker per ID.
            if (!TextUtils.isEmpty(googleId) && !workers.containsKey(googleId)) {
                FirebaseStatsTracker firebaseStatsTracker = new FirebaseStatsTracker(context, googleId);

                workers.put(googleId, firebaseStatsTracker);
            }
        }

        if (featureFlags.isLoggingMappActive()) {
            String mappId = getMappAppId();
            if (!TextUtils.isEmpty(mappId) && !workers.containsKey(mappId)) {
                MappTracker mappTracker = new MappTracker(context, mappId, statisticsSettings);
                workers.put(mappId, mappTracker);
            }
        }

        if (featureFlags.isLoggingAltetraActive()) {
            String altetraSiteId = getAltetraSiteId();
            if (!TextUtils.isEmpty(altetraSiteId) && !workers.containsKey(altetraSiteId)) {
                AltetraTracker altetraTracker = new AltetraTracker(context, altetraSiteId, statisticsSettings);
                workers.put(altetraSiteId, altetraTracker);
            }
        }

        if (featureFlags.isLoggingOewaActive()) {
            // Unlike the other trackers, this ID comes from the app config, not from string
            // resources.
            String oewaSiteId = featureFlags.getLoggingOewaOfferIdentifier();
            if (!TextUtils.isEmpty(oewaSiteId) && !workers.containsKey(oewaSiteId)) {
                OewaTracker oewaTracker = new OewaTracker(context, oewaSiteId);
                workers.put(oewaSiteId, oewaTracker);
            }
        }

        if (featureFlags.isLoggingMpsAnalyticsActive()) {
            String mapMpsAnalyticsTrackingKey = getMpsAnalyticsId();
            String mpsAnalyticsTrackingBaseUrl = statisticsSettings.getApaStatisticsTrackerBaseUrl();
            String mpsAnalyticsTrackingApiKey = statisticsSettings.getApaStatisticsApiKey();
            // The tracking key from getMpsAnalyticsId is never empty, so creation depends on the
            // base URL and API key being non-null. Empty strings still pass this check.
            if (!TextUtils.isEmpty(mapMpsAnalyticsTrackingKey)
                    && mpsAnalyticsTrackingBaseUrl != null
                    && mpsAnalyticsTrackingApiKey != null
                    && !workers.containsKey(mapMpsAnalyticsTrackingKey)) {
                MpsAnalyticsStatisticWorker mpsAnalyticsTracker = new MpsAnalyticsStatisticWorker(
                        context,
                        mapMpsAnalyticsTrackingKey,
                        mpsAnalyticsTrackingBaseUrl,
                        mpsAnalyticsTrackingApiKey,
                        featureFlags.getAppIdentifier(),
                        statisticsSettings
                );
                workers.put(mapMpsAnalyticsTrackingKey, mpsAnalyticsTracker);
            }
        }

        // The WorkManager-backed tracker is always present, keyed by the MPS_SERVER_STATISTIC enum
        // name, whatever the feature flags and consent settings are.
        String modus = TrackerType.MPS_SERVER_STATISTIC.name();
        if (!workers.containsKey(modus)) {
            workers.put(modus, new WorkManagerStatsTracker(context, modus, connectionProvider, statisticsSettings, workManager));
        }

        // Called last so that the Mapp tracker, if one was created, is already in the map when the
        // remote logger is linked to it.
        updateRemoteLogWorker();
    }

    private String getMpsAnalyticsId() {
        String mapMpsAnalyticsTrackingKey;
        // A package name ending in "_test" selects the test ID; getMappAppId and getAltetraSiteId
        // follow the same rule.
        if (context.getPackageName().endsWith("_test")) {
            mapMpsAnalyticsTrackingKey = "MPS_ANALYTICS_TEST";
        } else {
            mapMpsAnalyticsTrackingKey = "MPS_ANALYTICS";
        }
        return mapMpsAnalyticsTrackingKey;
    }

    /**
     * Reads the ID from string resources. An empty value makes initStatisticWorkers skip Firebase.
     */
    private String getGoogleAppId() {
        return context.getResources().getString(R.string.google_app_id);
    }

    /**
     * The result is both the map key for the Mapp tracker and the key updateRemoteLogWorker uses
     * to find it, so both places depend on this one method.
     */
    private String getMappAppId() {
        String mappId;
        if (context.getPackageName().endsWith("_test")) {
            mappId = context.getResources().getString(R.string.LOGGING_MAPP_ID_TEST);
        } else {
            mappId = context.getResources().getString(R.string.LOGGING_MAPP_ID);
        }
        return mappId;
    }

    private String getAltetraSiteId() {
        String altetraSiteId;
        if (context.getPackageName().endsWith("_test")) {
            altetraSiteId = context.getResources().getString(R.string.ALTETRA_SITE_ID_TEST);
        } else {
            altetraSiteId = context.getResources().getString(R.string.ALTETRA_SITE_ID);
        }
        return altetraSiteId;
    }

    /**
     * Creates only the stacks that are missing, so timers already running survive repeated calls.
     */
    private void initStacks() {
        if (pdfReaderEvents == null) {
            pdfReaderEvents = new Stack<>();
        }
        if (articleReaderEvents == null) {
            articleReaderEvents = new Stack<>();
        }
        if (podcastEvents == null) {
            podcastEvents = new Stack<>();
        }
        if (article1TTSEvents == null) {
            article1TTSEvents = new Stack<>();
        }
        if (audioPlayerTTSEvents == null) {
            audioPlayerTTSEvents = new Stack<>();
        }
        if (presentArticleEvents == null) {
            presentArticleEvents = new Stack<>();
        }
    }

    /**
     * Closes out the PDF page, or pair of pages, being timed and can start timing new ones. event2
     * is the second page of a double spread and may be null. event is read only when addNewEvent
     * is true, so it may be null when only closing.
     */
    public void handlePdfReaderTimer(
            NewsChannel event,
            NewsChannel event2,
            boolean addNewEvent
    ) {
        initStacks();
        if (!pdfReaderEvents.empty()) {
            if (pdfReaderEvents.size() == 1) {
                // Elapsed milliseconds are turned into seconds and capped. Example: a page opened
                // 12 500 ms ago gives 12.5 s, which is sent because it is at least 1.
                double duration = clampDuration((System.currentTimeMillis() - pdfReaderEvents.peek().getStartTime()) / 1000.0, false);
                NewsChannel nt = pdfReaderEvents.pop();
                HashMap<AnalyticsParam, String> params = AnalyticsParams.ofFivePairs(
                        AnalyticsParam.issueId,
                        nt.getIssueId(),
                        AnalyticsParam.duration,
                        String.valueOf(duration),
                        AnalyticsParam.page,
                        nt.getPage(),
                        AnalyticsParam.isdoublepage,
                        String.valueOf(nt.isDoublePage()),
                        AnalyticsParam.subIssuePagePositionString,
                        nt.getSubIssuePagePosition()
                );
                if (duration >= 1) {
                    Logger2.tag(LogKt.callerTag()).debug("timedEvent -> send %s: %s with time %s",
                            nt.getEvent(), nt.getPage(), duration);
                    sendEventWithParams(nt.getEvent(), params);
                } else {
                    Logger2.tag(LogKt.callerTag()).debug("timedEvent -> not sending %s: %s because time is %s",
                            nt.getEvent(), nt.getPage(), duration);
                }

            } else if (pdfReaderEvents.size() == 2) {
                // Elapsed time is split evenly and both pages get the same half. Example: 7 s
                // elapsed gives 3.5 s per page. The one-second threshold applies to the half, so a
                // double page must be on screen at least 2 s. The two entries share a start time,
                // so peeking either one gives the same result.
                double duration = clampDuration((System.currentTimeMillis() - pdfReaderEvents.peek().getStartTime()) / 1000.0 / 2, true);
                NewsChannel nt = pdfReaderEvents.pop();
                HashMap<AnalyticsParam, String> params = AnalyticsParams.ofFivePairs(
                        AnalyticsParam.issueId,
                        nt.getIssueId(),
                        AnalyticsParam.duration,
                        String.valueOf(duration),
                        AnalyticsParam.page,
                        nt.getPage(),
                        AnalyticsParam.isdoublepage,
                        String.valueOf(nt.isDoublePage()),
                        AnalyticsParam.subIssuePagePositionString,
                        nt.getSubIssuePagePosition()
                );
                // Pops the page that was pushed first. It reports the same halved duration.
                NewsChannel nt2 = pdfReaderEvents.pop();
                HashMap<AnalyticsParam, String> params2 = AnalyticsParams.ofFivePairs(
                        AnalyticsParam.issueId,
                        nt2.getIssueId(),
                        AnalyticsParam.duration,
                        String.valueOf(duration),
                        AnalyticsParam.page,
                        nt2.getPage(),
                        AnalyticsParam.isdoublepage,
                        String.valueOf(nt2.isDoublePage()),
                        AnalyticsParam.subIssuePagePositionString,
                        nt2.getSubIssuePagePosition()
                );

                // Both pages are sent, or neither is.
                if (duration >= 1) {
                    Logger2.tag(LogKt.callerTag()).debug("timedEvent -> send %s: %s with (halfed!) time %s",
                            nt.getEvent(), nt.getPage(), duration);
                    sendEventWithParams(nt.getEvent(), params);
                    Logger2.tag(LogKt.callerTag()).debug("timedEvent -> send %s: %s with (halfed!) time %s",
                            nt2.getEvent(), nt2.getPage(), duration);
                    sendEventWithParams(nt2.getEvent(), params2);
                } else {
                    Logger2.tag(LogKt.callerTag()).debug("timedEvent -> not sending %s: %s/%s (double page) because (halfed!) time each is %s",
                            nt2.getEvent(), nt.getPage(), nt2.getPage(), duration);
                }
            }

            // Entries are left here only when the stack held more than two. Those are dropped
            // unsent so the next timing starts from an empty stack.
            if (!pdfReaderEvents.empty()) {
                Logger2.tag(LogKt.callerTag()).warn("timedEvent -> timedLogEventsPdfReader-Stack not empty after sending -> clear!");
                pdfReaderEvents.clear();
            }
        }
        // Both pages get one shared timestamp, so a single peek on the next call measures the
        // whole spread.
        if (addNewEvent) {
            long now = System.currentTimeMillis();
            event.setStartTime(now);
            pdfReaderEvents.push(event);
            Logger2.tag(LogKt.callerTag()).debug("timedEvent -> added %s: %s", event.getEvent(), event.getPage());
            if (event2 != null) {
                event2.setStartTime(now);
                pdfReaderEvents.push(event2);
                Logger2.tag(LogKt.callerTag()).debug("timedEvent -> added %s: %s", event2.getEvent(), event2.getPage());
            }
        }
        Logger2.tag(LogKt.callerTag()).debug("timedEvent -> size of timedLogEventsPdfReader-Stack=%s", pdfReaderEvents.size());
    }

    /**
     * Same close-and-restart pattern for the article reader, one entry at a time. The duration is
     * capped, and nothing is sent below one second.
     */
    public void handleArticleReaderTimer(NewsChannel event, boolean addNewEvent) {
        initStacks();

        if (!articleReaderEvents.empty()) {
            // Example: 0.8 s elapsed is logged as not sent, while 45.2 s is sent with the
            // article's character count and news item.
            double duration = clampDuration((System.currentTimeMillis() - articleReaderEvents.peek().getStartTime()) / 1000.0, false);
            NewsChannel nt = articleReaderEvents.pop();
            HashMap<AnalyticsParam, String> params = AnalyticsParams.ofSixPairs(
                    AnalyticsParam.issueId,
                    nt.getIssueId(),
                    AnalyticsParam.duration,
                    String.valueOf(duration),
                    AnalyticsParam.page,
                    nt.getPage(),
                    AnalyticsParam.newsItemCharacterCount,
                    String.valueOf(nt.getNewsItemCharacterCount()),
                    AnalyticsParam.newsitem,
                    nt.getNewsItem(),
                    AnalyticsParam.subIssuePagePositionString,
                    nt.getSubIssuePagePosition()
            );
            if (duration >= 1) {
                Logger2.tag(LogKt.callerTag()).debug("timedEvent -> send %s: %s with time %s",
                        nt.getEvent(), nt.getNewsItem(), duration);
                sendEventWithParams(nt.getEvent(), params);
            } else {
                Logger2.tag(LogKt.callerTag()).debug("timedEvent -> not sending %s: %s because time is %s",
                        nt.getEvent(), nt.getNewsItem(), duration);
            }

            // Any deeper entries are dropped so at most one article is timed at a time.
            if (!articleReaderEvents.empty()) {
                Logger2.tag(LogKt.callerTag()).warn("timedEvent -> timedLogEventsArticleReader-Stack not empty after sending -> clear!");
                articleReaderEvents.clear();
            }
        }

        if (addNewEvent) {
            event.setStartTime(System.currentTimeMillis());
            articleReaderEvents.push(event);
            Logger2.tag(LogKt.callerTag()).debug("timedEvent -> added %s: %s", event.getEvent(), event.getNewsItem());
        }

        Logger2.tag(LogKt.callerTag()).debug("timedEvent -> size of timedLogEventsArticleReader-Stack=%s", articleReaderEvents.size());
    }

    /**
     * Times podcast playback the same way, but the duration is not passed through clampDuration,
     * so long listening is reported in full.
     */
    public void handlePodcastTimer(NewsChannel event, boolean addNewEvent) {
        Logger2.log("timedEvent -> addTimedEventForPodcastAudioPlayer() with event: %s, addNewEvent: %b", event, addNewEvent);
        initStacks();

        if (!podcastEvents.empty()) {
            double duration = (System.currentTimeMillis() - podcastEvents.peek().getStartTime()) / 1000.0;
            NewsChannel nt = podcastEvents.pop();
            HashMap<AnalyticsParam, String> params = AnalyticsParams.ofSevenPairs(
                    AnalyticsParam.duration,
                    String.valueOf(duration),
                    AnalyticsParam.podcastFeedTitle,
                    nt.getPodcastFeedTitle(),
                    AnalyticsParam.podcastFeedUrl,
                    nt.getPodcastFeedUrl(),
                    AnalyticsParam.podcastFeedItemId,
                    nt.getPodcastFeedItemId(),
                    AnalyticsParam.podcastFeedItemTitle,
                    nt.getPodcastFeedItemTitle(),
                    AnalyticsParam.podcastFeedItemUrl,
                    nt.getPodcastFeedItemUrl(),
                    AnalyticsParam.podcastFeedItemDurationInSec,
                    nt.getPodcastFeedItemDurationInSec()
            );
            if (duration >= 1) {
                Logger2.tag(LogKt.callerTag()).debug("timedEvent -> send %s: %s with time %s",
                        nt.getEvent(), nt.getPodcastFeedItemTitle(), duration);
                sendEventWithParams(nt.getEvent(), params);
            } else {

                Logger2.tag(LogKt.callerTag()).debug("timedEvent -> not sending %s: %s because time is %s",
                        nt.getEvent(), nt.getPodcastFeedItemTitle(), duration);
            }

            // Extra entries are dropped so the next push starts from an empty stack.
            if (!podcastEvents.empty()) {

                Logger2.tag(LogKt.callerTag()).warn("timedEvent -> timedLogEventsPodcastAudioPlayer-Stack not empty after sending -> clear!");
                podcastEvents.clear();
            }
        }

        if (addNewEvent) {
            event.setStartTime(System.currentTimeMillis());
            podcastEvents.push(event);
            Logger2.tag(LogKt.callerTag()).debug("timedEvent -> added %s: %s", event.getEvent(), event.getPodcastFeedItemTitle());
        }

        Logger2.tag(LogKt.callerTag()).debug("timedEvent -> size of timedLogEventsPodcastAudioPlayer-Stack=%s", podcastEvents.size());
    }

    /**
     * Times text-to-speech for an article, uncapped, with the same parameters as the article
     * reader.
     */
    public void handleArticleTtsTimer(NewsChannel event, boolean addNewEvent) {
        initStacks();

        if (!article1TTSEvents.empty()) {
            double duration = (System.currentTimeMillis() - article1TTSEvents.peek().getStartTime()) / 1000.0;
            NewsChannel nt = article1TTSEvents.pop();
            HashMap<AnalyticsParam, String> params = AnalyticsParams.ofSixPairs(
                    AnalyticsParam.issueId,
                    nt.getIssueId(),
                    AnalyticsParam.duration,
                    String.valueOf(duration),
                    AnalyticsParam.page,
                    nt.getPage(),
                    AnalyticsParam.newsItemCharacterCount,
                    String.valueOf(nt.getNewsItemCharacterCount()),
                    AnalyticsParam.newsitem,
                    nt.getNewsItem(),
                    AnalyticsParam.subIssuePagePositionString,
                    nt.getSubIssuePagePosition()
            );
            if (duration >= 1) {
                Logger2.tag(LogKt.callerTag()).debug("timedEvent -> send %s: %s with time %s",
                        nt.getEvent(), nt.getNewsItem(), duration);
                sendEventWithParams(nt.getEvent(), params);
            } else {
                Logger2.tag(LogKt.callerTag()).debug("timedEvent -> not sending %s: %s because time is %s",
                        nt.getEvent(), nt.getNewsItem(), duration);
            }

            if (!article1TTSEvents.empty()) {
                Logger2.tag(LogKt.callerTag()).warn("timedEvent -> timedLogEventsArticleTTS-Stack not empty after sending -> clear!");
                article1TTSEvents.clear();
            }
        }

        if (addNewEvent) {
            event.setStartTime(System.currentTimeMillis());
            article1TTSEvents.push(event);

            Logger2.tag(LogKt.callerTag()).debug("timedEvent -> added %s: %s", event.getEvent(), event.getNewsItem());
        }

        Logger2.tag(LogKt.callerTag()).debug("timedEvent -> size of timedLogEventsArticleTTS-Stack=%s", article1TTSEvents.size());
    }

    /**
     * Same as handleArticleTtsTimer but uses its own stack, so audio-player TTS and article-screen
     * TTS are timed independently and do not close each other.
     */
    public void handleAudioPlayerTtsTimer(NewsChannel event, boolean addNewEvent) {
        initStacks();

        if (!audioPlayerTTSEvents.empty()) {
            double duration = (System.currentTimeMillis() - audioPlayerTTSEvents.peek().getStartTime()) / 1000.0;
            NewsChannel nt = audioPlayerTTSEvents.pop();
            HashMap<AnalyticsParam, String> params = AnalyticsParams.ofSixPairs(
                    AnalyticsParam.issueId,
                    nt.getIssueId(),
                    AnalyticsParam.duration,
                    String.valueOf(duration),
                    AnalyticsParam.page,
                    nt.getPage(),
                    AnalyticsParam.newsItemCharacterCount,
                    String.valueOf(nt.getNewsItemCharacterCount()),
                    AnalyticsParam.newsitem,
                    nt.getNewsItem(),
                    AnalyticsParam.subIssuePagePositionString,
                    nt.getSubIssuePagePosition()
            );
            if (duration >= 1) {
                Logger2.tag(LogKt.callerTag()).debug("timedEvent -> send %s: %s with time %s",
                        nt.getEvent(), nt.getNewsItem(), duration);
                sendEventWithParams(nt.getEvent(), params);
            } else {
                Logger2.tag(LogKt.callerTag()).debug("timedEvent -> not sending %s: %s because time is %s",
                        nt.getEvent(), nt.getNewsItem(), duration);
            }

            if (!audioPlayerTTSEvents.empty()) {
                Logger2.tag(LogKt.callerTag()).warn("timedEvent -> timedLogEventsAudioPlayerArticleTTS-Stack not empty after sending -> clear!");
                audioPlayerTTSEvents.clear();
            }
        }

        if (addNewEvent) {
            event.setStartTime(System.currentTimeMillis());
            audioPlayerTTSEvents.push(event);
            Logger2.tag(LogKt.callerTag()).debug("timedEvent -> added %s: %s", event.getEvent(), event.getNewsItem());
        }

        Logger2.tag(LogKt.callerTag()).debug("timedEvent -> size of timedLogEventsAudioPlayerArticleTTS-Stack=%s", audioPlayerTTSEvents.size());
    }

    /**
     * Times one PDF page. When the page is closed, its seconds are split across the page's news
     * items by each item's share of the page's characters. mapOfPositions maps a page id to a
     * position that replaces subIssuePagePositionString for each item; when an id is missing, the
     * channel's own value is kept.
     */
    public void handlePresentArticleInPdf(NewsChannel event, boolean addNewEvent, Map<String, Integer> mapOfPositions) {
        Logger2.tag(LogKt.callerTag()).debug("addTimedPresentArticleInPDF()");

        initStacks();

        if (!presentArticleEvents.empty()) {
            // Only a single timed entry is reported. With more entries, all of them are dropped
            // below unsent.
            if (presentArticleEvents.size() == 1) {
                double duration = clampDuration((System.currentTimeMillis() - presentArticleEvents.peek().getStartTime()) / 1000.0, false);
                NewsChannel newsChannel = presentArticleEvents.pop();
                Integer totalPageCharacterCount = countTextChars(newsChannel.newsItems);
                // If any item has no textChars, nothing is sent for this page and the method
                // returns at once.
                if (totalPageCharacterCount == null) {
                    Logger2.tag(LogKt.callerTag()).debug("addTimedPresentArticleInPDF() - there is at least one news item where textChars is not set. Not tracking TimedPresentArticleInPDF");
                    return;
                }
                Logger2.tag(LogKt.callerTag()).debug("addTimedPresentArticleInPDF() - Calculated totalPageCharacterCount = %s", totalPageCharacterCount);

                for (NewsItem newsItem : newsChannel.newsItems) {
                    // Example: items of 300 and 700 chars on a page open 20 s give factors 0.3 and
                    // 0.7, so 6.0 s and 14.0 s. The float cast makes the division fractional, and
                    // the next line rounds to three decimals.
                    double articleFactor = ((float) newsItem.getTextChars() / totalPageCharacterCount);
                    double durationPerArticle = Math.round(articleFactor * duration * 1000d) / 1000d;
                    Logger2.tag(LogKt.callerTag()).debug("addTimedPresentArticleInPDF() - Calculated articleFactor for news item %s (%s chars) is = %s", newsItem.getId(), newsItem.getTextChars(), durationPerArticle);

                    HashMap<AnalyticsParam, String> paramMap = AnalyticsParams.ofSevenPairs(
                            AnalyticsParam.issueId,
                            newsChannel.getIssueId(),
                            AnalyticsParam.duration,
                            String.valueOf(durationPerArticle),
                            AnalyticsParam.page,
                            newsItem.getPageId(),
                            AnalyticsParam.newsItemCharacterCount,
                            String.valueOf(newsItem.getTextChars()),
                            AnalyticsParam.newsitem,
                            newsItem.getId(),
                            AnalyticsParam.isdoublepage,
                            String.valueOf(newsChannel.isDoublePage()),
                            AnalyticsParam.subIssuePagePositionString,
                            newsChannel.getSubIssuePagePosition());

                    // Looks up the item's own page, which can differ from the channel's page on a
                    // double spread.
                    Integer page = mapOfPositions.get(newsItem.getPageId());
                    if (page != null) {
                        paramMap.put(AnalyticsParam.subIssuePagePositionString, PageUtilsKt.formatPageId(page));
                    }

                    // The threshold checks the page's whole duration, not the item's share. An
                    // item can therefore be sent with under one second when the page as a whole
                    // was open at least one second.
                    if (duration >= 1) {
                        Logger2.tag(LogKt.callerTag()).debug("timedEvent -> send %s: %s with time %s",
                                newsChannel.getEvent(), newsChannel.getPage(), duration);
                        sendEventWithParams(newsChannel.getEvent(), paramMap);
                    } else {
                        Logger2.tag(LogKt.callerTag()).debug("timedEvent -> not sending %s: %s because time is %s",
                                newsChannel.getEvent(), newsChannel.getPage(), duration);
                    }
                }
            }
            // Clears leftovers from a stack that held more than one entry.
            if (!presentArticleEvents.empty()) {
                Logger2.tag(LogKt.callerTag()).warn("timedEvent -> timedPresentArticleInPDF-Stack not empty after sending -> clear!");
                presentArticleEvents.clear();
            }
        }

        // Starts the next page's timer. The item split happens only when this entry is closed by a
        // later call.
        if (addNewEvent) {
            event.setStartTime(System.currentTimeMillis());
            presentArticleEvents.push(event);
            Logger2.tag(LogKt.callerTag()).debug("timedEvent -> added %s: %s", event.getEvent(), event.getPage());
        }
        Logger2.tag(LogKt.callerTag()).debug("timedEvent -> size of timedPresentArticleInPDF-Stack=%s", presentArticleEvents.size());
    }
}
