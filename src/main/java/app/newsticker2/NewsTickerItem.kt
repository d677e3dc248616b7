/*
 * Serializable record of one parsed feed item. Every field is text except layoutType, which the
 * RSS parser leaves at -1 when the tag is absent and which can be reassigned.
 */
package app.newsticker2

import java.io.Serializable

data class NewsTickerItem (
    val title : String,
    val link : String,
    val description : String,
    val category : String,
    val pubDate : String,
    val imageUrl : String,
    val paidContentType : String,
    val guid: String,
    var layoutType: Int
) : Serializable {
    companion object {
        private const val serialVersionUID = 1826312247213042298L
    }
}
