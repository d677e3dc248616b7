package rss

/**
 * One entry of an RSS feed shown by the RSS widget; paidContentType names the premium type
 * needed to open it, if any.
 */
data class RssItem(
    val id: String?,
    val title: String?,
    val link: String?,
    val imageUrl: String?,
    val feedTitle: String?,
    val paidContentType: String?
)
