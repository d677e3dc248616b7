/*
 * One search hit: its issue, news item, header and text snippet.
 */
package app.search

data class SearchResult(
    val issueId: String,
    val issueTitle: String,
    val issueDate: String,
    val newsItemId: String,
    val searchHeader: String,
    val searchText: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; the adapter sets
     * it to show the read icon.
     */
    var isRead: Boolean = false

    override fun toString(): String {
        return "SearchResult(issueId=$issueId, issueTitle=$issueTitle, issueDate=$issueDate, newsItemId=$newsItemId, searchHeader=$searchHeader, searchText=$searchText)"
    }
}
