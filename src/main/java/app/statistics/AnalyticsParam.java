/*
 * The constants keep mixed-case spellings, such as RemoteLogPayload beside isdoublepage. name()
 * returns each exactly as written, so renaming a constant changes that string wherever its name is
 * used.
 */
package app.statistics;

/**
 * Keys of the parameters sent with a statistics event.
 */
public enum AnalyticsParam {
    RemoteLogPayload, articleAddon, customPayload, downloadStatistic, duration, feedItemId,
    feedItemTitle, feedItemUrl, feedTitle, feedUrl, isdoublepage, issueId,
    newsItemCharacterCount, newsTickerFeedItemId, newsTickerFeedItemTitle,
    newsTickerFeedItemUrl, newsTickerFeedTitle, newsTickerFeedUrl, newsitem, page, pageAddon,
    podcastFeedItemDurationInSec, podcastFeedItemId, podcastFeedItemTitle, podcastFeedItemUrl,
    podcastFeedTitle, podcastFeedUrl, pushIsImagePush, pushMessage, pushPayload, regionShortcut,
    searchterm, subIssuePagePositionString, urlAction, voucherCode, website, widgetName
}
