/*
 * Turns an XML feed string into a list of channels in a single pull-parser pass, with one channel
 * for each item element. Title and link are read only inside an item. Icon flags and ad data are
 * read wherever they appear and are attached to the item that closes next. Ads are kept only from
 * the phone block or the tablet block, depending on the isTablet flag given at construction.
 */
package app.newsticker2

import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class NewsTickerChannelParser(private val isTablet: Boolean) {

    // Kept between items and between calls
    private var title = ""
    private var link = ""

    /**
     * If an ad has no row tag, its row is whatever the last parsed ad set on this instance, and it
     * is 9999 only before any row has been read. A row that is not an integer, such as "abc",
     * falls back to 9999.
     */
    private var adRow = 9999
    private var adHeight = 0
    private var adLink = ""

    fun parseChannel(inputString: String?) : List<NewsTickerChannel> {

        val channels = mutableListOf<NewsTickerChannel>()

        // The icon flags are not reset for each item, so an item without its own icon tags
        // inherits the previous item's values.
        var paidPremiumIcon = false
        var freePremiumIcon = false

        // Ads collect here until the next item closes. Ads that appear after the last item are
        // never attached to a channel.
        var ads = mutableListOf<NewsTickerAd>()

        var inTabAds = false
        var inPhoneAds = false

        var inAd = false

        val factory = XmlPullParserFactory.newInstance()
        // With namespaces off, prefixed names such as "mps:ad" arrive whole, so they are compared
        // as plain strings.
        factory.isNamespaceAware = false
        val xpp = factory.newPullParser()
        xpp.setInput(StringReader(inputString))

        var eventType = xpp.eventType
        var inItem = false
        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {
                if (xpp.name.equals("item", ignoreCase = true)) {
                    inItem = true
                } else if (xpp.name.equals("title", ignoreCase = true)) {
                    if (inItem) {
                        title = xpp.nextText()
                    }
                } else if (xpp.name.equals("link", ignoreCase = true)) {
                    if (inItem) {
                        link = xpp.nextText()
                    }
                } else if (xpp.name.equals("mps:show-premium-icon", ignoreCase = true)) {
                    // toBoolean accepts "true" in any letter case. Every other text, including
                    // "yes" or "1", gives false.
                    paidPremiumIcon = xpp.nextText()?.toBoolean() ?: false
                } else if (xpp.name.equals("mps:show-free-icon", ignoreCase = true)) {
                    freePremiumIcon = xpp.nextText()?.toBoolean() ?: false
                } else if (xpp.name.equals("mps:ads-tablet", ignoreCase = true)) {
                    inTabAds = true
                } else if (xpp.name.equals("mps:ads-phone", ignoreCase = true)) {
                    inPhoneAds = true
                } else if (xpp.name.equals("mps:ad", ignoreCase = true)) {
                    inAd = true
                } else if (xpp.name.equals("mps:ad-row", ignoreCase = true)) {
                    if (inAd) {
                        adRow = xpp.nextText().toIntOrNull() ?: 9999
                    }
                } else if (xpp.name.equals("mps:ad-height", ignoreCase = true)) {
                    if (inAd) {
                        adHeight = xpp.nextText().toIntOrNull() ?: 0
                    }
                } else if (xpp.name.equals("mps:ad-link", ignoreCase = true)) {
                    if (inAd) {
                        adLink = xpp.nextText() ?: ""
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (xpp.name.equals("item", ignoreCase = true)) {
                    // Each channel gets an empty item list and the ads gathered since the previous
                    // item closed.
                    channels.add(NewsTickerChannel(title, link, paidPremiumIcon,
                        freePremiumIcon, mutableListOf(), ads))
                    inItem = false
                    // A fresh list is needed because the finished channel keeps a reference to the
                    // old one.
                    ads = mutableListOf()
                }
                else if (xpp.name.equals("mps:ads-tablet", ignoreCase = true)) {
                    inTabAds = false
                }
                else if (xpp.name.equals("mps:ads-phone", ignoreCase = true)) {
                    inPhoneAds = false
                }
                else if (xpp.name.equals("mps:ad", ignoreCase = true)) {
                    // An ad is kept only inside the block for this device kind. A phone parser
                    // therefore drops every ad under mps:ads-tablet, and either kind drops ads
                    // outside both blocks.
                    if (inPhoneAds && !isTablet) {
                        ads.add(NewsTickerAd(adRow, adHeight, adLink))
                    }
                    else if (inTabAds && isTablet) {
                        ads.add(NewsTickerAd(adRow, adHeight, adLink))
                    }
                    inAd = false
                }
            }

            eventType = xpp.next()
        }

        return channels;
    }
}
