package accessibilitydata

import at.apa.pdfwlclient.data.model.issue.NewsItem

/**
 * One ressort (section) of an issue with its page range ("-" where unknown) and its articles.
 */
data class RessortWrapper(
    val ressortName: String,
    val firstPageNumber: String,
    val lastPageNumber: String,
    val newsItemList: List<NewsItem>
)
