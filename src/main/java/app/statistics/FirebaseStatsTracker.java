/*
 * Translates each statistic event handed to this EventDispatcher subclass into a Firebase
 * Analytics call. Action handlers build a Bundle, either from scratch or from buildParams, which
 * copies the event's issue, page and article fields under fixed keys. They then add event-specific
 * extras and pass the Bundle to logEvent, which uses the event type's string as the Firebase event
 * name. Screen handlers instead call logScreenView and then logScreenEvent, so each screen
 * produces two events. String values are cut to 100 characters by truncate, and trackPair forwards
 * key/value pairs as user properties.
 */
package app.statistics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.StringUtils;

public class FirebaseStatsTracker extends EventDispatcher {
    /**
     * Obtained once in the constructor from FirebaseAnalytics.getInstance and shared by every
     * logging helper and by trackPair.
     */
    private FirebaseAnalytics analytics;
    /**
     * Kept only so trackPair can ask FirebaseApp whether any app is initialised before it sets a
     * user property.
     */
    private Context context;

    /**
     * The tracking code goes to the EventDispatcher constructor. The context is used here to fetch
     * the analytics instance and later by trackPair.
     */
    public FirebaseStatsTracker(Context context, String trackingCode) {
        super(trackingCode);

        this.context = context;
        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setSessionTimeoutDuration(5 * 60L); // 300s

        this.filter = TrackerType.Firebase;

        gc.a_2.k(app.util.LogKt.callerTag()).a("STATISTIC -> init FirebaseAnalytics with trackingId: %s", trackingCode);
    }

    // region Util
    private String truncate(String input) {
        // Caps a string at 100 characters, counted as UTF-16 units by String.length: a
        // 150-character title keeps its first 100. Null and shorter strings come back unchanged,
        // so a null value still reaches Bundle.putString as null.
        if (input != null && input.length() > 100) {
            return input.substring(0, 100);
        } else {
            return input;
        }
    }

    /**
     * Sends the bundle with the event type's string as the Firebase event name. The params may be
     * null, which several handlers use for events without parameters. Like logScreenView and
     * logScreenEvent it is synchronized on this tracker, so only one of the three runs at a time
     * per instance.
     */
    private synchronized void logEvent(StatisticLogEvent event, Bundle params) {
        analytics.logEvent(event.getEventType().toString(), params);
        gc.a_2.k(app.util.LogKt.callerTag()).a("STATISTIC -> Firebase logEvent: %s - %s", event.getEventType().toString(), params);
    }

    /**
     * Emits Firebase's standard screen_view event with SCREEN_NAME set to the event type's string.
     * Screen handlers call it before logScreenEvent.
     */
    private synchronized void logScreenView(StatisticLogEvent event) {
        gc.a_2.k(app.util.LogKt.callerTag()).a("STATISTIC -> Firebase logFirebaseScreen: %s", event.getEventType().toString());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, event.getEventType().toString());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    private synchronized void logScreenEvent(StatisticLogEvent event) {
        // Wraps the type string into a custom event name: a type string of Search gives
        // OpenSearchScreen. The event is sent with no parameters.
        String screenEvent = "Open" + event.getEventType().toString() + "Screen";
        analytics.logEvent(screenEvent, null);
        gc.a_2.k(app.util.LogKt.callerTag()).a("STATISTIC -> Firebase logScreenEvent: %s", screenEvent);
    }

