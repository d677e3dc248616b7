package at.apa.pdfwlclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPreferences;
import app.main.MainBaseFragment;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The free weekend magazine (3001) of the backend stand-in, opened from the main screen as the
 * shelf and links open it (downloaded by the app), in the PDF reader and in the article reader.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueReadersTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Goes from the first start to the main screen and opens the magazine there. */
    private static Activity openMagazine(EmulatedDevice device, String newsItemId) throws Exception {
        device.launch();
        for (int page = 0; page < 4; page++) device.tap(R.id.onboarding_next);
        Activity main = device.tap(R.id.onboarding_later);
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainBaseFragment) {
                ((MainBaseFragment) fragment).openIssueWithParameters("3001", null, newsItemId, 0);
                break;
            }
        }
        return device.run();
    }

    /**
     * The PDF reader shows the first page, pages with the next button and the navigation strip's
     * sections (it keeps the last page, where the issue opens again); a tap on an article block
     * opens the article.
     */
    @Test
    public void pdfReaderOpensPagesAndOpensTappedArticles() throws Exception {
        EmulatedDevice device = new EmulatedDevice();
        Activity reader = openMagazine(device, null);
        assertEquals(PDFReaderActivity.class, reader.getClass());
        AppPreferences preferences = new AppPreferences(reader);
        assertEquals("300101", preferences.getLastClickedArticleId2(preferences.pdfType, "3001"));

        device.tap(R.id.ereader_pdf_nextbutton_include);
        assertEquals("300102", preferences.getLastClickedArticleId2(preferences.pdfType, "3001"));

        // the navigation strip's second section starts at the third page
        shadowOf(reader).clickMenuItem(R.id.menu_content);
        device.run();
        RecyclerView sections = reader.findViewById(R.id.pdf_navigation_recyclerview_ressorts);
        sections.findViewHolderForAdapterPosition(1).itemView.performClick();
        device.run();
        assertEquals("300103", preferences.getLastClickedArticleId2(preferences.pdfType, "3001"));

        // a tap on the page's first article block opens that article
        View page = reader.findViewById(R.id.pdf_view);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, page.getWidth() / 2f, page.getHeight() * 0.25f, 0));
        }
        Activity article = device.run();
        assertEquals(ArticleReaderActivity.class, article.getClass());
        assertEquals("30013", article.getIntent().getStringExtra("BUNDLE_NEWSITEM_ID"));
    }

    /**
     * The article reader shows the article with its HTML, a swipe shows the next one, the table
     * of contents lists the sections and jumps to another section's article.
     */
    @Test
    public void articleReaderOpensSwipesAndJumpsThroughTheContents() throws Exception {
        EmulatedDevice device = new EmulatedDevice();
        Activity reader = openMagazine(device, "30011");
        assertEquals(ArticleReaderActivity.class, reader.getClass());
        RecyclerView articles = reader.findViewById(R.id.articlereader_recyclerview);
        assertEquals(4, articles.getAdapter().getItemCount());
        // the article's HTML is in place and loaded, not the text for a missing article
        assertEquals(View.GONE, articles.getChildAt(0).findViewById(R.id.articlereader_nocontent_tv).getVisibility());

        articles.scrollBy(articles.getWidth(), 0);
        device.run();
        AppPreferences preferences = new AppPreferences(reader);
        assertEquals("30012", preferences.getLastClickedArticleId2(preferences.htmlType, "3001"));

        shadowOf(reader).clickMenuItem(R.id.menu_content);
        device.run();
        RecyclerView contents = reader.findViewById(R.id.articlereader_content_recylcerview);
        assertEquals(6, contents.getAdapter().getItemCount());
        contents.findViewHolderForAdapterPosition(5).itemView.performClick();
        device.run();
        assertEquals("30014", preferences.getLastClickedArticleId2(preferences.htmlType, "3001"));
    }
}
