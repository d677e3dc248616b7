package app.articlereader2

import at.apa.pdfwlclient.data.model.issue.Issue

/**
 * UI data of the article reader: the issue, its news items together with their sections,
 * the content drawer sections and the page positions of the sub issues.
 */
class ArticleReaderUIData(
        val issue: Issue,
        val newsItemsWithSection: List<NewsItemWithSection>,
        val contentDrawerSections: List<ContentDrawerSection>,
        /**
         * key = subIssueId, value = absolute page position
         */
        val subIssueAbsolutePagePositionMap: Map<String, String>
) {
    /**
     * Two instances are equal only when all four fields are equal; lists and the map compare
     * element by element, so this relies on the equals of Issue and NewsItemWithSection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArticleReaderUIData) return false

        if (issue != other.issue) return false
        if (newsItemsWithSection != other.newsItemsWithSection) return false
        if (contentDrawerSections != other.contentDrawerSections) return false
        if (subIssueAbsolutePagePositionMap != other.subIssueAbsolutePagePositionMap) return false

        return true
    }

    /**
     * Combines the same four fields that equals checks, so equal instances get equal hash codes;
     * keep both methods in step.
     */
    override fun hashCode(): Int {
        var result = issue.hashCode()
        result = 31 * result + newsItemsWithSection.hashCode()
        result = 31 * result + contentDrawerSections.hashCode()
        result = 31 * result + subIssueAbsolutePagePositionMap.hashCode()
        return result
    }

    override fun toString(): String {
        return "ArticleReaderUIData(issue=$issue, newsItemsWithSection=$newsItemsWithSection, contentDrawerSections=$contentDrawerSections, subIssueAbsolutePagePositionMap=$subIssueAbsolutePagePositionMap)"
    }


}
