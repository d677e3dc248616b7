/*
 * Base for statistics dispatchers that receive StatisticLogEvent objects. dispatchEvent checks an
 * event's type against the event set of a TrackerType filter and, on a match, routes it through
 * one switch to a handler for that type. Every handler, like refresh, sync and trackPair, is an
 * empty public default, so a subclass overrides only the hooks it reports and other accepted types
 * pass without effect. describeEvent and valueOrPlaceholder give subclasses a shared text
 * rendering of an event, with missing values shown as "(not set)". The filter field must be
 * assigned before dispatching, since neither the constructor nor any other code here sets it.
 */
package app.statistics;

import android.text.TextUtils;

/**
 * Abstract even though it declares no abstract methods, so only subclasses can be instantiated;
 * each one is named through the constructor and chooses its events through filter.
 */
public abstract class EventDispatcher {

    /**
     * Text that valueOrPlaceholder substitutes for null or empty values, so a field routed through
     * it never prints as "null" or as a blank in describeEvent.
     */
    private final String placeholder = "(not set)";
    /**
     * Set only by the constructor; protected so subclasses can read or replace it.
     */
    protected String name;
    /**
     * Holds the event types a dispatcher accepts. dispatchEvent reads it through getEvents() on
     * the dispatcher passed in, with no null check, so it must be assigned before the first
     * dispatch.
     */
    protected TrackerType filter;

    /**
     * Stores the name exactly as given, and null is accepted; filter is left null for the subclass
     * to set.
     */
    public EventDispatcher(final String name){
        this.name = name;
    }

