/*
 * Converts an RSS document into a list of items in one pull-parser pass, keeping no state between
 * calls. Opening an item clears every temporary field, tags inside the item fill those fields, and
 * closing it appends a new item built from them. Tags outside an item are ignored, including the
 * channel's own title and link. Title and description are stripped of HTML. An image URL comes
 * from media tags first and from an enclosure only as a fallback.
 */
package app.newsticker2

import androidx.core.text.HtmlCompat
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class NewsTickerRssParser {

    fun parseItems(xml : String) : List<NewsTickerItem> {

        val newsTickerItems = mutableListOf<NewsTickerItem>()

        // These temporaries hold the current item's values. Each missing tag leaves its field as
        // an empty string.
        var tempTitle = ""
        var tempLink = ""
        var tempDescription = ""
        var tempCategory = ""
        var tempPubDate = ""
        var tempImageUrl = ""
        var tempContentType = ""
        var tempGuid = ""
        var tempLayoutType = -1

        val factory = XmlPullParserFactory.newInstance()
        // Namespace awareness is off, so "media:thumbnail" and "mps:layoutType" are matched as
        // whole names, prefix included.
        factory.isNamespaceAware = false
        val xpp = factory.newPullParser()
        xpp.setInput(StringReader(xml))

        var eventType = xpp.eventType
        var inItem = false
        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {
                if (xpp.name.equals("item", ignoreCase = true)) {

                    // Every field is cleared here so that an item lacking a tag never inherits the
                    // previous item's value.
                    inItem = true
                    tempTitle = ""
                    tempLink = ""
                    tempDescription = ""
                    tempCategory = ""
                    tempPubDate = ""
                    tempImageUrl = ""
                    tempContentType = ""
                    tempGuid = ""
                    tempLayoutType = -1

                }
                else if (xpp.name.equals("channel", ignoreCase = true)) {
                    // Nothing is read from the channel tag itself
                }
                else if (xpp.name.equals("title", ignoreCase = true)) {
                    if (inItem) {
                        // Escaped HTML is reduced to plain text. For example,
                        // "&lt;b&gt;News&lt;/b&gt;" in the feed yields "News".
                        tempTitle = HtmlCompat.fromHtml(xpp.nextText(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    }
                }
                else if (xpp.name.equals("description", ignoreCase = true)) {
                    if (inItem) {
                        // Like the title, the description goes through the HTML renderer, so
                        // markup tags are dropped and only the visible text remains.
                        tempDescription = HtmlCompat.fromHtml(xpp.nextText(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    }
                }
                else if (xpp.name.equals("link", ignoreCase = true)) {
                    if (inItem) {
                        tempLink = xpp.nextText()
                    }
                }
                else if (xpp.name.equals("category", ignoreCase = true)) {
                    if (inItem) {
                        tempCategory = xpp.nextText()
                    }
                }
                else if (xpp.name.equals("pubDate", ignoreCase = true)) {
                    if (inItem) {
                        // The date is kept as the raw feed text and is not parsed.
                        tempPubDate = xpp.nextText()
                    }
                }
                else if (xpp.name.equals("mps:paid-content-type", ignoreCase = true)) {
                    if (inItem) {
                        tempContentType = xpp.nextText()
                    }
                }
                else if (xpp.name.equals("guid", ignoreCase = true)) {
                    if (inItem) {
                        tempGuid = xpp.nextText()
                    }
                }
                else if (xpp.name.equals("mps:layoutType", ignoreCase = true)) {
                    if (inItem) {
                        // A numeric value such as "2" gives 2, and empty or non-numeric text such
                        // as "wide" gives -1.
                        tempLayoutType = (xpp.nextText()?.toIntOrNull() ?: -1)
                    }
                }
                else if (xpp.name.equals("media:thumbnail", ignoreCase = true)) {
                    // media:thumbnail and media:content overwrite whenever they carry a url, so the
                    // last of them in an item wins.
                    if (inItem) {
                        // With namespaces off, a null namespace matches the plain "url" attribute.
                        // A tag without that attribute keeps the earlier URL.
                        tempImageUrl = xpp.getAttributeValue(null, "url") ?: tempImageUrl
                    }
                }
                else if (xpp.name.equals("media:content", ignoreCase = true)) {
                    if (inItem) {
                        tempImageUrl = xpp.getAttributeValue(null, "url") ?: tempImageUrl
                    }
                }
                else if (xpp.name.equals("enclosure", ignoreCase = true)) {

                    //media:thumbnail has priority over this tag so don't overwrite values already found
                    if (inItem) {

                        // Example: an enclosure placed before a thumbnail is used at first and
                        // then replaced by the thumbnail's URL, while an enclosure placed after a
                        // thumbnail is ignored.
                        if (tempImageUrl.isEmpty()) {
                            tempImageUrl = xpp.getAttributeValue(null, "url") ?: ""
                        }
                    }
                }

            } else if (eventType == XmlPullParser.END_TAG) {

                if (xpp.name.equals("item", ignoreCase = true)) {
                    // The item is added even if every field is still empty, so an empty item
                    // element yields blank strings and layoutType -1.
                    newsTickerItems.add(NewsTickerItem(tempTitle, tempLink, tempDescription, tempCategory,
                        tempPubDate, tempImageUrl, tempContentType, tempGuid, tempLayoutType))
                    inItem = false
                }
                else if (xpp.name.equals("channel", ignoreCase = true)) {
                    // Nothing to do when the channel ends
                }
            }

            eventType = xpp.next()
        }

        // Items are returned in document order.
        return newsTickerItems
    }
}
