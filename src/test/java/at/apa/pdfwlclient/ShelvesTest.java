package at.apa.pdfwlclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.ui.fenlatro.FenlaTroActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import backend.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shelves as a user opens them after the first start: the multishelf rows with the backend
 * stand-in's issues, a row's archive grid (paged, narrowed by the date picker), the sub-issue picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelvesTest {

    private static BackendServer server;
    private EmulatedDevice device;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Through the onboarding to the main screen, then to the tab with this id. */
    private Activity openTab(int tab) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; timber.log.Timber.plant(new timber.log.Timber.DebugTree()); // DEBUG
        device = new EmulatedDevice();
        device.launch();
        for (int page = 0; page < 4; page++) device.tap(R.id.onboarding_next);
        device.tap(R.id.onboarding_later);
        return device.tap(tab);
    }

    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(day.getTime());
    }

    private static RecyclerView row(Activity screen, int index) {
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        return rows.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.recyclerview_carousel);
    }

    private static String date(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textview_date)).getText().toString();
    }

    @Test
    public void multishelfRowsOpenTheirArchiveGridPagedAndNarrowedByDate() throws Exception {
        Activity screen = openTab(R.id.action_multishelf);
        RecyclerView latest = row(screen, 0);
        assertEquals(2, latest.getAdapter().getItemCount()); // newest of each mutation in the region
        assertEquals(daysAgo(0), date(latest, 0));

        ((RecyclerView) screen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.see_all).performClick(); // the archive row's "All"
        screen = device.run();
        assertEquals(FenlaTroActivity.class, screen.getClass());
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        assertEquals(15, grid.getAdapter().getItemCount()); // the first page
        grid.scrollToPosition(14);
        device.run();
        assertEquals(16, grid.getAdapter().getItemCount());

        shadowOf(screen).clickMenuItem(R.id.menu_archive);
        device.run();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -5);
        ((DatePicker) sheet.findViewById(R.id.v4shelf_dialog_archive_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        sheet.findViewById(R.id.positive_button).performClick();
        device.run();
        assertEquals(11, grid.getAdapter().getItemCount()); // up to five days ago
        assertEquals(daysAgo(5), date(grid, 0));
    }

    @Test
    public void anIssueWithSubIssuesOpensThePickerListingThem() throws Exception {
        Activity screen = openTab(R.id.action_multishelf);
        RecyclerView archive = row(screen, 1);
        assertEquals(daysAgo(1), date(archive, 1));
        archive.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardView).performClick();
        device.run();

        DialogFragment picker = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("ShelfSubmutationsDialog_FLAG");
        RecyclerView parts = picker.requireView().findViewById(R.id.submutations_recyclerview);
        assertEquals(2, parts.getAdapter().getItemCount());
        assertEquals("Zeitung Nord Lokalteil", date(parts, 0));
    }

    @Test
    public void theAccessibilityShelfListsTheFirstRowsIssuesUnderTheRegionName() throws Exception {
        MainActivity screen = (MainActivity) openTab(R.id.action_dashboard);
        screen.openTab(MainActivity.MAIN_ACCESSIBILITYSHELF);
        device.run();
        assertEquals("Region Nord", ((TextView) screen.findViewById(R.id.accessibility_header)).getText().toString());
        RecyclerView issues = screen.findViewById(R.id.recyclerview);
        assertEquals(2, issues.getAdapter().getItemCount());
        assertEquals(daysAgo(0), ((TextView) issues.getChildAt(0).findViewById(R.id.accessibility_shelf_issuename)).getText().toString());
    }
}