    // Builds a readable summary of the event's non-empty parameter groups.
    protected String describeEvent(StatisticLogEvent event) {
        // Starts empty, so an event with none of the key fields set yields "" rather than null.
        String eventDescription = "";
        // Each group is gated on one key field only. The Issue block appears when the issue id is
        // non-empty, and its other nine fields are then printed through valueOrPlaceholder, so
        // missing ones read "(not set)" instead of hiding the block.
        if (!TextUtils.isEmpty(event.getIssueId())) {
            // Example: id "42" with only the date "d1" also set gives "[Issue: id=42, date=d1,
            // contentType=(not set), …, statsId=(not set)]; ". Every block ends in "]; ", so a
            // non-empty description always ends with a trailing "; ".
            eventDescription += "[Issue: " +
                    "id=" + valueOrPlaceholder(event.getIssueId()) + ", " +
                    "date=" + valueOrPlaceholder(event.getIssueDate()) + ", " +
                    "contentType=" + valueOrPlaceholder(event.getContentType()) + ", " +
                    "mutationShortcut=" + valueOrPlaceholder(event.getMutationShortcut()) + ", " +
                    "mutation=" + valueOrPlaceholder(event.getIssueName()) + ", " +
                    "subIssueId=" + valueOrPlaceholder(event.getSubIssueId()) + ", " +
                    "subIssueMutation=" + valueOrPlaceholder(event.getSubIssueName()) + ", " +
                    "subIssueMutationShortcut=" + valueOrPlaceholder(event.getSubIssueMutationShortcut()) + ", " +
                    "bezugsArt=" + valueOrPlaceholder(event.getIssueIdentifier()) + ", " +
                    "statsId=" + valueOrPlaceholder(event.getIssueLabel()) + "]; ";
        }
        // The Page block keys on the page id alone; page number, range, double-page flag, chapter
        // and custom key may still be missing, in which case they show the placeholder.
        if (!TextUtils.isEmpty(event.getPageId())) {
            eventDescription += "[Page: " +
                    "pageId=" + valueOrPlaceholder(event.getPageId()) + ", " +
                    "pageNr=" + valueOrPlaceholder(event.getPageNumber()) + ", " +
                    "pageNrShort=" + valueOrPlaceholder(event.getPageNumberRange()) + ", " +
                    "pageDoublePage=" + valueOrPlaceholder(event.getDoublePage()) + ", " +
                    "pageRessortTitle=" + valueOrPlaceholder(event.getChapter()) + ", " +
                    "pageCID=" + valueOrPlaceholder(event.getPageCustomKey()) + "]; ";
        }
        // The Article block keys on the news item id. characterCount is concatenated as is rather
        // than through valueOrPlaceholder, so it never shows the placeholder and prints whatever
        // getTextChars returns.
        if (!TextUtils.isEmpty(event.getNewsItemId())) {
            eventDescription += "[Article: " +
                    "ArticleId=" + valueOrPlaceholder(event.getNewsItemId()) + ", " +
                    "articleTitle=" + valueOrPlaceholder(event.getNewsTitle()) + ", " +
                    "articleTitleOnly=" + valueOrPlaceholder(event.getNewsItemTitle()) + ", " +
                    "articleRessortTitle=" + valueOrPlaceholder(event.getSectionTitle()) + ", " +
                    "characterCount=" + event.getTextChars() + ", " +
                    "articleCID=" + valueOrPlaceholder(event.getArticleCustomKey()) + "]; ";
        }
        // The remaining single-value blocks all follow one pattern: the test and the printed value
        // read the same getter, so the placeholder can never appear in them. They are appended in
        // this fixed order after the Issue, Page and Article blocks.
        if (!TextUtils.isEmpty(event.getAddon())) {
            eventDescription += "[AddonId=" + valueOrPlaceholder(event.getAddon()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getPushPayload())) {
            eventDescription += "[PushPayload=" + valueOrPlaceholder(event.getPushPayload()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getRegionShortcut())) {
            eventDescription += "[RegionShortcut=" + valueOrPlaceholder(event.getRegionShortcut()) + "]; ";
        }
        // Example: an event with only the search term "news" and the voucher "V1" yields
        // "[SearchTerm=news]; [VoucherCode=V1]; ", because the search term is tested first.
        if (!TextUtils.isEmpty(event.getSearchTerm())) {
            eventDescription += "[SearchTerm=" + valueOrPlaceholder(event.getSearchTerm()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getWebsite())) {
            eventDescription += "[Url=" + valueOrPlaceholder(event.getWebsite()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getUrlAction())) {
            eventDescription += "[UrlAction=" + valueOrPlaceholder(event.getUrlAction()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getVoucherCode())) {
            eventDescription += "[VoucherCode=" + valueOrPlaceholder(event.getVoucherCode()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getWidgetName())) {
            eventDescription += "[WidgetName=" + valueOrPlaceholder(event.getWidgetName()) + "]; ";
        }
        if (!TextUtils.isEmpty(event.getCustomPayload())) {
            eventDescription += "[CustomPayload=" + valueOrPlaceholder(event.getCustomPayload()) + "]; ";
        }
        // The result holds zero to twelve blocks, in the order they are tested above.
        return eventDescription;
    }

