package app.statistics;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import api.statistics.StatisticTrackerApiService;
import app.config.AppPreferences;
import app.statistic.AndroidDriverFactory;
import app.statistic.StatisticDatabase;
import app.statistic.StatisticDatabaseFactory;
import app.storage.dao.StatisticPayloadDao;
import app.storage.dao.UserPropertyDao;
import app.userproperty.UserProperty;
import at.apa.statistictracker.data.model.statisticevent.MpsStatisticEvent;
import db.config.Configuration2;
import db.config.ConfigurationImpl;
import db.config.EndpointConfig;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import logging.Logger2;
import service.StatisticEventService;

/**
 * The in-house analytics back end. Every event it accepts is stored in the local statistics
 * database, with the user properties set so far, and the stored events go to the tracker's server
 * in bundles: after the configured delay, then at the configured interval and on each sync.
 * All database and network work runs on one background thread, in the order it was asked for.
 */
public class MpsAnalyticsStatisticWorker extends EventDispatcher {

    private final StatisticEventService service;
    private final String appKey;
    private final AppPreferences preferences;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    MpsAnalyticsStatisticWorker(Context context, String trackingKey, String baseUrl, String apiKey,
                                String appIdentifier, AppPreferences preferences) {
        super(trackingKey);
        this.filter = TrackerType.MPS_ANALYTICS;
        this.appKey = appIdentifier;
        this.preferences = preferences;

        Configuration2 configuration = new ConfigurationImpl.Builder(
                AndroidDriverFactory.INSTANCE.createDriver(context), new EndpointConfig(baseUrl, apiKey)).build();
        StatisticDatabase database = StatisticDatabaseFactory.INSTANCE.createDatabase(configuration.getSqlDriver());
        this.service = new StatisticEventService(configuration, new StatisticPayloadDao(database),
                new UserPropertyDao(database), new StatisticTrackerApiService(configuration));

        executor.scheduleWithFixedDelay(this::dispatchStoredEvents, configuration.getInitialDispatchDelay(),
                configuration.getDispatchInterval(), TimeUnit.SECONDS);
    }

    // Every accepted event type is stored under its name; the handlers of the other trackers are not used.
    @Override
    public void dispatchEvent(StatisticLogEvent event, EventDispatcher eventDispatcher) {
        if (!eventDispatcher.filter.getEvents().contains(event.getEventType())) return;

        MpsStatisticEvent mpsEvent = new MpsStatisticEvent(appKey,
                Objects.toString(preferences.getDeviceId(), ""), event.getEventType().name());
        mpsEvent.setArticleCharacterCount(event.getTextChars());
        mpsEvent.setArticleCID(event.getArticleCustomKey());
        mpsEvent.setArticleId(event.getNewsItemId());
        mpsEvent.setArticleTitle(event.getNewsItemTitle());
        mpsEvent.setArticleChapter(event.getSectionTitle());
        mpsEvent.setIssueDate(event.getIssueDate());
        mpsEvent.setIssueId(event.getIssueId());
        mpsEvent.setIssueMutation(event.getMutationShortcut());
        mpsEvent.setIssueName(event.getIssueName());
        mpsEvent.setPageChapter(event.getChapter());
        mpsEvent.setPageCID(event.getPageCustomKey());
        mpsEvent.setPageId(event.getPageId());
        mpsEvent.setPageNr(event.getPageNumber());
        mpsEvent.setPagePosition(event.getSubIssuePagePosition());
        mpsEvent.setRetentionTime(event.getReadingDuration() == null ? null : event.getReadingDuration().intValue());
        mpsEvent.setReadingRate(event.getArticleReadingRate() == null ? null : event.getArticleReadingRate().floatValue());
        mpsEvent.setSubissueDate(event.getSubIssueDate());
        mpsEvent.setSubissueId(event.getSubIssueId());
        mpsEvent.setSubissueMutation(event.getSubIssueMutationShortcut());
        mpsEvent.setSubissueName(event.getSubIssueName());

        executor.execute(() -> runSuspending((scope, continuation) ->
                service.trackStatisticEventLocally(mpsEvent, continuation)));
    }

    // The custom variables this back end keeps: region, free days and login state.
    @Override
    public void trackPair(String name, String label) {
        UserProperty property;
        if ("region".equals(name)) property = new UserProperty.Region(label);
        else if ("freedaysActive".equals(name)) property = new UserProperty.FreeDaysActive(Boolean.parseBoolean(label));
        else if ("userLoggedIn".equals(name)) property = new UserProperty.LoggedIn(Boolean.parseBoolean(label));
        else return;

        executor.execute(() -> runSuspending((scope, continuation) ->
                service.setUserProperty2(property, continuation)));
    }

    @Override
    public void sync() {
        executor.execute(this::dispatchStoredEvents);
    }

    private void dispatchStoredEvents() {
        runSuspending((scope, continuation) -> service.dispatchStatisticEventsToBackend(continuation));
    }

    // A failure is logged and leaves the stored events for the next dispatch.
    private void runSuspending(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope,
            kotlin.coroutines.Continuation<? super Object>, Object> block) {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (Exception e) {
            Logger2.e(e, "STATISTIC -> MpsAnalytics failed");
        }
    }
}