    /**
     * Returns a new Bundle filled according to three independent flags, and an empty one when all
     * three are false, which the podcast and news ticker handlers use as a start. Each selected
     * key is always put, after its value passes through valueOrPlaceholder and then truncate.
     */
    private Bundle buildParams(StatisticLogEvent event, boolean withIssueData, boolean withPageData, boolean withArticleData) {
        Bundle params = new Bundle();
        // The issue block holds seven keys, including the issue label stored as statsId.
        if (withIssueData) {
            params.putString("issueId", truncate(valueOrPlaceholder(event.getIssueId())));
            params.putString("issueDateStr", truncate(valueOrPlaceholder(event.getIssueDate())));
            params.putString("bezugsart", truncate(valueOrPlaceholder(event.getIssueIdentifier())));
            params.putString("issueContentType", truncate(valueOrPlaceholder(event.getContentType())));
            params.putString("issueMutation", truncate(valueOrPlaceholder(event.getMutationShortcut())));
            params.putString("issueMutationName", truncate(valueOrPlaceholder(event.getIssueName())));
            params.putString("statsId", truncate(valueOrPlaceholder(event.getIssueLabel())));
        }
        // The page block holds ten keys for the page and its sub-issue, and it also writes
        // ressortTitle from getChapter.
        if (withPageData) {
            params.putString("pageId", truncate(valueOrPlaceholder(event.getPageId())));
            params.putString("pageCID", truncate(valueOrPlaceholder(event.getPageCustomKey())));
            params.putString("pageNr", truncate(valueOrPlaceholder(event.getPageNumber())));
            params.putString("pageNrShort", truncate(valueOrPlaceholder(event.getPageNumberRange())));
            params.putString("isDoublePage", truncate(valueOrPlaceholder(event.getDoublePage())));
            params.putString("pageIsAdPage", truncate(valueOrPlaceholder(event.getAdPage())));
            params.putString("ressortTitle", truncate(valueOrPlaceholder(event.getChapter())));
            params.putString("subissueId", truncate(valueOrPlaceholder(event.getSubIssueId())));
            params.putString("subissueMutation", truncate(valueOrPlaceholder(event.getSubIssueMutationShortcut())));
            params.putString("subissueMutationName", truncate(valueOrPlaceholder(event.getSubIssueName())));
        }
        if (withArticleData) {
            params.putString("articleId", truncate(valueOrPlaceholder(event.getNewsItemId())));
            params.putString("articleCID", truncate(valueOrPlaceholder(event.getArticleCustomKey())));
            params.putString("articleTitle", truncate(valueOrPlaceholder(event.getNewsTitle())));
            params.putString("articleTitleOnly", truncate(valueOrPlaceholder(event.getNewsItemTitle())));
            // The count is added only when present, because putInt takes a primitive int and
            // unboxing a null would throw NullPointerException.
            if (event.getTextChars() != null) {
                params.putInt("articleCharacterCount", event.getTextChars());
            }
            // This uses the same key and value as the page block. When page and article data are
            // both requested, this put replaces that entry with an equal string. With article data
            // alone, it still supplies the chapter.
            params.putString("ressortTitle", truncate(valueOrPlaceholder(event.getChapter())));
        }

        return params;
    }
    // endregion

    @Override
    public void handlePushUserClickedOnLivecontentNotification(StatisticLogEvent event) {
        // Push-click events carry only the message and the image-push flag, both passed through
        // valueOrPlaceholder. The message-notification handler below builds the identical bundle.
        Bundle params = new Bundle();
        params.putString("message", truncate(valueOrPlaceholder(event.getPushMessage())));
        params.putString("imagePush", truncate(valueOrPlaceholder(event.getPushIsImagePush())));

        logEvent(event, params);
    }

    @Override
    public void handlePushUserClickedOnMessageNotification(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("message", truncate(valueOrPlaceholder(event.getPushMessage())));
        params.putString("imagePush", truncate(valueOrPlaceholder(event.getPushIsImagePush())));

        logEvent(event, params);
    }

    @Override
    public void handleIssueOpen(StatisticLogEvent event) {
        // Opening an issue reports only the issue block.
        logEvent(event, buildParams(event, true, false, false));
    }

    @Override
    public void handlePushUserClickedOnWebLinkNotification(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("message", truncate(valueOrPlaceholder(event.getPushMessage())));
        params.putString("imagePush", truncate(valueOrPlaceholder(event.getPushIsImagePush())));
        // Unlike message and imagePush, the URL skips valueOrPlaceholder, so a missing website is
        // put as null.
        params.putString("url", truncate(event.getWebsite()));

        logEvent(event, params);
    }

