/*
 * Starts the app through the shared first-start harness and inspects the dashboard widgets, each
 * one looked up inside its wrapper view. The first test checks that every widget has content and
 * taps three of them, reading the intent each tap starts. It then posts reading events to the
 * backend, fires the swipe-refresh listener by reflection and expects the top-article ranking to
 * change. The second test fakes a network loss and its return through the shadow connectivity
 * manager, then checks that the latest-issues widget shows content without its offline notice.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.ui.main.FromTheStart;
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;


import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The dashboard tab as the first start shows it: each of the seven widget types filled from the
 * backend stand-in, and pull-to-refresh reloading them.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends FromTheStart {

    @Test
    public void widgetsFillFromTheBackendAndPullToRefreshReloads() throws Exception {
        // The assertions right after this expect every widget to be loaded when firstStart
        // returns.
        Activity main = device.firstStart();

        assertTrue(((RecyclerView) widget(main, R.id.widget_latestissues_oneissue, R.id.latestissues_recyclerview)).getAdapter().getItemCount() > 0);
        // The magazine pager must hold exactly one page, while the other widgets only need some
        // content.
        assertEquals(1, ((ViewPager2) widget(main, R.id.widget_latestissues_magazine, R.id.latestissues_viewpager)).getAdapter().getItemCount());
        assertTrue(topArticles(main).getAdapter().getItemCount() > 0);
        assertTrue(((ViewPager) widget(main, R.id.widget_rssfeed, R.id.rssfeed_viewpager)).getAdapter().getCount() > 0);
        assertTrue(((ViewPager) widget(main, R.id.widget_podcast, R.id.podcast_viewpager)).getAdapter().getCount() > 0);
        // The web widget is checked by the URL its WebView last loaded: the server's widget path
        // followed by a query.
        assertTrue(shadowOf((WebView) widget(main, R.id.widget_webview_1, R.id.webview)).getLastLoadedUrl().startsWith(server.baseUrl() + "web/widget?"));
        assertNotNull(((ImageView) widget(main, R.id.widget_action, R.id.widget_action_image)).getDrawable());
        // The puzzle's page has to exist as a file under the app's files directory, because the
        // tap further down opens it.
        assertTrue(new File(main.getFilesDir(), "widgets/Puzzle/index.html").exists());

        // a tap on a teaser opens its article page in the in-app browser, one on the action tile runs
        // its URL action (the in-app browser), one on the puzzle opens its page
        ((ViewPager) widget(main, R.id.widget_rssfeed, R.id.rssfeed_viewpager)).getChildAt(0).performClick();
        // getNextStartedActivity takes the intent the click started, and its WEBVIEWURL extra
        // holds the address given to the in-app browser.
        assertTrue(shadowOf(main.getApplication()).getNextStartedActivity().getStringExtra("WEBVIEWURL").startsWith(server.baseUrl() + "share/"));
        main.findViewById(R.id.widget_action).performClick();
        assertTrue(shadowOf(main.getApplication()).getNextStartedActivity().getStringExtra("WEBVIEWURL").startsWith(server.baseUrl() + "web/abo"));
        main.findViewById(R.id.widget_raetsel).performClick();
        // For the puzzle, the intent's data path points at the file checked above.
        assertTrue(shadowOf(main.getApplication()).getNextStartedActivity().getData().getPath().endsWith("widgets/Puzzle/index.html"));

        // other readers read the article ranked last; after pull-to-refresh it leads the ranking
        assertEquals("Theater zeigt eine neue Komödie", firstTitle(main));
        // Two reading events for news item 10041 are posted straight to the backend, so that
        // article ranks first on the next load. The 204 response confirms that the server accepted
        // them.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "statistics/api/events/saveAll").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("x-api-key", "sample-tracker-key");
        post.setDoOutput(true);
        post.getOutputStream().write("[{\"newsItemId\":10041},{\"newsItemId\":10041}]".getBytes(StandardCharsets.UTF_8));
        assertEquals(204, post.getResponseCode());
        // No swipe gesture is simulated. Instead, the layout's private mListener field holds the
        // listener the dashboard registered, and calling onRefresh on it does what a pull would
        // do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipetorefresh))).onRefresh();
        // run() lets the reload finish before the ranking is read again.
        device.run();

        assertEquals("Stadtrat beschließt neuen Radweg", firstTitle(main));

        // a tap on a podcast opens its playlist
        ((ViewPager) widget(main, R.id.widget_podcast, R.id.podcast_viewpager)).getChildAt(0).performClick();
        // run() returns the activity now in front, and that must be the podcast playlist.
        assertEquals(AudioPodcastPlaylistActivity.class, device.run().getClass());
    }

    @Test
    public void theLatestIssuesShowNoOfflineNoticeOnceTheConnectionIsBack() throws Exception {
        Activity main = device.firstStart();
        // network and online keep the connected state so it can be restored after the simulated
        // loss.
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected mobile network info makes the app see no connection when the callbacks
        // below fire.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        // Each registered callback is told that the network was lost, as the platform would on a
        // disconnect.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onLost(network);
        device.run();
        // The connected info is restored before onAvailable is called, so any check made inside
        // the callback already sees a connection.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(network);
        device.run();
        assertTrue(((RecyclerView) widget(main, R.id.widget_latestissues_oneissue, R.id.latestissues_recyclerview)).getAdapter().getItemCount() > 0);
        // assertNotEquals accepts either GONE or INVISIBLE for the offline notice.
        assertNotEquals(View.VISIBLE, widget(main, R.id.widget_latestissues_oneissue, R.id.no_connection_widget).getVisibility());
    }

    /**
     * Searching inside the wrapper first resolves the inner id only within that one widget.
     */
    private static View widget(Activity main, int wrapper, int id) {
        return main.findViewById(wrapper).findViewById(id);
    }

    private static ViewPager2 topArticles(Activity main) {
        return (ViewPager2) widget(main, R.id.widget_top_articles, R.id.widget_toparticles_viewpager);
    }

    /** The title of the top article ranked first, as the widget's first page shows it. */
    private static String firstTitle(Activity main) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and position 0 of that
        // RecyclerView is the first page.
        View page = ((RecyclerView) topArticles(main).getChildAt(0)).getLayoutManager().findViewByPosition(0);
        return ((TextView) page.findViewById(R.id.toparticle_title)).getText().toString();
    }
}
