/*
 * Callbacks a main view implements for the news ticker: receiving items with content types, a
 * selected article, and article actions.
 */
package app.newsticker

import app.main.MainView
import app.newsticker2.NewsTickerItem
import app.newsticker2.NewsTickerItemsWithContentTypes

interface NewsTickerListener : MainView {
    fun showNewsTickerItems(newsTickerItemsWithContentTypes: NewsTickerItemsWithContentTypes)
    fun onItemSelected(newsTickerArticle: NewsTickerItem)
    fun onArticleAction(href: String?, category: String?, title: String?)
}
