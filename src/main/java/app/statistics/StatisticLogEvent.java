/*
 * Builds one analytics event record from raw parameters, either a map keyed by AnalyticsParam or
 * an IssueResponse, and enriches it with issue, sub-issue, page and news item data from the
 * DataManager's issue database helper. initFromMap hands the map to fillFromMap, which sends each
 * key to loadIssue, loadNewsItem, loadPage or loadPagePair. Those loaders call loadSubIssue when
 * sub-issue fields are still empty, and loadNewsItem calls loadPage when page fields are empty.
 * Every loader writes into the same instance fields, so later steps can overwrite earlier ones,
 * and the order follows HashMap key iteration. Getters expose the collected values.
 */
package app.statistics;

import android.app.Activity;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import app.data.DataManager;
import app.util.FileUtil;
import app.util.LogUtils;
import app.util.TextHelper;

import common.Constants;
import logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

public class StatisticLogEvent {

    /**
     * Every database lookup and every date formatting in this class goes through this DataManager.
     */
    DataManager dataSource;
    FileUtil tracker;

    private StatisticEvent2 eventType;
    private String issueId;
    private String issueName;
    private String issueDate;
    private String mutationShortcut;
    private String contentType;
    private String newsItemId;
    private String newsTitle;
    private String newsItemTitle;
    private String articleCustomKey;
    private String sectionTitle;
    private String chapter;

    private String pageId;
    private String pageNumber;
    private String pageNumberRange;
    private String pageCustomKey;
    /**
     * Holds "true" or "false" as a string; the "false" default means an event with no page data
     * reports a single, non-ad page.
     */
    private String doublePage = "false";
    private String adPage = "false";
    private String subIssueId;
    private String subIssueName;
    private String subIssueDate;
    private String subIssueMutationShortcut;
    /**
     * Most optional string fields default to "" rather than null, so a getter returns an empty
     * string when the map carried no such key.
     */
    private String subIssuePagePosition = "";
    private String issueIdentifier;
    private String issueLabel;
    private String searchTerm = "";
    private String addon = "";
    private String website = "";
    private String pushPayload = "";
    private String pushMessage = "";
    private String pushIsImagePush = "false";
    private String widgetName = "";
    private String urlAction = "";
    private String regionShortcut = "";
    private String voucherCode = "";
    private String customPayload = "";

    /**
     * readingDuration stays null unless the map has a duration key; articleReadingRate is set only
     * when a character count is also present.
     */
    private Double readingDuration;
    private Double articleReadingRate;

    private String remoteLogPayload = "";

    // PODCAST
    private String podcastFeedTitle = "";
    private String podcastFeedUrl = "";
    private String podcastFeedItemId = "";
    private String podcastFeedItemTitle = "";
    private String podcastFeedItemUrl = "";
    /**
     * Stays null unless the map carries a duration in seconds, which is parsed with
     * Integer.valueOf.
     */
    private Integer podcastFeedItemDuration;

    // FEED
    private String feedUrl = "";
    private String feedTitle = "";
    private String feedItemId = "";
    private String feedItemTitle = "";
    private String feedItemUrl = "";
    private String newsTickerFeedUrl = "";
    private String newsTickerFeedTitle = "";
    private String newsTickerFeedItemTitle = "";
    private String newsTickerFeedItemUrl = "";
    private String newsTickerFeedItemId = "";

    //Activity
    private WeakReference<Activity> activityRef;
    /**
     * Set only by loadNewsItem: 0 when the news item reports no count, null when no news item was
     * loaded.
     */
    private Integer textChars;


    /**
     * No lookups happen here; all fields keep their defaults until initFromMap or
     * initFromIssueResponse runs.
     */
    public StatisticLogEvent(DataManager dataSource, FileUtil tracker) {
        this.dataSource = dataSource;
        this.tracker = tracker;
    }


