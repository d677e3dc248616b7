/*
 * Ranked article entry tied to an issue, a news item and an optional page.
 */
package at.apa.pdfwlclient.data.model.api

data class TopArticlesResponse(
    val rank: Int,
    val issueId: Int,
    val issueDate: String,
    val issueName: String,
    val issueMutation: String,
    val newsItemId: Int,
    val newsItemCustomKey: String,
    val newsItemTitle: String?,
    val newsItemLead: String?,
    val pageId: Int?
) {
    /**
     * It is declared outside the constructor, so data-class equals and copy ignore it, and it
     * starts false.
     */
    var isReadable = false
}
