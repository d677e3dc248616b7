package at.apa.pdfwlclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import app.livecontent2.LiveContentFragment;
import app.livecontent2.LiveContentWebViewFragment;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import backend.BackendServer;

import com.google.android.material.chip.Chip;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The news ticker and live content tabs of the main screen and the settings and regions screens of
 * its menu, reached from the first start, against the backend stand-in (at URL_BACKEND and the
 * MAIN_NAV_URL_ settings of default.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    private static BackendServer server;
    private EmulatedDevice device;
    private Activity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void startToTheMainScreen() throws Exception {
        device = new EmulatedDevice();
        device.launch();
        for (int page = 0; page < 4; page++) device.tap(R.id.onboarding_next);
        main = device.tap(R.id.onboarding_later);
    }

    @After
    public void leaveTheApp() {
        device.close();
    }

    @Test
    public void newsTickerListsChannelsAndItemsOpensAFreeItemAndAsksForLoginForAPremiumOne() throws Exception {
        main = device.tap(R.id.action_newsticker);
        TabLayout tabs = main.findViewById(R.id.tabLayout_newsTicker);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Zeitung Nord", tabs.getTabAt(0).getText().toString());
        RecyclerView items = main.findViewById(R.id.newsticker_viewpager).findViewById(R.id.recyclerview);
        assertTrue(items.getAdapter().getItemCount() > 1);

        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = nextStartedActivity();
        assertEquals(InAppWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("WEBVIEWURL").contains("/share/"));

        // the feed's second item is premium; nobody is logged in
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(NativeAuthActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveContentListsItsChannelsAndLoadsEachPage() throws Exception {
        main = device.tap(R.id.action_livecontent);
        TabLayout tabs = main.findViewById(R.id.tabLayout_livecontent);
        assertEquals("Liveticker", tabs.getTabAt(0).getText().toString());
        assertEquals("Sport live", tabs.getTabAt(1).getText().toString());

        List<String> loaded = new ArrayList<>();
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof LiveContentFragment)) continue;
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                WebView web = ((LiveContentWebViewFragment) page).requireView().findViewById(R.id.livecontent_webview);
                loaded.add(shadowOf(web).getLastLoadedUrl());
            }
        }
        assertEquals(2, loaded.size());
        assertTrue(loaded.toString(), loaded.get(0).startsWith(server.baseUrl() + "live/ticker.html"));
        // the sport channel needs a login: its not-authorized page loads
        assertEquals(server.baseUrl() + "live/login.html", loaded.get(1));
    }

    @Test
    public void settingsSwitchesDoWhatTheySayAndSurviveARestart() throws Exception {
        PreferenceFragment settings = settings(openFromMenu(R.id.nav_settings, PreferenceActivity.class));
        SwitchPreferenceCompat deletion = settings.findPreference(main.getString(R.string.prefs_category_automatic_delete_switch));
        SwitchPreferenceCompat mpsAnalytics = settings.findPreference(main.getString(R.string.prefs_category_privacy_mps_analytics_switch));
        boolean analyticsWas = mpsAnalytics.isChecked();
        deletion.performClick();
        mpsAnalytics.performClick();

        WorkManager work = WorkManager.getInstance(main);
        assertEquals(1, work.getWorkInfosForUniqueWork("StartAutomaticDeletionWorker").get().size());
        assertEquals(1, work.getWorkInfosForUniqueWork(PostDsgvoPermissionWorker.createTag("statistics_mpsanalytics_enabled")).get().size());

        PreferenceFragment again = settings(device.open(new Intent(main, PreferenceActivity.class)));
        assertTrue(((SwitchPreferenceCompat) again.findPreference(main.getString(R.string.prefs_category_automatic_delete_switch))).isChecked());
        assertEquals(!analyticsWas, ((SwitchPreferenceCompat) again.findPreference(main.getString(R.string.prefs_category_privacy_mps_analytics_switch))).isChecked());
    }

    @Test
    public void aRegionChosenInItsScreenReachesTheBackendAndShowsInTheSettings() throws Exception {
        Activity regions = openFromMenu(R.id.nav_regions, RegionsActivity.class);
        RecyclerView groups = regions.findViewById(R.id.region_recyclerview);
        ViewGroup chips = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.region_chipgroup);
        for (int i = 0; i < chips.getChildCount(); i++) {
            Chip chip = (Chip) ((ViewGroup) chips.getChildAt(i)).getChildAt(0);
            if (chip.getText().toString().equals("Region Süd")) chip.performClick();
        }
        regions.findViewById(R.id.region_next).performClick();
        for (int i = 0; i < 100 && !regions.isFinishing(); i++) idle();
        assertTrue(regions.isFinishing());

        PreferenceFragment settings = settings(openFromMenu(R.id.nav_settings, PreferenceActivity.class));
        assertEquals("Region Süd (SUED)", settings.findPreference(main.getString(R.string.prefs_category_information_region)).getSummary());
    }

    /** Taps an entry of the main screen's menu, as the user would, and opens the screen it starts. */
    private <T extends Activity> T openFromMenu(int item, Class<T> screen) throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        Activity opened = device.open(nextStartedActivity());
        for (int i = 0; i < 30; i++) idle();
        return screen.cast(opened);
    }

    private static PreferenceFragment settings(Activity screen) {
        return (PreferenceFragment) ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }

    /** Runs the main looper until the app starts an activity, and returns its intent. */
    private static Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("no activity started");
    }
}