    /**
     * Treats the issue as its own sub-issue by passing issueId as both the sub-issue id and the
     * parent id. When nothing is found, only the raw id is kept and the name, date, shortcut and
     * content type keep their earlier values.
     */
    private void loadIssue(String issueId) {

        SubIssue mutation = dataSource.getIssueDatabaseHelper().getSubIssue(issueId, issueId);

        if (mutation != null) {

            this.issueId = mutation.getId();

            this.contentType = mutation.getContentType();

            // The null checks keep any value already set rather than overwriting it with null.
            if (mutation.getMutationShortcut() != null)
                this.mutationShortcut = mutation.getMutationShortcut();

            if (mutation.getIssueOrMutationName() != null)
                this.issueName = mutation.getIssueOrMutationName();

            if (mutation.getIssueDate() != null)
                this.issueDate = formatDate(mutation.getIssueDate());
        } else {
            this.issueId = issueId;

        }

        // The identifier and label are looked up only while still empty, so the first loader that
        // fills them wins for the rest of the event.
        if (TextHelper.isEmpty(this.issueIdentifier))
            this.issueIdentifier = lookupIssueIdentifier(issueId);
        if (TextHelper.isEmpty(this.issueLabel))
            this.issueLabel = lookupIssueLabel(issueId);
    }

    /**
     * Unlike loadIssue, the name and shortcut are copied even when null, and only the date is
     * guarded. If the sub-issue is not found, nothing here is reset, so earlier sub-issue values
     * survive.
     */
    private void loadSubIssue(String parentIssueId, String mutationId) {

        SubIssue mutation = dataSource.getIssueDatabaseHelper().getSubIssue(mutationId, parentIssueId);

        if (mutation != null) {

            this.subIssueId = mutation.getId();

            if (mutation.getIssueDate() != null)
                this.subIssueDate = formatDate(mutation.getIssueDate());
            this.subIssueName = mutation.getIssueOrMutationName();
            this.subIssueMutationShortcut = mutation.getMutationShortcut();
        }
        // The identifier and label come from the parent issue, not from the sub-issue id.
        if (TextHelper.isEmpty(this.issueIdentifier))
            this.issueIdentifier = lookupIssueIdentifier(parentIssueId);
        if (TextHelper.isEmpty(this.issueLabel))
            this.issueLabel = lookupIssueLabel(parentIssueId);
    }

    /**
     * Handles a spread of two pages given as separate ids. The chapter is built from both pages
     * only when both exist and both have a chapter. Otherwise it becomes "".
     */
    private void loadPagePair(String page1Id, String page2Id, String issueId) {

        Page page1 = this.dataSource.getIssueDatabaseHelper().getPage(page1Id, issueId);
        Page page2 = this.dataSource.getIssueDatabaseHelper().getPage(page2Id, issueId);

        if (page1 != null && page1.getChapter() != null && page2 != null && page2.getChapter() != null) {
            // Example: chapters "Sport" and "Culture" give "Sport,Culture", while "Sport" and
            // "Sport" give just "Sport".
            if (!page1.getChapter().equals(page2.getChapter())) {
                this.chapter = page1.getChapter() + "," + page2.getChapter();
            } else {
                this.chapter = page2.getChapter();
            }
        } else {
            this.chapter = "";
        }

        // adPage is switched to "true" if either page is an ad page; otherwise it keeps its
        // previous value and is not reset to "false".
        if (page1 != null && page1.isAdPage()) {
            this.adPage = String.valueOf(page1.isAdPage());
        } else if (page2 != null && page2.isAdPage()) {
            this.adPage = String.valueOf(page2.isAdPage());
        }

        // Marked as a double page even when one or both page lookups failed.
        this.doublePage = "true";
        // Example: page numbers "4" and "5" give "4,5" in both pageNumber and pageNumberRange. If
        // either page is missing, both fields keep their previous values. pageId is never set on
        // this path.
        if (page1 != null && page2 != null)
            this.pageNumber = pageNumberRange = page1.getNumber() + "," + page2.getNumber();


        // The sub-issue is taken from the first page only, and only while any of the four
        // sub-issue fields is still empty.
        if (TextHelper.isEmpty(this.subIssueId)
                || TextHelper.isEmpty(this.subIssueDate)
                || TextHelper.isEmpty(this.subIssueName)
                || TextHelper.isEmpty(this.subIssueMutationShortcut)) {
            if (page1 != null)
                loadSubIssue(issueId, page1.getSubIssueId());
        }
    }