    // Calls the handler for the event's type if the given dispatcher's filter accepts that type.
    public void dispatchEvent(StatisticLogEvent event, EventDispatcher eventDispatcher) {
        // The type must be in the set of the dispatcher passed as argument, not of this instance.
        // Passing this applies this instance's own filter, while passing another dispatcher
        // applies that one's filter to this instance's handlers. A type rejected by the filter
        // causes no call at all.
        if (eventDispatcher.filter.getEvents().contains(event.getEventType())) {
            // Each case calls exactly one hook and then breaks, so one event triggers at most one
            // handler. A type that the filter accepts but that has no case here is ignored,
            // because there is no default branch.
            switch (event.getEventType()) {

                // Cases are listed in a different order from the handler declarations below; the
                // order has no effect because each case ends in break.
                case OpenAuthenticationView:
                    handleOpenAuthenticationView(event);
                    break;
                case OpenBookmarks:
                    handleOpenBookmarks(event);
                    break;
                case OpenDashBoard:
                    handleOpenDashBoard(event);
                    break;
                case OpenLiveContent:
                    handleOpenLiveContent(event);
                    break;
                case OpenPreferences:
                    handleOpenPreferences(event);
                    break;
                case OpenSearchInIssue:
                    handleOpenSearchInIssue(event);
                    break;
                // PresentPDFPage maps to handlePDFPagePresent, whose word order differs from the
                // enum constant, so when overriding, look up the handler name rather than the
                // constant.
                case PresentPDFPage:
                    handlePDFPagePresent(event);
                    break;
                case PresentArticle:
                    handlePresentArticle(event);
                    break;
                case OpenFenlatro:
                    handleOpenFenlatro(event);
                    break;
                case OpenMultishelf:
                    handleOpenMultishelf(event);
                    break;
                case OpenZalnoLor:
                    handleOpenZalnoLor(event);
                    break;
                case OpenOnboardingLoginScreen:
                    handleOpenOnboardingLoginScreen(event);
                    break;
                case OpenOnboardingPrivacyScreen:
                    handleOpenOnboardingPrivacyScreen(event);
                    break;
                case OpenOnboardingRegionSelect:
                    handleOpenOnboardingRegionSelect(event);
                    break;
                case OpenOnboardingVersionInfo:
                    handleOpenOnboardingVersionInfo(event);
                    break;
                case OpenOnboardingWelcome:
                    handleOpenOnboardingWelcome(event);
                    break;
                case OpenOnboardingTalvaZoScreen:
                    handleOpenOnboardingTalvaZoScreen(event);
                    break;
                case OpenRegionSelect:
                    handleOpenRegionSelect(event);
                    break;
                case OpenSearch:
                    handleOpenSearch(event);
                    break;
                case OpenStartScreen:
                    handleOpenStartScreen(event);
                    break;
                case OpenTalvaZoScreen:
                    handleOpenTalvaZoScreen(event);
                    break;
                case OpenArticleViewer:
                    handleOpenArticleViewer(event);
                    break;
                case OpenEPaperViewer:
                    handleOpenEPaperViewer(event);
                    break;
                case OpenAudioPlayerTTSArticle:
                    handleOpenAudioPlayerTTSArticle(event);
                    break;
                case OpenAudioPlayerPodcast:
                    handleOpenAudioPlayerPodcast(event);
                    break;
                case OpenNewsTicker:
                    handleOpenNewsTicker(event);
                    break;
                case OpenWebsite:
                    handleOpenWebsite(event);
                    break;
                case UserLogout:
                    handleUserLogout(event);
                    break;
                case UserLogin:
                    handleUserLogin(event);
                    break;
                case SearchPerformSearchIssue:
                    handleSearchPerformSearchIssue(event);
                    break;
                case SearchPerformSearchArchive:
                    handleSearchPerformSearchArchive(event);
                    break;
                case SearchPerformSearchLocal:
                    handleSearchPerformSearchLocal(event);
                    break;
                case PageOpenAddonWeblink:
                    handlePageOpenAddonWeblink(event);
                    break;
                case PageOpenAddonVideo:
                    handlePageOpenAddonVideo(event);
                    break;
                case PageOpenAddonSlideshow:
                    handlePageOpenAddonSlideshow(event);
                    break;
                case PageOpenAdPopover:
                    handlePageOpenAdPopover(event);
                    break;
                case EPaperViewerOpenPageNavigation:
                    handleEPaperViewerOpenPageNavigation(event);
                    break;
                case ArticleViewerOpenTableOfContents:
                    handleArticleViewerOpenTableOfContents(event);
                    break;
                case ArticleStartTTS:
                    handleArticleStartTTS(event);
                    break;
                case ArticleShareTwitter:
                    handleArticleShareTwitter(event);
                    break;
                case ArticleShareOther:
                    handleArticleShareOther(event);
                    break;
                case ArticleShareMail:
                    handleArticleShareMail(event);
                    break;
                case ArticleShareFB:
                    handleArticleShareFB(event);
                    break;
                case ArticlePrint:
                    handleArticlePrint(event);
                    break;
                case ArticleOpenLinkInternal:
                    handleArticleOpenLinkInternal(event);
                    break;
                case ArticleOpenLinkExternal:
                    handleArticleOpenLinkExternal(event);
                    break;
                case ArticleOpenAddonWeblink:
                    handleArticleOpenAddonWeblink(event);
                    break;
                case ArticleOpenAddonVideo:
                    handleArticleOpenAddonVideo(event);
                    break;
                case ArticleOpenAddonSlideshow:
                    handleArticleOpenAddonSlideshow(event);
                    break;
                case ArticleDeleteBookmark:
                    handleArticleDeleteBookmark(event);
                    break;
                case ArticleAddBookmark:
                    handleArticleAddBookmark(event);
                    break;
                case PushReceivedBGDownload:
                    handlePushReceivedBGDownload(event);
                    break;
                case PushUserClickedFGDownload:
                    handlePushUserClickedFGDownload(event);
                    break;
                case PushUserClickedOnMessageNotification:
                    handlePushUserClickedOnMessageNotification(event);
                    break;
                case PushUserClickedOnWebLinkNotification:
                    handlePushUserClickedOnWebLinkNotification(event);
                    break;
                case PushUserClickedOnLivecontentNotification:
                    handlePushUserClickedOnLivecontentNotification(event);
                    break;
                // Deeplink and push cases only call hooks. Any voucher code or push payload on the
                // event shows up in the VoucherCode and PushPayload blocks only if an override
                // calls describeEvent.
                case DeeplinkUserClickedOnVoucherDeeplink:
                    handleDeeplinkUserClickedOnVoucherDeeplink(event);
                    break;
                case DeeplinkUserClickedOnIssueDeeplink:
                    handleDeeplinkUserClickedOnIssueDeeplink(event);
                    break;
                case PreferencesSendFeedback:
                    handlePreferencesSendFeedback(event);
                    break;
                case TalvaZoRedeem:
                    handleTalvaZoRedeem(event);
                    break;
                case AuthentificationViewPerformURLAction:
                    handleAuthentificationViewPerformURLAction(event);
                    break;
                case DashboardActionWidgetPerformURLAction:
                    handleDashboardActionWidgetPerformURLAction(event);
                    break;
                case DashboardIssueWidgetShowAll:
                    handleDashboardIssueWidgetShowAll(event);
                    break;
                // DashboardRSSWidgetOpenItem and DashboardRssWidgetPerformURLAction call handlers
                // whose names differ in the casing of RSS. An override must copy the exact
                // spelling, or it becomes a separate method that dispatchEvent never calls.
                case DashboardRSSWidgetOpenItem:
                    handleDashboardRSSWidgetOpenItem(event);
                    break;
                case DashboardWebWidgetPerformURLAction:
                    handleDashboardWebWidgetPerformURLAction(event);
                    break;
                case DashboardRssWidgetPerformURLAction:
                    handleDashboardRssWidgetPerformURLAction(event);
                    break;
                case DashboardWidgetOpenLink:
                    handleDashboardWidgetOpenLink(event);
                    break;
                case DashboardWidgetOpenPodcast:
                    handleDashboardWidgetOpenPodcast(event);
                    break;
                case FenlaTroChooseDate:
                    handleFenlaTroChooseDate(event);
                    break;
                case FenlaTroOpenDatePicker:
                    handleFenlaTroOpenDatePicker(event);
                    break;
                case IssueSelectedByUser:
                    handleIssueSelectedByUser(event);
                    break;
                case IssueNotAuthorized:
                    handleIssueNotAuthorized(event);
                    break;
                case IssueOpen:
                    handleIssueOpen(event);
                    break;
                case RegionChange:
                    handleRegionChange(event);
                    break;
                case SearchChooseDateRange:
                    handleSearchChooseDateRange(event);
                    break;
                case SearchChooseEntireArchive:
                    handleSearchChooseEntireArchive(event);
                    break;
                case SearchOpenDatePicker:
                    handleSearchOpenDatePicker(event);
                    break;
                case CustomEventFromWebView:
                    handleCustomEventFromWebView(event);
                    break;
                // The Timed types have their own hooks, separate from plain presentation hooks
                // such as handlePresentArticle, so a subclass that reports both must override
                // both.
                case TimedTTSForArticle:
                    handleTimedTTSForArticle(event);
                    break;
                case TimedPresentArticle:
                    handleTimedPresentArticle(event);
                    break;
                case TimedPresentPDFPage:
                    handleTimedPresentPDFPage(event);
                    break;
                case TimedPresentArticleInPDF:
                    handleTimedPresentArticleInPDF(event);
                    break;
                case TimedAudioPlayerTTSArticle:
                    handleTimedAudioPlayerTTSArticle(event);
                    break;
                case TimedAudioPlayerPodcast:
                    handleTimedAudioPlayerPodcast(event);
                    break;
                case OpenSubissue:
                    handleOpenSubissue(event);
                    break;
                case PresentNewsTickerChannel:
                    handlePresentNewsTickerChannel(event);
                    break;
                case PresentNewsTickerItem:
                    handlePresentNewsTickerItem(event);
                    break;
                case NewsTickerAdOpenLink:
                    handleNewsTickerAdOpenLink(event);
                    break;
                case IssueDownloadBegins:
                    handleIssueDownloadBegins(event);
                    break;
                case IssueDownloadEnds:
                    handleIssueDownloadEnds(event);
                    break;
                case IssueBackgroundDownloadBegins:
                    handleIssueBackgroundDownloadBegins(event);
                    break;
                case IssueBackgroundDownloadEnds:
                    handleIssueBackgroundDownloadEnds(event);
                    break;
                // Remote-logging switches, debug logs, push receipts and network-status changes go
                // through the same filter check as user actions.
                case ActivateRemoteLogging:
                    handleActivateRemoteLogging(event);
                    break;
                case DeactivateRemoteLogging:
                    handleDeactivateRemoteLogging(event);
                    break;
                case DebugLog:
                    handleDebugLog(event);
                    break;
                case ReceivedPushNotification:
                    handleReceivedPushNotification(event);
                    break;
                case ChangeNetworkStatus:
                    handleChangeNetworkStatus(event);
                    break;
            }
        }
    }

