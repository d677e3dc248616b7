/*
 * Forwards app statistics events to the Tracker singleton, which the constructor initialises once
 * with a domain and a config built from resources. Each handler builds an insertion-ordered
 * parameter map, usually starting from buildCommonParams, and for issue screens it adds fields via
 * addIssueParams. It then calls logMappScreen (trackPage) or, for the two download-end events,
 * logMappEvent (trackEvent). Both logging methods lock on this instance. When setRemoteLogger has
 * supplied a RemoteLogTracker, they also mirror each call to it as a debug line.
 */
package app.statistics;

import android.content.Context;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.config.AppPreferences;
import logging.Logger2;
import app.tracking.ParamType;
import app.tracking.Tracker;
import app.tracking.TrackingLogger;
import app.tracking.CaldalinConfig;
import app.util.LogUtils;
import app.util.ObjectUtils;
import app.util.TextHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class MappTracker extends EventDispatcher {

    private Context context;
    private AppPreferences preferences;
    /**
     * Optional. When set by setRemoteLogger, every tracked page or event is also mirrored here as
     * a debug line; while it is null the mirror step is skipped.
     */
    private RemoteLogTracker remoteLogger;

    /**
     * Runs Tracker.getInstance().init here, ahead of any handler on this instance that calls
     * trackEvent or trackPage through the same singleton.
     */
    public MappTracker(Context context, String trackingId, AppPreferences preferences) {
        super(trackingId);
        this.filter = TrackerType.Mapp;
        this.context = context;
        this.preferences = preferences;

        Logger2.tag(LogUtils.callerTag()).debug("STATISTIC -> init StatisticWorkerMapp with trackingId: %s", trackingId);

        // A package name ending in "_test" picks the test domain resource; any other package name
        // gets the production domain.
        String trackDomain = context.getPackageName().endsWith("_test") ? context.getResources().getString(R.string.LOGGING_MAPP_DOMAIN_TEST) : context.getResources().getString(R.string.LOGGING_MAPP_DOMAIN);

        // The single trackingId becomes a one-element list, and log level, batching and
        // disableTracking are fixed in code rather than taken from preferences.
        CaldalinConfig config = new CaldalinConfig.Builder(Arrays.asList(new String[]{trackingId}), trackDomain)
                .setLogLevel(TrackingLogger.Level.BASIC)
                .setBatching(true, 5000)
                .disableTracking()
                .build();

        Tracker.getInstance().init(context, config);
    }

    /**
     * Starts each screen map with the shared keys. Every key is a ParamType code prefix joined to
     * a string resource, and the LinkedHashMap keeps them in insertion order. A caller that later
     * puts the same pageType key replaces only its value, so the key keeps its first position.
     */
    private Map<String, String> buildCommonParams(StatisticLogEvent e) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put(ParamType.PAGE_CATEGORY.getCode() + context.getResources().getString(R.string.ePaper), context.getResources().getResourceEntryName(R.string.ePaper));
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.ePaper_app_Android), context.getResources().getResourceEntryName(R.string.ePaper_app_Android));
        // Default page type is "ePaper / " followed by the event type's toString; several handlers
        // overwrite it with a fixed text.
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.pageType), "ePaper / " + e.getEventType().toString());
        // Login flag: "1" when preferences hold a non-empty abo number, "0" when it is empty or
        // missing.
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.logIn), !TextHelper.isEmpty(preferences.getAboNumber()) ? "1" : "0");
        // A null issue label is sent as an empty string, so this key is present in every common
        // map.
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.mpsStatsId), (String) ObjectUtils.defaultIfNull(e.getIssueLabel(), ""));
        // The platform key is added only when its value resource is non-empty; a build leaving
        // that resource blank sends no platform entry.
        if (!TextHelper.isEmpty(context.getResources().getString(R.string.mpsPlatformValue)))
            params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.mpsPlatform), context.getResources().getString(R.string.mpsPlatformValue));
        return params;
    }

    /**
     * Maps a logical field name to its wire key. The prefix is the page-param code when isPage is
     * true and the event-param code otherwise, followed by the matching resource string. A name
     * outside the switch returns the bare prefix, so such names would all share one key.
     */
    private String paramName(boolean isPage, String p) {
        String paramType = isPage ? ParamType.PAGE_PARAM.getCode() : ParamType.EVENT_PARAM.getCode();

        switch (p) {
            case "issueId":
                return paramType + context.getResources().getString(R.string.mpsIssueId);
            case "issueDate":
                return paramType + context.getResources().getString(R.string.mpsIssueDate);
            case "mutation":
                return paramType + context.getResources().getString(R.string.mpsIssueMutation);
            case "mutationName":
                return paramType + context.getResources().getString(R.string.mpsIssueMutationName);
            case "bezugsArt":
                return paramType + context.getResources().getString(R.string.mpsBezugsart);
            case "duration":
                return paramType + context.getResources().getString(R.string.mpsDuration);
            case "pageNrShort":
                return paramType + context.getResources().getString(R.string.mpsPageNrShort);
            case "subIssueId":
                return paramType + context.getResources().getString(R.string.mpsSubissueId);
            case "subIssueMutation":
                return paramType + context.getResources().getString(R.string.mpsSubissueMutation);
            case "subIssueMutationName":
                return paramType + context.getResources().getString(R.string.mpsSubissueMutationName);
            case "mpsIsdoublePage":
                return paramType + context.getResources().getString(R.string.mpsIsdoublePage);
            case "ressortTitle":
                return paramType + context.getResources().getString(R.string.mpsRessortTitle);
            case "articleId":
                return paramType + context.getResources().getString(R.string.mpsArticleId);
            case "articleTitleOnly":
                return paramType + context.getResources().getString(R.string.mpsArticleTitleOnly);
            default:
                return paramType;
        }
    }

    /**
     * Synchronized on this instance, as is logMappScreen, so concurrent handlers log, mirror and
     * reach Tracker one call at a time.
     */
    private synchronized void logMappEvent(final String name, final Map<String, String> parameters) {
        Logger2.tag(LogUtils.callerTag()).debug("STATISTIC -> logMappEvent -> %s, params=%s", name, parameters);
        // The mirror line is sent before trackEvent is called; RemoteLogTracker itself drops it
        // when device logging is switched off.
        if (remoteLogger != null) {
            remoteLogger.logMappDebug(String.format("Mapp -> logMappEvent -> %s, params=%s", name, parameters));
        }
        Tracker.getInstance().trackEvent(name, parameters);
    }

    private synchronized void logMappScreen(final String name, final Map<String, String> parameters) {
        Logger2.tag(LogUtils.callerTag()).debug("STATISTIC -> logMappScreen -> %s, params=%s", name, parameters);
        if (remoteLogger != null) {
            remoteLogger.logMappDebug(String.format("Mapp -> logMappScreen -> %s, params=%s", name, parameters));
        }
        // Pages go through trackPage, while logMappEvent uses trackEvent; the name becomes the
        // page name.
        Tracker.getInstance().trackPage(name, parameters);
    }

    /**
     * Adds up to three groups of fields to params in place. The issue, pubissue and artikel flags
     * each switch on one group, and isPage picks the page or event prefix for every key via
     * paramName. Null values become empty strings, so a chosen group writes all its keys, apart
     * from the conditional ressortTitle in the pubissue group.
     */
    private void addIssueParams(StatisticLogEvent e, Map<String, String> params, boolean isPage, boolean issue, boolean pubissue, boolean artikel) {

        if (issue) {
            params.put(paramName(isPage, "issueId"), ObjectUtils.defaultIfNull(e.getIssueId(), ""));
            params.put(paramName(isPage, "issueDate"), ObjectUtils.defaultIfNull(e.getIssueDate(), ""));
            params.put(paramName(isPage, "mutation"), ObjectUtils.defaultIfNull(e.getMutationShortcut(), ""));
            params.put(paramName(isPage, "mutationName"), ObjectUtils.defaultIfNull(e.getIssueName(), ""));
            params.put(paramName(isPage, "bezugsArt"), ObjectUtils.defaultIfNull(e.getIssueIdentifier(), ""));
            // Decimal points become commas: a duration printed as 12.5 is sent as "12,5", while
            // one printed without a point passes unchanged.
            String duration = String.valueOf(e.getReadingDuration()).replaceAll("\\.", ",");
            params.put(paramName(isPage, "duration"), ObjectUtils.defaultIfNull(duration, ""));
        }

        if (pubissue) {
            params.put(paramName(isPage, "pageNrShort"), ObjectUtils.defaultIfNull(e.getPageNumberRange(), ""));
            params.put(paramName(isPage, "subIssueId"), ObjectUtils.defaultIfNull(e.getSubIssueId(), ""));
            params.put(paramName(isPage, "subIssueMutation"), ObjectUtils.defaultIfNull(e.getSubIssueMutationShortcut(), ""));
            params.put(paramName(isPage, "subIssueMutationName"), ObjectUtils.defaultIfNull(e.getSubIssueName(), ""));

            // In this group the chapter key is written only when the chapter is non-empty.
            if (!TextHelper.isEmpty(e.getChapter())) {
                params.put(paramName(isPage, "ressortTitle"), ObjectUtils.defaultIfNull(e.getChapter(), ""));
            }

            // Empty or missing doublePage gives "0", the exact text "false" gives "0", and any
            // other non-empty text, e.g. "true", gives "1".
            String isDoublePage = !TextHelper.isEmpty(e.getDoublePage()) ? (e.getDoublePage().equals("false") ? "0" : "1") : "0";
            params.put(paramName(isPage, "mpsIsdoublePage"), ObjectUtils.defaultIfNull(isDoublePage, ""));
        }


        // Runs after the pubissue block, so its ressortTitle put replaces the earlier one. It
        // writes the key even when the chapter is null, using an empty string.
        if (artikel) {
            params.put(paramName(isPage, "articleId"), ObjectUtils.defaultIfNull(e.getNewsItemId(), ""));
            params.put(paramName(isPage, "articleTitleOnly"), ObjectUtils.defaultIfNull(e.getNewsItemTitle(), ""));
            params.put(paramName(isPage, "ressortTitle"), ObjectUtils.defaultIfNull(e.getChapter(), ""));
        }
    }

    @Override
    public void handleIssueDownloadEnds(StatisticLogEvent e) {
        // Null fields appear as the text "null" in this action name, since Java string
        // concatenation renders null that way.
        String action = "ePaper / Download / " + e.getIssueId() + " / " + e.getIssueDate() + " / " + e.getMutationShortcut() + " / " + e.getIssueName();

        Map<String, String> params = new LinkedHashMap<>();
        // A single event parameter set to "1". handleIssueBackgroundDownloadEnds builds the same
        // action text but appends "8" instead of "9" to the code, and that key is all that
        // separates the two events.
        params.put(ParamType.EVENT_PARAM.getCode() + "9", "1");

        logMappEvent(action, params);
    }

    /**
     * Plain screen handlers like this one send only the common parameters, naming the page after
     * the event type and keeping the default pageType.
     */
    @Override
    public void handleOpenTalvaZoScreen(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenAudioPlayerPodcast(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        // Overwrites the default pageType, and the page name is a fixed string rather than the
        // event type.
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.pageType), "ePaper / AudioPlayerPodcast");
        logMappScreen("AudioPlayerPodcast", params);
    }

    @Override
    public void handleTimedAudioPlayerPodcast(StatisticLogEvent e) {
        // The screen name joins feed and episode titles, e.g. "ePaper / Podcast / FeedA /
        // Episode1"; null titles show as "null".
        String screenName = "ePaper / Podcast / " + e.getPodcastFeedTitle() + " / " + e.getPodcastFeedItemTitle();
        Map<String, String> params = buildCommonParams(e);
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.pageType), "ePaper / AudioPlayerPodcast / Episode");
        String duration = String.valueOf(e.getReadingDuration()).replaceAll("\\.", ",");
        // Duration is always a page parameter here, with the same point-to-comma rewrite as
        // addIssueParams.
        params.put(paramName(true, "duration"), ObjectUtils.defaultIfNull(duration, ""));
        logMappScreen(screenName, params);
    }

    @Override
    public void handleOpenAuthenticationView(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleTimedPresentArticle(StatisticLogEvent e) {
        // Chapter is preferred for the name, and when it is empty the sub-issue name stands in.
        // For example, chapter "" and sub-issue "Lokal" give "Lokal / <title> / <issueDate>".
        String screenName = (!TextHelper.isEmpty(e.getChapter()) ? e.getChapter() : e.getSubIssueName()) + " / " + e.getNewsItemTitle() + " / " + e.getIssueDate();
        Map<String, String> params = buildCommonParams(e);
        // All three groups are added, so the artikel block's ressortTitle overrides the pubissue
        // one.
        addIssueParams(e, params, true, true, true, true);
        // Set after buildCommonParams and addIssueParams, so this text replaces the default page
        // type.
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.pageType), "ePaper / Artikel");
        logMappScreen(screenName, params);
    }

    @Override
    public void handleOpenBookmarks(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenDashBoard(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleTimedPresentPDFPage(StatisticLogEvent e) {
        // Uses the same chapter-or-sub-issue rule as handleTimedPresentArticle, with the page
        // number range in the middle.
        String screenName = (!TextHelper.isEmpty(e.getChapter()) ? e.getChapter() : e.getSubIssueName()) + " / " + e.getPageNumberRange() + " / " + e.getIssueDate();
        Map<String, String> params = buildCommonParams(e);
        // Article fields are left out for PDF pages; the issue and pubissue groups still apply.
        addIssueParams(e, params, true, true, true, false);
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.pageType), "ePaper / PDFSeite / " + e.getSubIssueName());
        logMappScreen(screenName, params);
    }

    @Override
    public void handleOpenFenlatro(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenLiveContent(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenMultishelf(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenZalnoLor(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenOnboardingLoginScreen(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenOnboardingPrivacyScreen(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenOnboardingRegionSelect(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenOnboardingVersionInfo(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenOnboardingWelcome(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleDashboardWidgetOpenLink(StatisticLogEvent e) {
        // The combined widget and website text goes through TextHelper.truncate with a limit of
        // 255 before it is used as the page name.
        String screenName = TextHelper.truncate("ePaper / Widget / " + e.getWidgetName() + " / " + e.getWebsite(), 255);
        Map<String, String> params = buildCommonParams(e);
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.pageType), "ePaper / Widget");
        // Recomputes the login flag from preferences, with the same rule as buildCommonParams.
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.logIn), !TextHelper.isEmpty(preferences.getAboNumber()) ? "1" : "0");
        logMappScreen(screenName, params);
    }

    @Override
    public void handleOpenPreferences(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenRegionSelect(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenSearch(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleOpenSearchInIssue(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleDashboardWidgetOpenPodcast(StatisticLogEvent e) {
        // The page name ends with the feed title only; unlike handleTimedAudioPlayerPodcast, no
        // episode title or duration is attached.
        String screenName = "ePaper / Widget / Podcast / " + e.getPodcastFeedTitle();
        Map<String, String> params = buildCommonParams(e);
        params.put(ParamType.PAGE_PARAM.getCode() + context.getResources().getString(R.string.pageType), "ePaper / Widget / Podcast");
        logMappScreen(screenName, params);
    }

    @Override
    public void handleOpenStartScreen(StatisticLogEvent e) {
        Map<String, String> params = buildCommonParams(e);
        logMappScreen(e.getEventType().toString(), params);
    }

    @Override
    public void handleIssueBackgroundDownloadEnds(StatisticLogEvent e) {
        // Same action format as handleIssueDownloadEnds; only the event parameter key differs.
        String action = "ePaper / Download / " + e.getIssueId() + " / " + e.getIssueDate() + " / " + e.getMutationShortcut() + " / " + e.getIssueName();

        Map<String, String> params = new LinkedHashMap<>();
        params.put(ParamType.EVENT_PARAM.getCode() + "8", "1");

        logMappEvent(action, params);
    }

    /**
     * Can be called after construction to set or replace the mirror. Passing null stops mirroring
     * in logMappEvent and logMappScreen.
     */
    public void setRemoteLogger(RemoteLogTracker remoteLogger) {
        this.remoteLogger = remoteLogger;
    }

}