    /**
     * Enriches the event with news item data.
     * If specified also enriches event with page data.
     *
     * @param startId Starting news item id.
     * @param issueId Issue id corresponding to news item.
     */
    private void loadNewsItem(String startId, String issueId) {

        NewsItem newsItem = this.dataSource.getIssueDatabaseHelper().getNewsItem(startId, issueId);

        if (newsItem != null) {

            // The section is looked up under the news item's owning issue id, which may differ
            // from the issueId argument.
            Section section = this.dataSource.getIssueDatabaseHelper().getSection(newsItem.getSectionId(), newsItem.getOwningIssueId());
            this.sectionTitle = section.getTitle();

            this.newsItemId = newsItem.getId();
            this.newsTitle = newsItem.getTitle();
            // newsItemTitle always mirrors newsTitle.
            this.newsItemTitle = this.newsTitle;
            this.articleCustomKey = newsItem.getCustomKey();

            this.textChars = newsItem.getTextChars() == null ? 0 : newsItem.getTextChars().intValue();

            // The chapter starts as the section title. It is replaced by the page's chapter if
            // loadPage runs below.
            this.chapter = section.getTitle();

            // Sub-issue data comes from the section's sub-issue id, not from the news item itself.
            if (TextHelper.isEmpty(this.subIssueId)
                    || TextHelper.isEmpty(this.subIssueDate)
                    || TextHelper.isEmpty(this.subIssueName)
                    || TextHelper.isEmpty(this.subIssueMutationShortcut)) {
                loadSubIssue(issueId, section.getSubIssueId());
            }
        } else {
            // For an unknown news item only the raw id is recorded, and no page lookup follows.
            this.newsItemId = startId;
        }

        if (newsItem != null && !TextHelper.isEmpty(newsItem.getPageId())) {
            // doublePage and adPage default to "false" and are never empty here, so in practice an
            // empty pageId, chapter, pageNumber or pageNumberRange triggers the page lookup.
            if (TextHelper.isEmpty(this.pageId)
                    || TextHelper.isEmpty(this.chapter)
                    || TextHelper.isEmpty(this.doublePage)
                    || TextHelper.isEmpty(this.adPage)
                    || TextHelper.isEmpty(this.pageNumber)
                    || TextHelper.isEmpty(this.pageNumberRange)) {
                loadPage(newsItem.getPageId(), issueId);
            }
        }
    }

    /**
     * Enriches the event with page data.
     *
     * @param pageId  Page id
     * @param issueId Issue id corresponding to page
     */
    private void loadPage(String pageId, String issueId) {

        // Single-page counterpart of loadPagePair: it forces doublePage to "false" and takes
        // adPage straight from the page, so a value set earlier is overwritten.
        Page page = this.dataSource.getIssueDatabaseHelper().getPage(pageId, issueId);

        if (page != null) {
            this.pageId = page.getId();
            this.chapter = page.getChapter();
            this.doublePage = "false";
            this.adPage = String.valueOf(page.isAdPage());
            // For one page, pageNumber and pageNumberRange hold the same single number.
            this.pageNumber = pageNumberRange = page.getNumber();
            this.pageCustomKey = page.getCustomKey();

            if (TextHelper.isEmpty(subIssueId)
                    || TextHelper.isEmpty(subIssueDate)
                    || TextHelper.isEmpty(subIssueName)
                    || TextHelper.isEmpty(subIssueMutationShortcut)) {
                loadSubIssue(issueId, page.getSubIssueId());
            }
        } else {
            // For an unknown page only the raw id is recorded; chapter, number and flags keep
            // their previous values.
            this.pageId = pageId;
        }
    }