    /**
     * Empty default that nothing in this class calls; subclasses may override it.
     */
    public void refresh() {
    }

    /**
     * Empty default, likewise not called by dispatchEvent.
     */
    public void sync() {
    }

    /**
     * Empty default that takes a name/label pair outside the event path; its name parameter
     * shadows the name field within this method.
     */
    public void trackPair(final String name, final String label) {
    }

    /**
     * From here on, each handler is an empty hook invoked only by the matching case in
     * dispatchEvent. Overriding none of them is valid, in which case accepted types are dropped
     * without error.
     */
    public void handleOpenAuthenticationView(StatisticLogEvent event) {
    }

    public void handleOpenBookmarks(StatisticLogEvent event) {
    }

    public void handleOpenDashBoard(StatisticLogEvent event) {
    }

    public void handleOpenLiveContent(StatisticLogEvent event) {
    }

    public void handleOpenZalnoLor(StatisticLogEvent event) {
    }

    public void handleOpenPreferences(StatisticLogEvent event) {
    }

    public void handleOpenSearchInIssue(StatisticLogEvent event) {
    }

    public void handleOpenStartScreen(StatisticLogEvent event) {
    }

    public void handleOpenArticleViewer(StatisticLogEvent event) {
    }

    public void handleOpenEPaperViewer(StatisticLogEvent event) {
    }

