package app.articlereader2

import at.apa.pdfwlclient.data.model.issue.NewsItem

/**
 * Returns the first entry whose news item id equals the given id, or null when none matches or the
 * list is empty.
 */
fun ArticleReaderUIData.findNewsItemWithSectionById(currentNewsItemId: String?): NewsItemWithSection? {
    newsItemsWithSection.forEach {
        if (it.newsItem.id == currentNewsItemId) {
            return it
        }
    }
    return null
}
/**
 * Syncs the bookmark status of the given newsItem into the article/page list and into the issue.
 */
fun ArticleReaderUIData.syncBookmarkStatus(newsItem: NewsItem) {
    // update bookmark status in article/page list
    newsItemsWithSection.find { it.newsItem.id == newsItem.id }?.run {
        this.newsItem.isBookmarked = newsItem.isBookmarked
    }

    // update bookmark status in the issue
    val newsItemsFromIssue = issue.subIssueList.map { it.sectionList }.flatMap { it }.flatMap { it.newsItemList }
    newsItemsFromIssue.find { it.id == newsItem.id }?.run {
        this.isBookmarked = newsItem.isBookmarked
    }

}


fun ArticleReaderUIData.findNewsItemById(currentNewsItemId: String?): NewsItem? {
    return findNewsItemWithSectionById(currentNewsItemId)?.newsItem
}