    /**
     * Applies each map key in turn. Keys that need content lookups (newsitem, page, pageAddon,
     * articleAddon) are honoured only when the map also contains issueId, and each re-reads
     * issueId from the map before loading. Since HashMap key order is not fixed, which loader runs
     * first can differ, and that decides which one fills the shared sub-issue and identifier
     * fields.
     */
    private void fillFromMap(HashMap<AnalyticsParam, String> map) {

        for (AnalyticsParam key : map.keySet()) {

            if (key.equals(AnalyticsParam.issueId)) {

                if (map.get(AnalyticsParam.issueId) != null) {
                    this.issueId = map.get(AnalyticsParam.issueId);
                    loadIssue(this.issueId);
                }

            } else if (key.equals(AnalyticsParam.newsitem)) {

                // The issueId key only has to be present here; its value is read again from the
                // map rather than taken from a field set by an earlier key.
                if (map.get(AnalyticsParam.newsitem) != null && map.containsKey(AnalyticsParam.issueId)) {
                    this.issueId = map.get(AnalyticsParam.issueId);
                    loadNewsItem(map.get(AnalyticsParam.newsitem), this.issueId);
                }

            } else if (key.equals(AnalyticsParam.page)) {

                if (map.get(AnalyticsParam.page) != null && map.containsKey(AnalyticsParam.issueId)) {
                    this.issueId = map.get(AnalyticsParam.issueId);
                    // A value containing ID_SEPARATOR names two page ids. The first two split
                    // parts become the left and right page.
                    if (map.get(AnalyticsParam.page).contains(Constants.ID_SEPARATOR)) {
                        String[] pages = TextUtils.split(map.get(AnalyticsParam.page), Constants.ID_SEPARATOR);
                        loadPagePair(pages[0], pages[1], this.issueId);
                    } else {
                        loadPage(map.get(AnalyticsParam.page), this.issueId);

                        // An explicit isdoublepage value replaces the "false" that loadPage just
                        // wrote. This applies only on the single-page path.
                        if (map.containsKey(AnalyticsParam.isdoublepage)) {
                            this.doublePage = map.get(AnalyticsParam.isdoublepage);
                        }
                    }
                }

            } else if (key.equals(AnalyticsParam.pageAddon)) {

                if (map.get(AnalyticsParam.pageAddon) != null && map.containsKey(AnalyticsParam.issueId)) {
                    this.issueId = map.get(AnalyticsParam.issueId);
                    // The value is expected as addon, separator, page id. Without a separator the
                    // key is ignored and addon stays "".
                    if (map.get(AnalyticsParam.pageAddon).contains(Constants.ID_SEPARATOR)) {
                        String[] pageAddon = TextUtils.split(map.get(AnalyticsParam.pageAddon), Constants.ID_SEPARATOR);
                        this.addon = pageAddon[0];
                        loadPage(pageAddon[1], this.issueId);
                    }
                }

            } else if (key.equals(AnalyticsParam.articleAddon)) {
                if (map.get(AnalyticsParam.articleAddon) != null && map.containsKey(AnalyticsParam.issueId)) {
                    this.issueId = map.get(AnalyticsParam.issueId);
                    // Same layout as pageAddon, but the second part is a news item id.
                    if (map.get(AnalyticsParam.articleAddon).contains(Constants.ID_SEPARATOR)) {
                        String[] articleAddon = TextUtils.split(map.get(AnalyticsParam.articleAddon), Constants.ID_SEPARATOR);

                        this.addon = articleAddon[0];
                        loadNewsItem(articleAddon[1], this.issueId);
                    }
                }
            } else if (key.equals(AnalyticsParam.subIssuePagePositionString)) {
                subIssuePagePosition = map.get(AnalyticsParam.subIssuePagePositionString);
            } else if (key.equals(AnalyticsParam.website)) {
                website = map.get(AnalyticsParam.website);
            } else if (key.equals(AnalyticsParam.downloadStatistic)) {
                // The value of this key is itself an issue id, loaded like a plain issueId key.
                this.issueId = map.get(AnalyticsParam.downloadStatistic);
                loadIssue(this.issueId);
            } else if (key.equals(AnalyticsParam.pushPayload)) {
                pushPayload = map.get(AnalyticsParam.pushPayload);
            } else if (key.equals(AnalyticsParam.pushMessage)) {
                pushMessage = map.get(AnalyticsParam.pushMessage);
            } else if (key.equals(AnalyticsParam.pushIsImagePush)) {
                pushIsImagePush = map.get(AnalyticsParam.pushIsImagePush);
            } else if (key.equals(AnalyticsParam.urlAction)) {
                urlAction = map.get(AnalyticsParam.urlAction);
            } else if (key.equals(AnalyticsParam.widgetName)) {
                // Normalised before storing, so " TopStories " becomes "topstories".
                widgetName = map.get(AnalyticsParam.widgetName).toLowerCase().trim();
            } else if (key.equals(AnalyticsParam.regionShortcut)) {
                regionShortcut = map.get(AnalyticsParam.regionShortcut);
            } else if (key.equals(AnalyticsParam.voucherCode)) {
                voucherCode = map.get(AnalyticsParam.voucherCode);
            } else if (key.equals(AnalyticsParam.searchterm)) {
                searchTerm = map.get(AnalyticsParam.searchterm);
            } else if (key.equals(AnalyticsParam.customPayload)) {
                customPayload = map.get(AnalyticsParam.customPayload);
            } else if (key.equals(AnalyticsParam.duration)) {
                String time = map.get(AnalyticsParam.duration);
                // A duration key with a null value counts as zero seconds.
                if (time == null) {
                    time = "0";
                }

                this.readingDuration = Double.parseDouble(time);

                if (map.containsKey(AnalyticsParam.newsItemCharacterCount)) {
                    String newsItemCharacterCount = map.get(AnalyticsParam.newsItemCharacterCount);
                    // Integer.parseInt throws NumberFormatException for a non-numeric count, and
                    // that exception leaves initFromMap.
                    int articleCharCount = Integer.parseInt(newsItemCharacterCount);
                    // The rate is duration per character times 100, truncated to three decimals.
                    // Example: 10 s over 3000 characters gives 10/3000*100 = 0.3333…, times 1000
                    // is 333.33, floored to 333, divided by 1000 gives 0.333.
                    articleReadingRate = (Math.floor(this.readingDuration / articleCharCount * 100 * 1000)) / 1000f;
                    Logger2.tag(LogUtils.callerTag())
                            .log("timedEvent -> articleReadingRate=%s (readingDuration=%s, articleCharacterCount=%s)", articleReadingRate, readingDuration, articleCharCount);
                }
            } else if (key.equals(AnalyticsParam.RemoteLogPayload)) {
                remoteLogPayload = map.get(AnalyticsParam.RemoteLogPayload);
            } else if (key.equals(AnalyticsParam.podcastFeedTitle)) {
                podcastFeedTitle = map.get(AnalyticsParam.podcastFeedTitle);
            } else if (key.equals(AnalyticsParam.podcastFeedUrl)) {
                podcastFeedUrl = map.get(AnalyticsParam.podcastFeedUrl);
            } else if (key.equals(AnalyticsParam.podcastFeedItemId)) {
                podcastFeedItemId = map.get(AnalyticsParam.podcastFeedItemId);
            } else if (key.equals(AnalyticsParam.podcastFeedItemTitle)) {
                podcastFeedItemTitle = map.get(AnalyticsParam.podcastFeedItemTitle);
            } else if (key.equals(AnalyticsParam.podcastFeedItemUrl)) {
                podcastFeedItemUrl = map.get(AnalyticsParam.podcastFeedItemUrl);
            } else if (key.equals(AnalyticsParam.podcastFeedItemDurationInSec)) {
                // Integer.valueOf throws NumberFormatException when the value is missing or not an
                // integer.
                podcastFeedItemDuration = Integer.valueOf(map.get(AnalyticsParam.podcastFeedItemDurationInSec));
            } else if (key.equals(AnalyticsParam.feedUrl)) {
                feedUrl = map.get(AnalyticsParam.feedUrl);
            } else if (key.equals(AnalyticsParam.feedTitle)) {
                feedTitle = map.get(AnalyticsParam.feedTitle);
            } else if (key.equals(AnalyticsParam.feedItemTitle)) {
                feedItemTitle = map.get(AnalyticsParam.feedItemTitle);
            } else if (key.equals(AnalyticsParam.feedItemUrl)) {
                feedItemUrl = map.get(AnalyticsParam.feedItemUrl);
            } else if (key.equals(AnalyticsParam.feedItemId)) {
                feedItemId = map.get(AnalyticsParam.feedItemId);
            } else if (key.equals(AnalyticsParam.newsTickerFeedUrl)) {
                newsTickerFeedUrl = map.get(AnalyticsParam.newsTickerFeedUrl);
            } else if (key.equals(AnalyticsParam.newsTickerFeedTitle)) {
                newsTickerFeedTitle = map.get(AnalyticsParam.newsTickerFeedTitle);
            } else if (key.equals(AnalyticsParam.newsTickerFeedItemTitle)) {
                newsTickerFeedItemTitle = map.get(AnalyticsParam.newsTickerFeedItemTitle);
            } else if (key.equals(AnalyticsParam.newsTickerFeedItemUrl)) {
                newsTickerFeedItemUrl = map.get(AnalyticsParam.newsTickerFeedItemUrl);
            } else if (key.equals(AnalyticsParam.newsTickerFeedItemId)) {
                newsTickerFeedItemId = map.get(AnalyticsParam.newsTickerFeedItemId);
            }
        }
    }

