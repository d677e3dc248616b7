/*
 * Serializable channel record: a title, a link, two icon flags, a reassignable item list and the
 * ads picked for the device type.
 */
package app.newsticker2

import java.io.Serializable

data class NewsTickerChannel (
    val title : String,
    val link : String,
    val showPremiumIcon: Boolean,
    val showFreeIcon: Boolean,
    var newsTickerItemList : List<NewsTickerItem>,
    val ads: List<NewsTickerAd>
) : Serializable {
    companion object {
        private const val serialVersionUID = 1422312247213042242L
    }
}
