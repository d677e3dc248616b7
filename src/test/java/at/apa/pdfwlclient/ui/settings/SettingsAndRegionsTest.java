package at.apa.pdfwlclient.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import backend.BackendServer;

import com.google.android.material.chip.Chip;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The regions and settings screens of the main screen's menu, from the first start, against the
 * backend stand-in: a region chosen is sent and saved, and the settings show it; switches do what
 * their listeners say (a worker each) and a new settings screen shows what was stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndRegionsTest {

    private EmulatedDevice device;
    private Activity main;

    @Test
    public void aChosenRegionReachesTheBackendAndTheSettingsAndSwitchesSurviveARestart() throws Exception {
        BackendServer server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        device = new EmulatedDevice();
        main = device.firstStart();

        Activity regions = openFromMenu(R.id.nav_regions);
        RecyclerView groups = regions.findViewById(R.id.region_recyclerview);
        ViewGroup chips = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.region_chipgroup);
        for (int i = 0; i < chips.getChildCount(); i++) {
            Chip chip = (Chip) ((ViewGroup) chips.getChildAt(i)).getChildAt(0);
            if (chip.getText().toString().equals("Region Süd")) chip.performClick();
        }
        regions.findViewById(R.id.region_next).performClick();
        device.run();
        assertTrue(regions.isFinishing());

        PreferenceFragment settings = settings(openFromMenu(R.id.nav_settings));
        assertEquals("Region Süd (SUED)", settings.findPreference(main.getString(R.string.prefs_category_information_region)).getSummary());
        SwitchPreferenceCompat deletion = settings.findPreference(main.getString(R.string.prefs_category_automatic_delete_switch));
        SwitchPreferenceCompat analytics = settings.findPreference(main.getString(R.string.prefs_category_privacy_mps_analytics_switch));
        boolean analyticsWas = analytics.isChecked();
        deletion.performClick();
        analytics.performClick();
        WorkManager work = WorkManager.getInstance(main);
        assertEquals(1, work.getWorkInfosForUniqueWork("StartAutomaticDeletionWorker").get().size());
        assertEquals(1, work.getWorkInfosForUniqueWork(PostDsgvoPermissionWorker.createTag("statistics_mpsanalytics_enabled")).get().size());

        PreferenceFragment again = settings(device.open(new Intent(main, PreferenceActivity.class)));
        assertTrue(((SwitchPreferenceCompat) again.findPreference(main.getString(R.string.prefs_category_automatic_delete_switch))).isChecked());
        assertEquals(!analyticsWas, ((SwitchPreferenceCompat) again.findPreference(main.getString(R.string.prefs_category_privacy_mps_analytics_switch))).isChecked());
        server.stop();
    }

    /** Picks an entry of the main screen's menu, as the user does, and shows the screen it starts. */
    private Activity openFromMenu(int item) throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        Activity opened = device.open(device.started());
        device.run();
        return opened;
    }

    private static PreferenceFragment settings(Activity screen) {
        return (PreferenceFragment) ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
    }
}
