package at.apa.pdfwlclient.ui.articlereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPreferences;
import at.apa.pdfwlclient.OpenedMagazine;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The article reader shows the magazine's article with its HTML and its slideshow, a swipe shows
 * the next one, the table of contents lists the sections and jumps to another section's article,
 * whose web link opens in the in-app browser (which follows the app's URL actions), its video
 * link the video screen; the menu bookmarks it.
 */
public class ArticleReaderActivityTest extends OpenedMagazine {

    @Test
    public void opensSwipesAndJumpsThroughTheContents() throws Exception {
        Activity reader = openMagazine("30011");
        assertEquals(ArticleReaderActivity.class, reader.getClass());
        RecyclerView articles = reader.findViewById(R.id.articlereader_recyclerview);
        assertEquals(4, articles.getAdapter().getItemCount());
        // the article's HTML is in place and loaded, not the text for a missing article
        assertEquals(View.GONE, articles.getChildAt(0).findViewById(R.id.articlereader_nocontent_tv).getVisibility());
        // its slideshow link opens the slideshow of the add-on's images
        WebView html = articles.getChildAt(0).findViewById(R.id.articleWebView);
        WebViewClient links = shadowOf(html).getWebViewClient();
        links.shouldOverrideUrlLoading(html, "addon://A30011");
        Activity slideshow = device.run();
        assertEquals(SlideshowActivity.class, slideshow.getClass());
        assertEquals("1/2", ((TextView) slideshow.findViewById(R.id.slideshow_pagenumber)).getText().toString());

        articles.scrollBy(articles.getWidth(), 0);
        device.run();
        AppPreferences preferences = new AppPreferences(reader);
        assertEquals("30012", preferences.getLastClickedArticleId2(preferences.htmlType, "3001"));
        // its video link opens the video screen
        links.shouldOverrideUrlLoading(html, "addon://A30012");
        assertEquals(VideoActivity.class, device.run().getClass());

        shadowOf(reader).clickMenuItem(R.id.menu_content);
        device.run();
        RecyclerView contents = reader.findViewById(R.id.articlereader_content_recylcerview);
        assertEquals(6, contents.getAdapter().getItemCount());
        contents.findViewHolderForAdapterPosition(5).itemView.performClick();
        device.run();
        assertEquals("30014", preferences.getLastClickedArticleId2(preferences.htmlType, "3001"));

        // its web link add-on opens the page in the in-app browser
        links.shouldOverrideUrlLoading(html, "addon://A30014");
        Activity browser = device.run();
        assertEquals(InAppWebViewActivity.class, browser.getClass());
        WebView page = (WebView) find(browser.getWindow().getDecorView(), view -> view instanceof WebView);
        assertEquals(server.baseUrl() + "share/3001/30014", shadowOf(page).getLastLoadedUrl());
        // where the page asks for another one in the app's URL action, the browser loads it
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "MPS.openLinkInternal://?url=" + server.baseUrl() + "web/imprint");
        assertEquals(server.baseUrl() + "web/imprint", shadowOf(page).getLastLoadedUrl());
        // an external link gets the device's parameters on the app's own hosts alone
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "MPS.openLinkExternal://?url=https://elsewhere.example/page");
        assertEquals("https://elsewhere.example/page", shadowOf(browser.getApplication()).getNextStartedActivity().getDataString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "MPS.openLinkExternal://?url=" + server.baseUrl() + "web/abo");
        assertTrue(shadowOf(browser.getApplication()).getNextStartedActivity().getDataString().contains("&deviceType="));
        // a mail link with a subject writes to its address
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:redaktion@example.org?subject=Leserbrief");
        assertEquals("redaktion@example.org", shadowOf(browser.getApplication()).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // the reader's menu bookmarks the article
        shadowOf(reader).clickMenuItem(R.id.menu_popupmenu);
        String bookmarkItem = reader.getString(R.string.articlereader_menu_bookmark);
        View bookmark = find(shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView(),
                view -> view instanceof TextView && bookmarkItem.contentEquals(((TextView) view).getText()));
        while (bookmark.getId() != R.id.articlereader_menu_root) bookmark = (View) bookmark.getParent();
        bookmark.performClick();
        device.run();
        assertEquals(reader.getString(R.string.articlereader_snackbar_bookmarks_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theContentsShowOnlyTheChosenSectionEachTimeTheyOpen() throws Exception {
        Activity reader = openMagazine("30011");
        ViewGroup chips = reader.findViewById(R.id.articlereader_content_chipgroup);
        RecyclerView contents = reader.findViewById(R.id.articlereader_content_recylcerview);
        shadowOf(reader).clickMenuItem(R.id.menu_content);
        device.run();
        // the first section: its header and its two articles
        chips.getChildAt(0).performClick();
        device.run();
        assertEquals(3, contents.getAdapter().getItemCount());
        // opened again, all chapters show, and a chip shows its section alone
        shadowOf(reader).clickMenuItem(R.id.menu_content);
        device.run();
        shadowOf(reader).clickMenuItem(R.id.menu_content);
        device.run();
        assertEquals(6, contents.getAdapter().getItemCount());
        chips.getChildAt(1).performClick();
        device.run();
        assertEquals(3, contents.getAdapter().getItemCount());
    }

    /** The first view below this one (or itself) that matches. */
    private static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }
}
