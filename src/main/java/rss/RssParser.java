/*
 * execute runs load and then parse on one static single-thread executor, so the requests of all
 * instances run one after another. The list, or any exception, is posted to the main looper. load
 * fetches the body with a shared OkHttp client and turns a non-successful status into an
 * IOException. parse walks the XML with a pull parser and collects fields between each item's
 * start and end tags.
 */
package rss;

import android.os.Handler;
import android.os.Looper;

import androidx.core.text.HtmlCompat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an RSS feed in the background and hands its items to the callback on the main thread.
 * The callback may be set right after execute, since the result always arrives later.
 */
public class RssParser {

    public interface Callback {
        void onSuccess(ArrayList<RssItem> list);

        void onError(Throwable throwable);
    }

    /**
     * Static and shared, so a second execute waits until the first has finished.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when the posted result runs, not when execute is called. While it is null, results are
     * dropped.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute(String url) {
        EXECUTOR.execute(() -> {
            try {
                ArrayList<RssItem> items = parse(load(url));
                mainHandler.post(() -> {
                    if (callback != null) callback.onSuccess(items);
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (callback != null) callback.onError(e);
                });
            }
        });
    }

    private static String load(String url) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // For example, a 404 becomes "HTTP 404 for" followed by the URL. try-with-resources
            // closes the response on both paths.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
            return response.body().string();
        }
    }

    /**
     * Items in document order. media:thumbnail and media:content give the image; an enclosure
     * only when neither came before it.
     */
    static ArrayList<RssItem> parse(String xml) throws Exception {
        ArrayList<RssItem> items = new ArrayList<>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespaces are off, so prefixed names such as media:thumbnail are matched as whole
        // strings.
        factory.setNamespaceAware(false);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xml));

        String feedTitle = "";
        String id = "", title = "", link = "", imageUrl = "", paidContentType = "";
        boolean inItem = false;
        for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = xpp.getName();
                if (name.equalsIgnoreCase("item")) {
                    inItem = true;
                    // Each item's fields are reset at its start, so an element an item lacks does
                    // not carry the previous item's value.
                    id = title = link = imageUrl = paidContentType = "";
                } else if (name.equalsIgnoreCase("title")) {
                    // Titles pass through HTML parsing, so markup inside them becomes plain text.
                    String text = HtmlCompat.fromHtml(xpp.nextText(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                    // Outside items, only the first title becomes the feed title; later ones
                    // outside items are ignored.
                    if (inItem) title = text; else if (feedTitle.isEmpty()) feedTitle = text;
                } else if (inItem && name.equalsIgnoreCase("link")) {
                    link = xpp.nextText().trim();
                } else if (inItem && name.equalsIgnoreCase("guid")) {
                    id = xpp.nextText().trim();
                } else if (inItem && name.equalsIgnoreCase("mps:paid-content-type")) {
                    paidContentType = xpp.nextText().trim();
                } else if (inItem && (name.equalsIgnoreCase("media:thumbnail") || name.equalsIgnoreCase("media:content"))) {
                    String url = xpp.getAttributeValue(null, "url");
                    // Among media:thumbnail and media:content, the last one with a url attribute
                    // wins.
                    if (url != null) imageUrl = url;
                } else if (inItem && name.equalsIgnoreCase("enclosure") && imageUrl.isEmpty()) {
                    String url = xpp.getAttributeValue(null, "url");
                    if (url != null) imageUrl = url;
                }
            } else if (event == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")) {
                // The feed title is the one read so far. An item with an empty guid, for example,
                // takes its link as id.
                items.add(new RssItem(id.isEmpty() ? link : id, title, link, imageUrl, paidContentType, feedTitle));
                inItem = false;
            }
        }
        return items;
    }
}