    /**
     * Fills only the issue-level fields straight from the response, without database lookups.
     * Identifier, label, sub-issue, page and news item fields keep their defaults. getMutation()
     * is dereferenced directly, so the response must carry a mutation.
     */
    public void initFromIssueResponse(StatisticEvent2 eventType, IssueResponse issueResponse) {

        this.eventType = eventType;

        this.issueId = issueResponse.getIssueId();

        this.issueDate = formatDate(issueResponse.getIssueDate());

        this.mutationShortcut = issueResponse.getMutation().getShortcut();

        this.issueName = issueResponse.getIssueName();

        // Content types are joined with ", ", so a list of "a" and "b" becomes "a, b". Without a
        // list the content type stays null.
        if (issueResponse.getContentTypes() != null)
            this.contentType = TextUtils.join(", ", issueResponse.getContentTypes());
    }

    /**
     * The event type is set before the map is applied, so it is in place even if parsing a numeric
     * value throws.
     */
    public void initFromMap(StatisticEvent2 eventType, HashMap<AnalyticsParam, String> map) {
        this.eventType = eventType;
        fillFromMap(map);
    }

    /**
     * The output format is whatever the DataManager's date utilities produce, so issue and
     * sub-issue dates share one format.
     */
    private String formatDate(Date date) {
        return dataSource.getDateUtils().formatDate(date);
    }