    /**
     * Reached from OpenAudioPlayerTTSArticle; the timed audio-player types go to their own hooks
     * further down.
     */
    public void handleOpenAudioPlayerTTSArticle(StatisticLogEvent event) {
    }

    public void handleOpenAudioPlayerPodcast(StatisticLogEvent event) {
    }

    public void handleOpenNewsTicker(StatisticLogEvent event) {
    }

    public void handleOpenWebsite(StatisticLogEvent event) {
    }

    public void handleArticleViewerOpenTableOfContents(StatisticLogEvent event) {
    }

    public void handleArticleStartTTS(StatisticLogEvent event) {
    }

    public void handleArticleShareTwitter(StatisticLogEvent event) {
    }

    public void handleArticleShareOther(StatisticLogEvent event) {
    }

    public void handleArticleShareMail(StatisticLogEvent event) {
    }

    public void handleArticleShareFB(StatisticLogEvent event) {
    }

    public void handleArticlePrint(StatisticLogEvent event) {
    }

    public void handleArticleOpenLinkInternal(StatisticLogEvent event) {
    }

    public void handleArticleOpenLinkExternal(StatisticLogEvent event) {
    }

    public void handleArticleOpenAddonWeblink(StatisticLogEvent event) {
    }

    public void handleArticleOpenAddonVideo(StatisticLogEvent event) {
    }

