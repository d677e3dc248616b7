/*
 * Pairs ticker items with a set of premium content-type names.
 */
package app.newsticker2

data class NewsTickerItemsWithContentTypes(
    val newsTickerItems : List<NewsTickerItem>,
    val premiumContentTypes: Set<String>
)