    @Override
    public void handleReceivedPushNotification(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("message", truncate(valueOrPlaceholder(event.getPushMessage())));
        // Unlike the web-link click handler, this one passes the URL through valueOrPlaceholder.
        params.putString("url", truncate(valueOrPlaceholder(event.getWebsite())));
        params.putString("imagePush", truncate(valueOrPlaceholder(event.getPushIsImagePush())));

        logEvent(event, params);
    }

    @Override
    public void handleRegionChange(StatisticLogEvent event) {
        Bundle params = new Bundle();
        // Region, archive-search and local-search events all put their single value under the
        // generic label key.
        params.putString("label", truncate(event.getRegionShortcut()));

        logEvent(event, params);
    }

    @Override
    public void handleSearchPerformSearchArchive(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("label", truncate(event.getSearchTerm()));

        logEvent(event, params);
    }

    @Override
    public void handleNewsTickerAdOpenLink(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("feedTitle", truncate(event.getFeedTitle()));
        params.putString("url", truncate(event.getWebsite()));

        logEvent(event, params);
    }

    @Override
    public void handleOpenTalvaZoScreen(StatisticLogEvent event) {
        // Every screen handler logs the standard screen_view first and the custom Open...Screen
        // event second, both named from the event type.
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handlePageOpenAdPopover(StatisticLogEvent event) {
        // Ad popovers report issue and page data. The url key is added only when
        // StringUtils.isNullOrEmpty rejects the website, so an empty link leaves the key out
        // entirely.
        Bundle params = buildParams(event, true, true, false);

        if (!StringUtils.isNullOrEmpty(event.getWebsite())) {
            params.putString("url", truncate(event.getWebsite()));
        }

        logEvent(event, params);
    }

    @Override
    public void handleSearchPerformSearchIssue(StatisticLogEvent event) {
        // Issue search combines the issue block with the search term as label.
        Bundle params = buildParams(event, true, false, false);
        params.putString("label", truncate(event.getSearchTerm()));

        logEvent(event, params);
    }

    @Override
    public void handleArticleOpenAddonSlideshow(StatisticLogEvent event) {
        // Article add-ons send all three blocks, while the page-level slideshow and video handlers
        // below omit the article block.
        logEvent(event, buildParams(event, true, true, true));
    }

    @Override
    public void handleSearchPerformSearchLocal(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("label", truncate(event.getSearchTerm()));

        logEvent(event, params);
    }

    @Override
    public void handlePageOpenAddonSlideshow(StatisticLogEvent event) {
        logEvent(event, buildParams(event, true, true, false));
    }

    @Override
    public void handleArticleOpenAddonVideo(StatisticLogEvent event) {
        logEvent(event, buildParams(event, true, true, true));
    }

    @Override
    public void handleArticleShareFB(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);
        // The label holds the same getNewsItemTitle value as articleTitleOnly from buildParams,
        // but without valueOrPlaceholder, so it can be null. The other share handlers follow the
        // same pattern.
        params.putString("label", truncate(event.getNewsItemTitle()));

        logEvent(event, params);
    }

    @Override
    public void handlePageOpenAddonVideo(StatisticLogEvent event) {
        logEvent(event, buildParams(event, true, true, false));
    }

    @Override
    public void handleArticleShareOther(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);
        params.putString("label", truncate(event.getNewsItemTitle()));