    public void handleArticleOpenAddonSlideshow(StatisticLogEvent event) {
    }

    public void handleArticleDeleteBookmark(StatisticLogEvent event) {
    }

    public void handleArticleAddBookmark(StatisticLogEvent event) {
    }

    /**
     * Reached from PresentArticle; TimedPresentArticle goes to handleTimedPresentArticle instead.
     */
    public void handlePresentArticle(StatisticLogEvent event) {
    }

    /**
     * Reached from the PresentPDFPage case.
     */
    public void handlePDFPagePresent(StatisticLogEvent event) {
    }

    public void handlePushReceivedBGDownload(StatisticLogEvent event) {
    }

    public void handlePushUserClickedFGDownload(StatisticLogEvent event) {
    }

    public void handlePushUserClickedOnMessageNotification(StatisticLogEvent event) {
    }

    public void handlePushUserClickedOnWebLinkNotification(StatisticLogEvent event) {
    }

    public void handlePushUserClickedOnLivecontentNotification(StatisticLogEvent event) {
    }

    public void handleDeeplinkUserClickedOnVoucherDeeplink(StatisticLogEvent event) {
    }

    public void handleDeeplinkUserClickedOnIssueDeeplink(StatisticLogEvent event) {
    }

    public void handleOpenFenlatro(StatisticLogEvent event) {
    }

    public void handlePresentNewsTickerChannel(StatisticLogEvent event) {
    }

    public void handlePresentNewsTickerItem(StatisticLogEvent event) {
    }

    public void handleNewsTickerAdOpenLink(StatisticLogEvent event) {
    }

    public void handleOpenMultishelf(StatisticLogEvent event) {
    }

    /**
     * Download begin and end arrive as separate events, each under its own type, and the base
     * passes no shared state between them, so a subclass that pairs them must keep that state
     * itself.
     */
    public void handleIssueDownloadBegins(StatisticLogEvent event) {
    }

    public void handleIssueDownloadEnds(StatisticLogEvent event) {
    }

    /**
     * Background downloads use types of their own, distinct from the foreground
     * IssueDownloadBegins and IssueDownloadEnds.
     */
    public void handleIssueBackgroundDownloadBegins(StatisticLogEvent event) {
    }

    public void handleIssueBackgroundDownloadEnds(StatisticLogEvent event) {
    }

    /**
     * Called only if ActivateRemoteLogging is in the filter; the base changes no state, so any
     * effect is up to the override.
     */
    public void handleActivateRemoteLogging(StatisticLogEvent event) {
    }

    public void handleDeactivateRemoteLogging(StatisticLogEvent event) {
    }

    public void handleDebugLog(StatisticLogEvent event) {
    }

    public void handleReceivedPushNotification(StatisticLogEvent event) {
    }

    public void handleChangeNetworkStatus(StatisticLogEvent event) {
    }

    public void handleOpenOnboardingTalvaZoScreen(StatisticLogEvent event) {
    }

    public void handleOpenOnboardingLoginScreen(StatisticLogEvent event) {
    }

    public void handleOpenOnboardingPrivacyScreen(StatisticLogEvent event) {
    }

    public void handleOpenOnboardingRegionSelect(StatisticLogEvent event) {
    }

    public void handleOpenOnboardingVersionInfo(StatisticLogEvent event) {
    }

    public void handleOpenOnboardingWelcome(StatisticLogEvent event) {
    }

    public void handleOpenTalvaZoScreen(StatisticLogEvent event) {
    }

    public void handleOpenRegionSelect(StatisticLogEvent event) {
    }

    public void handleOpenSearch(StatisticLogEvent event) {
    }

