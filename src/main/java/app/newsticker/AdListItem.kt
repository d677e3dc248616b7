package app.newsticker

import app.newsticker2.NewsTickerAd

/**
 * An ad placed between the items of the news ticker list.
 */
class AdListItem(val ad: NewsTickerAd) : NonInstantiableBase()
