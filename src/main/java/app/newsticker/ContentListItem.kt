package app.newsticker

import app.newsticker2.NewsTickerItem

/**
 * A news ticker item in the news ticker list.
 */
class ContentListItem(val item: NewsTickerItem) : NonInstantiableBase()