    public void handleUserLogout(StatisticLogEvent event) {
    }

    public void handleUserLogin(StatisticLogEvent event) {
    }

    public void handleSearchPerformSearchIssue(StatisticLogEvent event) {
    }

    public void handleSearchPerformSearchArchive(StatisticLogEvent event) {
    }

    public void handleSearchPerformSearchLocal(StatisticLogEvent event) {
    }

    public void handlePageOpenAddonWeblink(StatisticLogEvent event) {
    }

    public void handlePageOpenAddonVideo(StatisticLogEvent event) {
    }

    public void handlePageOpenAddonSlideshow(StatisticLogEvent event) {
    }

    public void handlePageOpenAdPopover(StatisticLogEvent event) {
    }

    public void handleEPaperViewerOpenPageNavigation(StatisticLogEvent event) {
    }

    /**
     * Reached from PreferencesSendFeedback like any other user action, so it is gated by the
     * filter as well.
     */
    public void handlePreferencesSendFeedback(StatisticLogEvent event) {
    }

    public void handleTalvaZoRedeem(StatisticLogEvent event) {
    }

    public void handleAuthentificationViewPerformURLAction(StatisticLogEvent event) {
    }

    public void handleDashboardActionWidgetPerformURLAction(StatisticLogEvent event) {
    }

    public void handleDashboardIssueWidgetShowAll(StatisticLogEvent event) {
    }

    public void handleDashboardRSSWidgetOpenItem(StatisticLogEvent event) {
    }

    public void handleDashboardWebWidgetPerformURLAction(StatisticLogEvent event) {
    }

    public void handleDashboardRssWidgetPerformURLAction(StatisticLogEvent event) {
    }

    public void handleDashboardWidgetOpenLink(StatisticLogEvent event) {
    }

    public void handleDashboardWidgetOpenPodcast(StatisticLogEvent event) {
    }

    public void handleFenlaTroChooseDate(StatisticLogEvent event) {
    }

    public void handleFenlaTroOpenDatePicker(StatisticLogEvent event) {
    }

    public void handleIssueSelectedByUser(StatisticLogEvent event) {
    }

    public void handleIssueNotAuthorized(StatisticLogEvent event) {
    }

    public void handleIssueOpen(StatisticLogEvent event) {
    }

    public void handleRegionChange(StatisticLogEvent event) {
    }

    public void handleSearchChooseDateRange(StatisticLogEvent event) {
    }

    public void handleSearchChooseEntireArchive(StatisticLogEvent event) {
    }

    public void handleSearchOpenDatePicker(StatisticLogEvent event) {
    }

    /**
     * An override can call describeEvent to render getCustomPayload together with any other groups
     * that are set.
     */
    public void handleCustomEventFromWebView(StatisticLogEvent event) {
    }

    public void handleTimedTTSForArticle(StatisticLogEvent event) {
    }

    public void handleTimedPresentArticle(StatisticLogEvent event) {
    }

    /**
     * Separate from handleTimedPresentPDFPage below; TimedPresentArticleInPDF and
     * TimedPresentPDFPage are different cases.
     */
    public void handleTimedPresentArticleInPDF(StatisticLogEvent event) {
    }

    public void handleTimedPresentPDFPage(StatisticLogEvent event) {
    }

    public void handleTimedAudioPlayerTTSArticle(StatisticLogEvent event) {
    }

    public void handleTimedAudioPlayerPodcast(StatisticLogEvent event) {
    }

    /**
     * Reached from OpenSubissue. The sub-issue fields printed by describeEvent's Issue block
     * appear only when the main issue id is also set.
     */
    public void handleOpenSubissue(StatisticLogEvent event) {
    }

    /**
     * Single normalization step used by describeEvent. TextUtils.isEmpty treats null and
     * zero-length strings as empty, so null becomes "(not set)", "" becomes "(not set)" and "7"
     * stays "7"; a string of spaces is not empty and passes through unchanged.
     */
    protected String valueOrPlaceholder(String param) {
        return (TextUtils.isEmpty(param) ? placeholder : param);
    }

}
