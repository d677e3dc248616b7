/*
 * Serializable record of one ad: its target row, its pixel height and its URL.
 */
package app.newsticker2

import java.io.Serializable

data class NewsTickerAd (
    val rowPosition: Int,
    val heightPx : Int,
    val url : String
) : Serializable {
    companion object {
        private const val serialVersionUID = 1422355247213042242L
    }
}
