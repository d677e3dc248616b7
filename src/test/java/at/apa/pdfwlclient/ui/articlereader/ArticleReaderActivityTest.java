package at.apa.pdfwlclient.ui.articlereader;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPreferences;
import app.main.MainBaseFragment;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An article of the free weekend magazine (3001) of the backend stand-in, opened from the main
 * screen as a link to it opens it: downloaded, shown with its HTML, a swipe shows the next one and
 * the table of contents lists the sections and jumps to another section's article.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void opensAnArticleAndSwipesToTheNext() throws Exception {
        EmulatedDevice device = new EmulatedDevice();
        device.launch();
        for (int page = 0; page < 4; page++) device.tap(R.id.onboarding_next);
        Activity main = device.tap(R.id.onboarding_later);
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainBaseFragment) {
                ((MainBaseFragment) fragment).openIssueWithParameters("3001", null, "30011", 0);
                break;
            }
        }
        Activity reader = device.run();
        assertEquals(ArticleReaderActivity.class, reader.getClass());
        RecyclerView articles = reader.findViewById(R.id.articlereader_recyclerview);
        assertEquals(4, articles.getAdapter().getItemCount());
        // the article's HTML is in place and loaded, not the text for a missing article
        assertEquals(View.GONE, articles.getChildAt(0).findViewById(R.id.articlereader_nocontent_tv).getVisibility());

        articles.scrollBy(articles.getWidth(), 0);
        device.run();
        AppPreferences preferences = new AppPreferences(reader);
        assertEquals("30012", preferences.getLastClickedArticleId2(preferences.htmlType, "3001"));

        // the table of contents lists both sections with their articles and jumps to the chosen one
        shadowOf(reader).clickMenuItem(R.id.menu_content);
        device.run();
        RecyclerView contents = reader.findViewById(R.id.articlereader_content_recylcerview);
        assertEquals(6, contents.getAdapter().getItemCount());
        contents.findViewHolderForAdapterPosition(5).itemView.performClick();
        device.run();
        assertEquals("30014", preferences.getLastClickedArticleId2(preferences.htmlType, "3001"));
    }
}
