/*
 * Turns an XML string into a list of LiveContentChannel objects by walking pull parser events up
 * to the end of the document. Values for the channel being read live in instance fields: a channel
 * start tag resets them, child tags fill them and a channel end tag turns them into one
 * LiveContentChannel. Because this state belongs to the instance, concurrent parse calls on one
 * instance would share it.
 */
package app.livecontent

import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class LiveContentXmlParser {

    /**
     * Values for the channel currently open; they stay set until the next channel start tag resets
     * them.
     */
    private var channelId:String = ""
    private var isLoginRequired:Boolean = false
    private var notAuthorizedUrl:String = ""
    private var description:String = ""
    private var url:String = ""
    private var lastModified:String = ""

    @Throws(XmlPullParserException::class, IOException::class)
    fun parse(xml: String): List<LiveContentChannel> {
        val channels = mutableListOf<LiveContentChannel>()
        val pullParserFactory = XmlPullParserFactory.newInstance()
        // With namespaces off, names are compared as written in the text, prefix included.
        pullParserFactory.isNamespaceAware = false
        val parser = pullParserFactory.newPullParser()
        parser.setInput(StringReader(xml))

        var event: Int = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> when {
                    // Tag names match ignoring case, so "Channel" and "CHANNEL" also start a
                    // channel.
                    parser.name.equals("channel", ignoreCase = true) -> {
                        channelId = ""
                        isLoginRequired = false
                        notAuthorizedUrl = ""
                        description = ""
                        url = ""
                        lastModified = ""
                    }
                    // nextText reads the element's text and leaves the parser on its end tag,
                    // which the next() at the end of the loop then moves past.
                    parser.name.equals("id", ignoreCase = true) -> channelId = parser.nextText()
                    // Only the presence of the tag counts and its text is not read, so
                    // <login_required>false</login_required> also yields true.
                    parser.name.equals("login_required", ignoreCase = true) -> isLoginRequired = true
                    parser.name.equals("not_authorized_url", ignoreCase = true) -> notAuthorizedUrl = parser.nextText()
                    parser.name.equals("description", ignoreCase = true) -> description = parser.nextText()
                    parser.name.equals("loc", ignoreCase = true) -> url = parser.nextText()
                    parser.name.equals("lastmod", ignoreCase = true) -> lastModified = parser.nextText()
                }
                XmlPullParser.END_TAG -> when {
                    // A child that is missing from a channel keeps the empty string or false set
                    // by the reset.
                    parser.name.equals("channel", ignoreCase = true) -> channels += LiveContentChannel(channelId, isLoginRequired, notAuthorizedUrl, description, url, lastModified)
                }
            }
            event = parser.next()
        }

        // Empty when the document has no channel end tags.
        return channels
    }
}