        logEvent(event, params);
    }

    @Override
    public void handleArticleOpenAddonWeblink(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);
        // For add-on weblinks the label is the website instead of a title.
        params.putString("label", truncate(event.getWebsite()));

        logEvent(event, params);
    }

    @Override
    public void handleArticleShareMail(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);
        params.putString("label", truncate(event.getNewsItemTitle()));

        logEvent(event, params);
    }

    @Override
    public void handlePageOpenAddonWeblink(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, false);
        params.putString("label", truncate(event.getWebsite()));

        logEvent(event, params);
    }

    @Override
    public void handleArticleShareTwitter(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);
        params.putString("label", truncate(event.getNewsItemTitle()));

        logEvent(event, params);
    }

    @Override
    public void handleOpenArticleViewer(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleArticleStartTTS(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);
        params.putString("label", truncate(event.getNewsItemTitle()));

        logEvent(event, params);
    }

    @Override
    public void handleOpenAudioPlayerPodcast(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleTimedAudioPlayerPodcast(StatisticLogEvent event) {
        // Starts from an empty Bundle. Every podcast field is optional, and only non-null ones are
        // added.
        Bundle params = buildParams(event, false, false, false);

        if (event.getReadingDuration() != null) {
            // The reading duration goes under Firebase's standard VALUE parameter as a double. The
            // null check prevents unboxing a missing value.
            params.putDouble(FirebaseAnalytics.Param.VALUE, event.getReadingDuration());
        }

        if(event.getPodcastFeedTitle()!=null){
            params.putString("feedTitle", truncate(valueOrPlaceholder(event.getPodcastFeedTitle())));
        }
        if(event.getPodcastFeedUrl()!=null){
            params.putString("feedUrl", truncate(valueOrPlaceholder(event.getPodcastFeedUrl())));
        }
        if(event.getPodcastFeedItemTitle()!=null){
            params.putString("feedItemTitle", truncate(valueOrPlaceholder(event.getPodcastFeedItemTitle())));
        }
        if(event.getPodcastFeedItemUrl()!=null){
            params.putString("feedItemUrl", truncate(valueOrPlaceholder(event.getPodcastFeedItemUrl())));
        }
        if(event.getPodcastFeedItemId()!=null){
            params.putString("feedItemId", truncate(valueOrPlaceholder(event.getPodcastFeedItemId())));
        }
        if(event.getPodcastFeedItemDuration()!=null){
            // putInt needs a primitive, so this null check prevents a NullPointerException on
            // unboxing.
            params.putInt("feedItemDurationInSec", event.getPodcastFeedItemDuration());
        }

        logEvent(event, params);
    }

    @Override
    public void handleOpenAudioPlayerTTSArticle(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleTimedAudioPlayerTTSArticle(StatisticLogEvent event) {
        // Timed article events send all three blocks plus duration, reading rate and page
        // position, each only when present. The timed article, PDF article and TTS handlers below
        // build the same bundle.
        Bundle params = buildParams(event, true, true, true);

        if (event.getReadingDuration() != null) {
            params.putDouble(FirebaseAnalytics.Param.VALUE, event.getReadingDuration());
        }
        if (event.getArticleReadingRate() != null) {
            params.putDouble("articleReadingRate", event.getArticleReadingRate());
        }
        if (event.getSubIssuePagePosition() != null) {
            // The page position is put without truncate.
            params.putString("pagePosition", event.getSubIssuePagePosition());
        }

        logEvent(event, params);
    }

    @Override
    public void handleOpenAuthenticationView(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleTimedPresentArticle(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);

        if (event.getReadingDuration() != null) {
            params.putDouble(FirebaseAnalytics.Param.VALUE, event.getReadingDuration());
        }
        if (event.getArticleReadingRate() != null) {
            params.putDouble("articleReadingRate", event.getArticleReadingRate());
        }
        if (event.getSubIssuePagePosition() != null) {
            params.putString("pagePosition", event.getSubIssuePagePosition());
        }

        logEvent(event, params);
    }

    @Override
    public void handleOpenBookmarks(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleTimedPresentArticleInPDF(StatisticLogEvent event) {
        // Only this handler also runs the base-class implementation, and it does so before
        // building its own bundle, so that work happens first.
        super.handleTimedPresentArticleInPDF(event);
        Bundle params = buildParams(event, true, true, true);

        if (event.getReadingDuration() != null) {
            params.putDouble(FirebaseAnalytics.Param.VALUE, event.getReadingDuration());
        }
        if (event.getArticleReadingRate() != null) {
            params.putDouble("articleReadingRate", event.getArticleReadingRate());
        }
        if (event.getSubIssuePagePosition() != null) {
            params.putString("pagePosition", event.getSubIssuePagePosition());
        }

        logEvent(event, params);
    }

    @Override
    public void handleOpenDashBoard(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleTimedPresentPDFPage(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, false);

        if (event.getReadingDuration() != null) {
            params.putDouble(FirebaseAnalytics.Param.VALUE, event.getReadingDuration());
        }
        // Here pagePosition is put even when it is null, whereas the article-level timed handlers
        // check it first.
        params.putString("pagePosition", event.getSubIssuePagePosition());

        logEvent(event, params);
    }

    @Override
    public void handleOpenEPaperViewer(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleTimedTTSForArticle(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);

        if (event.getReadingDuration() != null) {
            params.putDouble(FirebaseAnalytics.Param.VALUE, event.getReadingDuration());
        }
        if (event.getArticleReadingRate() != null) {
            params.putDouble("articleReadingRate", event.getArticleReadingRate());
        }
        if (event.getSubIssuePagePosition() != null) {
            params.putString("pagePosition", event.getSubIssuePagePosition());
        }

        logEvent(event, params);
    }

    @Override
    public void handleOpenFenlatro(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleArticleOpenLinkExternal(StatisticLogEvent event) {
        // The external and internal link handlers build identical bundles with the link as label.
        // Only the event type, and therefore the Firebase event name, differs.
        Bundle params = buildParams(event, true, true, true);
        params.putString("label", truncate(event.getWebsite()));
        logEvent(event, params);
    }

    @Override
    public void handleArticleOpenLinkInternal(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);

        params.putString("label", truncate(event.getWebsite()));

        logEvent(event, params);
    }

    @Override
    public void trackPair(String key, String value) {
        gc.a_2.k(app.util.LogKt.callerTag()).a("STATISTIC -> Firebase setUserProperty: %s: %s", key, value);
        // The user property is set only when FirebaseApp.getApps reports at least one initialised
        // app; otherwise the call is skipped.
        if (!FirebaseApp.getApps(context).isEmpty()) {
            // Firebase limits user property values to 36 characters, so a 40-character value keeps
            // its first 36. Null passes through unchanged, and the key is not shortened.
            value = value != null && value.length() > 36 ? value.substring(0, 36) : value;
            analytics.setUserProperty(key, value);
        }
    }

    @Override
    public void handleOpenLiveContent(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleOpenMultishelf(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleOpenZalnoLor(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleTalvaZoRedeem(StatisticLogEvent event) {
        Bundle params = new Bundle();
        // The voucher code is the only parameter.
        params.putString("label", truncate(event.getVoucherCode()));

        logEvent(event, params);
    }

    @Override
    public void handleOpenNewsTicker(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleOpenOnboardingTalvaZoScreen(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleArticleAddBookmark(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);

        params.putString("label", truncate(event.getNewsItemTitle()));
        logEvent(event, params);
    }

    @Override
    public void handleOpenOnboardingLoginScreen(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleAuthentificationViewPerformURLAction(StatisticLogEvent event) {
        Bundle params = new Bundle();
        // Both URL-action and web view custom events report getUrlAction as the label.
        params.putString("label", truncate(event.getUrlAction()));
        logEvent(event, params);
    }

    @Override
    public void handleOpenOnboardingPrivacyScreen(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleOpenOnboardingRegionSelect(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleCustomEventFromWebView(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("label", truncate(event.getUrlAction()));
        logEvent(event, params);
    }

    @Override
    public void handleOpenOnboardingVersionInfo(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleDashboardActionWidgetPerformURLAction(StatisticLogEvent event) {
        Bundle params = new Bundle();
        // Dashboard widget URL actions report the website as label plus the widget name. The RSS
        // and web widget handlers below do the same.
        params.putString("label", truncate(event.getWebsite()));
        params.putString("widgetName", truncate(event.getWidgetName()));

        logEvent(event, params);
    }

    @Override
    public void handleOpenOnboardingWelcome(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleDashboardIssueWidgetShowAll(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("widgetName", truncate(event.getWidgetName()));
        logEvent(event, params);
    }

    @Override
    public void handleEPaperViewerOpenPageNavigation(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, false, false);
        params.putString("label", truncate(event.getNewsItemTitle()));
        logEvent(event, params);
    }

    @Override
    public void handleDashboardWidgetOpenLink(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("widgetName", truncate(event.getWidgetName()));
        params.putString("url", truncate(event.getWebsite()));

        logEvent(event, params);
    }

    @Override
    public void handleOpenPreferences(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleDashboardRSSWidgetOpenItem(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("widgetName", truncate(event.getWidgetName()));
        // RSS item clicks read the general feed getters. The podcast widget handler reads the
        // podcast-specific getters and the news ticker handlers read the ticker ones, all under
        // the same feed keys.
        params.putString("feedUrl", truncate(event.getFeedUrl()));
        params.putString("feedTitle", truncate(event.getFeedTitle()));
        params.putString("feedItemUrl", truncate(event.getFeedItemUrl()));
        params.putString("feedItemTitle", truncate(event.getFeedItemTitle()));
        params.putString("feedItemId", truncate(event.getFeedItemId()));

        logEvent(event, params);
    }

    @Override
    public void handleOpenRegionSelect(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleDashboardRssWidgetPerformURLAction(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("label", truncate(event.getWebsite()));
        params.putString("widgetName", truncate(event.getWidgetName()));
        logEvent(event, params);
    }

    @Override
    public void handleOpenSearch(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleDashboardWebWidgetPerformURLAction(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("label", truncate(event.getWebsite()));
        params.putString("widgetName", truncate(event.getWidgetName()));
        logEvent(event, params);
    }

    @Override
    public void handleOpenSearchInIssue(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleDashboardWidgetOpenPodcast(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("widgetName", truncate(event.getWidgetName()));

        params.putString("feedTitle", truncate(event.getPodcastFeedTitle()));
        params.putString("feedUrl", truncate(event.getPodcastFeedUrl()));
        logEvent(event, params);
    }

    @Override
    public void handleOpenStartScreen(StatisticLogEvent event) {
        logScreenView(event);
        logScreenEvent(event);
    }

    @Override
    public void handleOpenSubissue(StatisticLogEvent event) {
        // Opening a sub-issue reports only the issue block.
        logEvent(event, buildParams(event, true, false, false));
    }

    @Override
    public void handleArticleViewerOpenTableOfContents(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, false, false);
        params.putString("label", truncate(event.getNewsItemTitle()));
        logEvent(event, params);
    }

    @Override
    public void handleOpenWebsite(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("label", truncate(event.getWebsite()));
        logEvent(event, params);
    }

    @Override
    public void handlePreferencesSendFeedback(StatisticLogEvent event) {
        // With a null bundle the event reaches Firebase with no parameters. Several handlers near
        // the end of the class do the same.
        logEvent(event, null);
    }

    @Override
    public void handleArticleDeleteBookmark(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);
        params.putString("label", truncate(event.getNewsItemTitle()));
        logEvent(event, params);
    }

    @Override
    public void handleDeeplinkUserClickedOnIssueDeeplink(StatisticLogEvent event) {
        Bundle params = new Bundle();
        // Deeplinks report just these three ids instead of calling buildParams, so the other
        // issue, page and article keys are absent.
        params.putString("issueId", truncate(valueOrPlaceholder(event.getIssueId())));
        params.putString("articleId", truncate(valueOrPlaceholder(event.getNewsItemId())));
        params.putString("pageId", truncate(valueOrPlaceholder(event.getPageId())));
        logEvent(event, params);
    }

    @Override
    public void handleDeeplinkUserClickedOnVoucherDeeplink(StatisticLogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void handlePresentNewsTickerChannel(StatisticLogEvent event) {
        // As with podcasts, the bundle starts empty and only the feed fields that are present are
        // added.
        Bundle params = buildParams(event, false, false, false);

        if (event.getNewsTickerFeedTitle() != null) { params.putString("feedTitle", truncate(valueOrPlaceholder(event.getNewsTickerFeedTitle()))); }
        if (event.getNewsTickerFeedUrl() != null) { params.putString("feedUrl", truncate(valueOrPlaceholder(event.getNewsTickerFeedUrl())));}

        logEvent(event, params);
    }

    @Override
    public void handlePresentNewsTickerItem(StatisticLogEvent event) {
        Bundle params = buildParams(event, false, false, false);

        if (event.getNewsTickerFeedTitle() != null) { params.putString("feedTitle", truncate(valueOrPlaceholder(event.getNewsTickerFeedTitle()))); }
        if (event.getNewsTickerFeedUrl() != null) { params.putString("feedUrl", truncate(valueOrPlaceholder(event.getNewsTickerFeedUrl())));}
        if (event.getNewsTickerFeedItemTitle() != null) { params.putString("feedItemTitle", truncate(valueOrPlaceholder(event.getNewsTickerFeedItemTitle()))); }
        if (event.getNewsTickerFeedItemUrl() != null) { params.putString("feedItemUrl", truncate(valueOrPlaceholder(event.getNewsTickerFeedItemUrl()))); }
        if (event.getNewsTickerFeedItemId() != null) { params.putString("feedItemId", truncate(valueOrPlaceholder(event.getNewsTickerFeedItemId()))); }

        logEvent(event, params);
    }

    @Override
    public void handleIssueBackgroundDownloadBegins(StatisticLogEvent event) {
        Bundle params = new Bundle();
        // Download-begin events carry just the issue id, while the download-end handlers below
        // send the full issue block.
        params.putString("issueId", truncate(valueOrPlaceholder(event.getIssueId())));
        logEvent(event, params);
    }

    @Override
    public void handleArticlePrint(StatisticLogEvent event) {
        Bundle params = buildParams(event, true, true, true);
        params.putString("label", truncate(event.getNewsItemTitle()));

        logEvent(event, params);
    }

    @Override
    public void handlePushReceivedBGDownload(StatisticLogEvent event) {
        Bundle params = new Bundle();
        // Background-download pushes send the issue id and message, without the image flag that
        // the foreground click handler adds.
        params.putString("issueId", truncate(valueOrPlaceholder(event.getIssueId())));
        params.putString("message", truncate(valueOrPlaceholder(event.getPushMessage())));
        logEvent(event, params);
    }

    @Override
    public void handleIssueDownloadBegins(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("issueId", truncate(valueOrPlaceholder(event.getIssueId())));

        logEvent(event, params);
    }

    @Override
    public void handlePushUserClickedFGDownload(StatisticLogEvent event) {
        Bundle params = new Bundle();
        params.putString("issueId", truncate(valueOrPlaceholder(event.getIssueId())));
        params.putString("message", truncate(valueOrPlaceholder(event.getPushMessage())));
        params.putString("imagePush", truncate(valueOrPlaceholder(event.getPushIsImagePush())));

        logEvent(event, params);
    }

    @Override
    public void handleIssueDownloadEnds(StatisticLogEvent event) {
        logEvent(event, buildParams(event, true, false, false));
    }

    @Override
    public void handleIssueNotAuthorized(StatisticLogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void handleIssueSelectedByUser(StatisticLogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void handleUserLogin(StatisticLogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void handleUserLogout(StatisticLogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void handleSearchChooseDateRange(StatisticLogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void handleSearchChooseEntireArchive(StatisticLogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void handleSearchOpenDatePicker(StatisticLogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void handleIssueBackgroundDownloadEnds(StatisticLogEvent event) {
        logEvent(event, buildParams(event, true, false, false));
    }

    @Override
    public void handleFenlaTroChooseDate(StatisticLogEvent event) {
        logEvent(event, null);
    }

    @Override
    public void handleFenlaTroOpenDatePicker(StatisticLogEvent event) {
        logEvent(event, null);
    }
}