    /**
     * Called only while issueIdentifier is empty, from loadIssue or loadSubIssue.
     */
    private String lookupIssueIdentifier(String issueId) {
        return dataSource.getIssueDatabaseHelper().getIssueIdentifier(issueId);
    }

    private String lookupIssueLabel(String issueId) {
        return dataSource.getIssueDatabaseHelper().getIssueLabel(issueId);
    }

    public String getSubIssuePagePosition() {
        return subIssuePagePosition;
    }

    public String getWebsite() {
        return website;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    /**
     * Returns "true" or "false" as text, never a boolean.
     */
    public String getDoublePage() {
        return doublePage;
    }

    public String getAdPage() {
        return adPage;
    }

    public String getAddon() {
        return addon;
    }

    public String getIssueIdentifier() {
        return issueIdentifier;
    }

    public String getIssueLabel() {
        return issueLabel;
    }

    public String getSubIssueDate() {
        return subIssueDate;
    }

    public String getSubIssueId() {
        return subIssueId;
    }

    public String getSubIssueName() {
        return subIssueName;
    }

    public String getSubIssueMutationShortcut() {
        return subIssueMutationShortcut;
    }

    public String getPushPayload() {
        return pushPayload;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public String getPushIsImagePush() {
        return pushIsImagePush;
    }

    public String getUrlAction() {
        return urlAction;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getRegionShortcut() {
        return regionShortcut;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getCustomPayload() {
        return customPayload;
    }

    /**
     * Null unless the map contained a duration key.
     */
    public Double getReadingDuration() {
        return readingDuration;
    }

    /**
     * Null unless both a duration and a character count were supplied.
     */
    public Double getArticleReadingRate() {
        return articleReadingRate;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * Either a single page number or two numbers joined by a comma for a double page.
     */
    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageNumberRange() {
        return pageNumberRange;
    }

    public String getPageCustomKey() {
        return pageCustomKey;
    }

    /**
     * Depending on which loader ran last, this holds a page chapter, a section title, a
     * comma-joined pair, or "".
     */
    public String getChapter() {
        return chapter;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getNewsItemId() {
        return newsItemId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsItemTitle() {
        return newsItemTitle;
    }

    public String getArticleCustomKey() {
        return articleCustomKey;
    }

    public String getRemoteLogPayload() {
        return remoteLogPayload;
    }

    public String getPodcastFeedTitle() {
        return podcastFeedTitle;
    }

    public String getPodcastFeedUrl() {
        return podcastFeedUrl;
    }

    public String getPodcastFeedItemId() {
        return podcastFeedItemId;
    }

    public String getPodcastFeedItemTitle() {
        return podcastFeedItemTitle;
    }

    public String getPodcastFeedItemUrl() {
        return podcastFeedItemUrl;
    }

    /**
     * Duration in seconds as supplied by the map; null when not given.
     */
    public Integer getPodcastFeedItemDuration() {
        return podcastFeedItemDuration;
    }

    public StatisticEvent2 getEventType() {
        return eventType;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getContentType() {
        return contentType;
    }

    public String getIssueName() {
        return issueName;
    }

    public String getMutationShortcut() {
        return mutationShortcut;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public String getFeedItemId() {
        return feedItemId;
    }

    public String getFeedItemTitle() {
        return feedItemTitle;
    }

    public String getFeedItemUrl() {
        return feedItemUrl;
    }

    public String getNewsTickerFeedUrl() {
        return newsTickerFeedUrl;
    }

    public String getNewsTickerFeedTitle() {
        return newsTickerFeedTitle;
    }

    public String getNewsTickerFeedItemTitle() {
        return newsTickerFeedItemTitle;
    }

    public String getNewsTickerFeedItemUrl() {
        return newsTickerFeedItemUrl;
    }

    public String getNewsTickerFeedItemId() {
        return newsTickerFeedItemId;
    }

    /**
     * Each call replaces the previous reference; the Activity itself is not kept alive by this
     * event.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setEventType(StatisticEvent2 se) {
        this.eventType = se;
    }

    /**
     * Zero when the loaded news item had no character count, null when no news item was loaded.
     */
    public Integer getTextChars() {
        return textChars;
    }

    /**
     * Only the event type is printed; the enriched issue and page fields are left out.
     */
    @Override
    public String toString() {
        return "StatisticLogEvent{" +
                "eventType=" + eventType +
                '}';
    }
}
