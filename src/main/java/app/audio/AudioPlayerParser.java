/*
 * One pull-parser pass keeps two pieces of state: episode is non-null between an item's start and
 * end tag, and inImage is true inside an image element. Title, author and itunes:image count for
 * the channel only while episode is null, so tags of the same name inside an episode cannot
 * overwrite them. Each finished item is copied into a fresh PlaylistItem with the title collected
 * for it, and the episodes follow the section entry in feed order.
 */
package app.audio;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import app.config.DbRepository;
import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.data.model.PlaylistItem;

/**
 * Reads a podcast feed (RSS 2.0 with iTunes tags) into an AudioPlayerObject: the channel's title,
 * author and image, then a section entry with the channel title followed by one entry per episode
 * (id = guid, text = the audio file's address, duration in seconds).
 */
public class AudioPlayerParser {

    /**
     * The caller adds the stored listening progress of each episode afterwards.
     */
    public AudioPlayerParser(DbRepository repository) {
    }

    public AudioPlayerObject parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespaces off, getName returns prefixed names, which is why the tests below
        // compare against "itunes:author", "itunes:image" and "itunes:duration".
        factory.setNamespaceAware(false);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xml));

        String title = "", subtitle = "", imageUrl = "";
        List<PlaylistItem> episodes = new ArrayList<>();
        PlaylistItem episode = null;
        String episodeTitle = "";
        boolean inImage = false;
        for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = xpp.getName();
                if (name.equalsIgnoreCase("item")) {
                    // A new item start discards any unfinished one. Its title is held apart in
                    // episodeTitle and given to the entry built at the item's end.
                    episode = new PlaylistItem("", false);
                    episodeTitle = "";
                } else if (name.equalsIgnoreCase("image")) {
                    inImage = true;
                } else if (name.equalsIgnoreCase("title")) {
                    String text = xpp.nextText().trim();
                    // Inside an item the title belongs to the episode. Outside one, only the first
                    // channel title that is not inside an image element is kept.
                    if (episode != null) episodeTitle = text; else if (!inImage && title.isEmpty()) title = text;
                } else if (name.equalsIgnoreCase("itunes:author") && episode == null) {
                    subtitle = xpp.nextText().trim();
                } else if (name.equalsIgnoreCase("itunes:image") && xpp.getAttributeValue(null, "href") != null) {
                    // A channel-level itunes:image overrides an image url read before it and
                    // blocks one read after it, since url is only taken while imageUrl is empty.
                    if (episode == null) imageUrl = xpp.getAttributeValue(null, "href");
                } else if (name.equalsIgnoreCase("url") && inImage && imageUrl.isEmpty()) {
                    imageUrl = xpp.nextText().trim();
                } else if (episode != null && name.equalsIgnoreCase("guid")) {
                    episode.setId(xpp.nextText().trim());
                } else if (episode != null && name.equalsIgnoreCase("description")) {
                    episode.setLead(xpp.nextText().trim());
                } else if (episode != null && name.equalsIgnoreCase("enclosure")) {
                    String url = xpp.getAttributeValue(null, "url");
                    if (url != null) episode.setText(url);
                } else if (episode != null && name.equalsIgnoreCase("itunes:duration")) {
                    episode.setDuration(String.valueOf(toSeconds(xpp.nextText().trim())));
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = xpp.getName();
                if (name.equalsIgnoreCase("image")) {
                    inImage = false;
                } else if (name.equalsIgnoreCase("item") && episode != null) {
                    // Episodes without an audio file cannot be played and are left out.
                    if (!episode.getText().isEmpty()) {
                        PlaylistItem item = new PlaylistItem(episodeTitle, false);
                        // Without a guid, the audio address serves as the id.
                        item.setId(episode.getId().isEmpty() ? episode.getText() : episode.getId());
                        item.setLead(episode.getLead());
                        item.setText(episode.getText());
                        item.setDuration(episode.getDuration().isEmpty() ? "0" : episode.getDuration());
                        episodes.add(item);
                    }
                    // Clearing episode makes later tags count as channel-level again.
                    episode = null;
                }
            }
        }

        List<PlaylistItem> playList = new ArrayList<>();
        // The section entry comes first even when no episode was kept, so the returned list is
        // never empty.
        playList.add(new PlaylistItem(title, true));
        playList.addAll(episodes);
        return new AudioPlayerObject(title, subtitle, imageUrl, playList);
    }

    /** "3600", "59:30" and "1:02:03" are all read as seconds; anything else counts as 0. */
    static long toSeconds(String duration) {
        long seconds = 0;
        try {
            for (String part : duration.split(":")) {
                // Each colon part multiplies the total so far by 60 before adding itself:
                // "1:02:03" gives (1·60+2)·60+3 = 3723. An empty string fails parseLong and yields
                // 0.
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
