/*
 * A single pass reads the attributes of each podcast start tag, matched by name in any letter case
 * and at any depth, and skips all other elements. The returned items have no loaded feed yet, so
 * their AudioPlayerObject stays null until the caller sets it.
 */
package app.audio;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the podcast widget's list, one element per podcast:
 * {@code <podcasts><podcast url="feed" imageUrl="cover" episodeLabel="Episode" paidContentType=""/></podcasts>}.
 * Podcasts without a feed address are left out.
 */
public class PodcastWidgetParser {

    public ArrayList<PodcastWidgetItem> parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xml));

        ArrayList<PodcastWidgetItem> items = new ArrayList<>();
        for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
            if (event == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("podcast")) {
                String url = attribute(xpp, "url");
                // The url has already been trimmed, so a blank address is dropped as well.
                if (!url.isEmpty()) {
                    items.add(new PodcastWidgetItem(url, attribute(xpp, "imageUrl"),
                            attribute(xpp, "episodeLabel"), attribute(xpp, "paidContentType")));
                }
            }
        }
        return items;
    }

    private static String attribute(XmlPullParser xpp, String name) {
        String value = xpp.getAttributeValue(null, name);
        // A missing attribute becomes "", so items never hold null strings.
        return value == null ? "" : value.trim();
    }
}
