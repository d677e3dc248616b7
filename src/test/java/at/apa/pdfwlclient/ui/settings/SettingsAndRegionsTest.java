/*
 * Drives the main screen from a first start through its drawer, shelf and preference screens,
 * checking both the screens and what the app stored or scheduled. Each test assigns the shared
 * main field first, since latestIssue reads the shelf from it, and the second test reassigns it
 * after reopening MainActivity. Stored values are checked on a newly opened PreferenceActivity,
 * not on the fragment that was clicked.
 */
package at.apa.pdfwlclient.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import app.config.AppPreferences;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.main.FromTheStart;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.views.CircularProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The regions and settings screens of the main screen's menu, from the first start, against the
 * backend stand-in: a region chosen is sent and saved, the shelf shows its issues and the settings
 * show it; switches do what their listeners say (a worker each, the reader an issue opens in, the
 * size that warns) and a new settings screen shows what was stored. The developer password opens
 * an issue's debug info (its active state toggled) and the developer menu's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndRegionsTest extends FromTheStart {

    /**
     * Set at the start of each test; latestIssue reads the shelf from whatever activity it holds
     * at the time.
     */
    private Activity main;

    @Test
    public void aChosenRegionReachesTheBackendAndTheSettingsAndSwitchesSurviveARestart() throws Exception {
        main = device.firstStart();
        device.tap(R.id.action_multishelf);
        // Before any region is chosen, the second cover of the first shelf row belongs to the
        // northern paper; the same check after the choice expects the southern one.
        assertTrue(latestIssue(1).findViewById(R.id.imageview_cover).getContentDescription().toString().startsWith("Zeitung Nord"));

        Activity regions = drawer(main, R.id.nav_regions);
        RecyclerView groups = regions.findViewById(R.id.region_recyclerview);
        ViewGroup chips = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.region_chipgroup);
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Each child of the chip group wraps its Chip as its first child; the loop clicks only
            // the chip labelled "Region Süd", and if none matches nothing is clicked and the later
            // summary check fails.
            Chip chip = (Chip) ((ViewGroup) chips.getChildAt(i)).getChildAt(0);
            if (chip.getText().toString().equals("Region Süd")) chip.performClick();
        }
        regions.findViewById(R.id.region_next).performClick();
        device.run();
        assertTrue(regions.isFinishing());

        PreferenceFragment settings = settings(drawer(main, R.id.nav_settings));
        assertTrue(latestIssue(1).findViewById(R.id.imageview_cover).getContentDescription().toString().startsWith("Zeitung Süd")); // the shelf followed the region
        // The region's summary reads as its name followed by its code in parentheses.
        assertEquals("Region Süd (SUED)", settings.findPreference(main.getString(R.string.prefs_category_information_region)).getSummary());
        SwitchPreferenceCompat deletion = settings.findPreference(main.getString(R.string.prefs_category_automatic_delete_switch));
        SwitchPreferenceCompat analytics = settings.findPreference(main.getString(R.string.prefs_category_privacy_mps_analytics_switch));
        // The analytics default is recorded, not assumed, so the check after reopening expects the
        // opposite of it either way.
        boolean analyticsWas = analytics.isChecked();
        deletion.performClick();
        analytics.performClick();
        // callChangeListener only runs the preference's change listener with 10, so the summary
        // check after reopening depends on that listener storing the value.
        settings.findPreference(main.getString(R.string.prefs_category_downloadwarning_size)).callChangeListener(10); // as its picker does
        settings.findPreference(main.getString(R.string.prefs_category_display_preferredviewer)).performClick(); // the article reader
        WorkManager work = WorkManager.getInstance(main);
        // Exactly one entry under each unique work name means each switch scheduled its worker
        // once.
        assertEquals(1, work.getWorkInfosForUniqueWork("StartAutomaticDeletionWorker").get().size());
        assertEquals(1, work.getWorkInfosForUniqueWork(PostDsgvoPermissionWorker.createTag("statistics_mpsanalytics_enabled")).get().size());

        // A new PreferenceActivity builds its fragment from stored values, so these checks fail if
        // the clicks above only changed the old screen.
        PreferenceFragment again = settings(device.open(new Intent(main, PreferenceActivity.class)));
        assertTrue(((SwitchPreferenceCompat) again.findPreference(main.getString(R.string.prefs_category_automatic_delete_switch))).isChecked());
        assertEquals(!analyticsWas, ((SwitchPreferenceCompat) again.findPreference(main.getString(R.string.prefs_category_privacy_mps_analytics_switch))).isChecked());
        assertTrue(again.findPreference(main.getString(R.string.prefs_category_downloadwarning_size)).getSummary().toString().startsWith("10 "));
        assertTrue(((SwitchPreferenceCompat) again.findPreference(main.getString(R.string.prefs_category_display_preferredviewer))).isChecked());
        latestIssue(0).findViewById(R.id.cardView).performClick();
        Intent reader = device.started(); // with no size warning: the issue is far below 10 MB
        // With the preferred-viewer switch turned on above, tapping the first cover starts the
        // article reader with the issue id 3001.
        assertEquals(ArticleReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("3001", reader.getStringExtra("BUNDLE_ISSUE_ID"));
    }

    @Test
    public void theDeveloperPasswordOpensTheIssueDebugInfoAndTheDeveloperScreens() throws Exception {
        main = device.firstStart();
        PreferenceFragment settings = settings(drawer(main, R.id.nav_settings));
        // Seven taps on the version entry bring up the password dialog read just below.
        for (int tap = 0; tap < 7; tap++) settings.findPreference(main.getString(R.string.prefs_category_information_version)).performClick();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ((ViewGroup) password.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getChildAt(0)).setText("DEVELOPER_MODE_PASSWORD");
        // The password is confirmed only after being typed into the dialog's custom view, two view
        // groups deep.
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.run();
        assertTrue(settings.findPreference(main.getString(R.string.prefs_developer_mode)).isVisible());

        main = device.open(new Intent(main, MainActivity.class)); // restarted, with the developer menu
        device.tap(R.id.action_multishelf);
        latestIssue(0).findViewById(R.id.debug_info).performClick();
        Activity debugInfo = device.run();
        assertEquals("3001", ((TextView) debugInfo.findViewById(R.id.issueId)).getText().toString());
        assertEquals("Wochenend-Magazin", ((TextView) debugInfo.findViewById(R.id.mutation)).getText().toString());
        TextView active = debugInfo.findViewById(R.id.issueAdminActive);
        // The label names the action a click would take: at first it offers to set the issue
        // inactive, and each click flips it.
        assertEquals(main.getString(R.string.debug_screen_label_setinactive), active.getText().toString());
        active.performClick();
        device.run();
        assertEquals(main.getString(R.string.debug_screen_label_setactive), active.getText().toString());
        active.performClick(); // and back, for the other tests
        device.run();
        assertEquals(main.getString(R.string.debug_screen_label_setinactive), active.getText().toString());

        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // The count before is kept so the check needs only a rise, whatever notifications earlier
        // steps left.
        int shown = shadowOf(notifications).getAllNotifications().size();
        drawer(main, R.id.dev_menu_notification);
        device.tap(R.id.btn_textnotification2);
        assertTrue(shadowOf(notifications).getAllNotifications().size() > shown);
        String deviceId = new AppPreferences(main).getDeviceId();
        drawer(main, R.id.dev_menu_testrestapi);
        device.tap(R.id.btn_registerdevice);
        // Registering the device again must replace the stored device id.
        assertNotEquals(deviceId, new AppPreferences(main).getDeviceId());
        Activity progress = drawer(main, R.id.dev_menu_animatedProgress);
        device.tap(R.id.btn);
        // One tap of the screen's button sets the bar's progress to 50.
        assertEquals(50, ((CircularProgressBar) progress.findViewById(R.id.progressbar1000)).getProgress());
        drawer(main, R.id.dev_menu_imagecaching);
        assertTrue(device.tap(R.id.btn_clearmemorycache).isFinishing());
    }

    /** An issue of the main screen's first shelf row. */
    private View latestIssue(int position) {
        // Row 0 of the main list holds the carousel; both lookups return null for rows not laid
        // out, so the shelf must be showing first.
        RecyclerView rows = main.findViewById(R.id.recyclerview);
        RecyclerView latest = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview_carousel);
        return latest.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PreferenceFragment settings(Activity screen) {
        // Requires a FragmentActivity whose first fragment is the PreferenceFragment; any other
        // first fragment fails the cast.
        return (PreferenceFragment) ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
    }
}
