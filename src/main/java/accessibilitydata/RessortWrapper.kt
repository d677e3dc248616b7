package accessibilitydata

import at.apa.pdfwlclient.data.model.issue.NewsItem

/**
 * One ressort of the accessible issue view: its name, the page numbers it spans ("-" when
 * unknown) and its articles.
 */
data class RessortWrapper(
    val ressortName: String,
    val firstPageNumber: String,
    val lastPageNumber: String,
    val newsItemList: List<NewsItem>
)
