package app.livecontent2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.apa.pdfwlclient.ui.main.FromTheStart;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live content tab from the first start, against the backend stand-in (MAIN_NAV_URL_LIVECONTENT
 * of default.properties): a tab per channel, each page in its web view, the channel that needs a
 * login showing its not-authorized page to a user who is not logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveContentTabTest extends FromTheStart {

    @Test
    public void listsItsChannelsAndLoadsEachPage() throws Exception {
        device.firstStart();
        FragmentActivity main = (FragmentActivity) device.tap(R.id.action_livecontent);

        TabLayout tabs = main.findViewById(R.id.tabLayout_livecontent);
        assertEquals("Liveticker", tabs.getTabAt(0).getText().toString());
        assertEquals("Sport live", tabs.getTabAt(1).getText().toString());
        List<String> loaded = new ArrayList<>();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof LiveContentFragment)) continue;
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                WebView web = page.requireView().findViewById(R.id.livecontent_webview);
                loaded.add(shadowOf(web).getLastLoadedUrl());
            }
        }
        assertEquals(2, loaded.size());
        assertTrue(loaded.get(0), loaded.get(0).startsWith(server.baseUrl() + "live/ticker.html?"));
        assertEquals(server.baseUrl() + "live/login.html", loaded.get(1));
    }
}
