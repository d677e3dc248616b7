/*
 * Pairs a news item with its section, comparing and hashing by both values.
 */
package app.articlereader2

import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section

class NewsItemWithSection(
        val newsItem: NewsItem,
        val section: Section
) {
    /**
     * Returns the held newsItem instance itself; no new object is built here.
     */
    val newsItemCopy: NewsItem
        get() = newsItem

    /**
     * Two pairs are equal only when both newsItem and section are equal by their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsItemWithSection) return false

        if (newsItem != other.newsItem) return false
        if (section != other.section) return false

        return true
    }

    override fun hashCode(): Int {
        var result = newsItem.hashCode()
        result = 31 * result + section.hashCode()
        return result
    }

    override fun toString(): String {
        return "NewsItemWithSection(newsItem=$newsItem, section=$section)"
    }


}
