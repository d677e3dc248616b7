/*
 * Walks the shelves on the emulated device after the first start and checks them against the
 * backend server's issues. It covers the multishelf rows, the archive grid and the date picker,
 * the sub-issue picker and the accessibility shelf, as well as free and paid downloads, deletion
 * from the personal list and the automatic-deletion worker. The small helpers find rows, dates and
 * cards by view id, and nextStartedScreen polls for the intents the app starts. provided reads
 * objects out of the app's component by reflection, for the tests that call the download code
 * directly.
 */
package at.apa.pdfwlclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.main.FromTheStart;
import app.config.AppPreferences;
import app.content.ContentGroupWithLoadableItems;
import app.content.LoadableItem;
import app.data.DataManager;
import app.download.DownloadProgress;
import app.download.ProgressTracker;
import app.data.dao.IssueDao;
import app.main.IssueAdapter;
import app.bus.RxProgressBus;
import app.issue.DownloadInfoWrapper;
import app.issue.IssueDownloadCallbacks;
import app.issue.IssueDownloader;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.fenlatro.FenlaTroActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import backend.BackendServer;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shelves as a user opens them after the first start: the multishelf rows with the backend
 * stand-in's issues, a row's archive grid (paged, narrowed by the date picker), the sub-issue picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelvesTest extends FromTheStart {

    @After
    public void leaveTheApp() {
        device.close();
    }

    /** Through the onboarding to the main screen, then to the tab with this id. */
    private Activity openTab(int tab) throws Exception {
        return openTab(tab, null, null);
    }

    /** The same, logging in on the onboarding's login page when a user is given. */
    private Activity openTab(int tab, String user, String password) throws Exception {
        if (user == null) device.firstStart();
        else device.firstStart(user, password);
        // Tab 0 means staying on the screen the first start ends on: device.run only idles and
        // returns it. Any other id is tapped.
        return tab == 0 ? device.run() : device.tap(tab);
    }

    private static String daysAgo(int days) {
        // Today minus the given days, formatted dd.MM.yyyy as the shelf date views show it.
        // daysAgo(0) is today, and Calendar.add rolls back across month and year ends.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(day.getTime());
    }

    /**
     * Takes the outer list's holder at index, then its carousel. The holder must be laid out,
     * because findViewHolderForAdapterPosition returns null otherwise and this throws.
     */
    private static RecyclerView row(Activity screen, int index) {
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        return rows.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.recyclerview_carousel);
    }

    /**
     * Reads the date view of a laid-out item. In the sub-issue picker the same id holds the part's
     * name.
     */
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
        // The "All" tap starts FenlaTroActivity, and run returns it once the looper is idle.
        screen = device.run();
        assertEquals(FenlaTroActivity.class, screen.getClass());
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        grid.scrollToPosition(14); // the end of the first page loads the next one
        device.run();
        assertEquals(16, grid.getAdapter().getItemCount()); // and no loading row is left
        // Position 15, the last of the 16 items, is dated fifteen days back.
        assertEquals(daysAgo(15), date(grid, 15));

        shadowOf(screen).clickMenuItem(R.id.menu_archive);
        device.run();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Five days back. DatePicker.updateDate takes a zero-based month, which Calendar.MONTH
        // already is.
        day.add(Calendar.DATE, -5);
        ((DatePicker) sheet.findViewById(R.id.v4shelf_dialog_archive_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        sheet.findViewById(R.id.positive_button).performClick();
        device.run();
        assertEquals(11, grid.getAdapter().getItemCount()); // up to five days ago, all on one page
        // Narrowing starts the grid at the chosen day. Five days back down to fifteen days back is
        // 11 days, matching the 11 items.
        assertEquals(daysAgo(5), date(grid, 0));
    }

    @Test
    public void anIssueWithSubIssuesOpensThePickerListingThem() throws Exception {
        Activity screen = openTab(R.id.action_multishelf);
        // Row 1 is the archive row. Its item at position 1, dated yesterday, is the issue with
        // parts.
        RecyclerView archive = row(screen, 1);
        assertEquals(daysAgo(1), date(archive, 1));
        archive.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardView).performClick();
        device.run();

        // The picker is looked up by its tag. requireView throws while it has no view, so the run
        // above must come first.
        DialogFragment picker = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("ShelfSubmutationsDialog_FLAG");
        RecyclerView parts = picker.requireView().findViewById(R.id.submutations_recyclerview);
        assertEquals(2, parts.getAdapter().getItemCount());
        assertEquals("Zeitung Nord Lokalteil", date(parts, 0));
    }

    @Test
    public void theAccessibilityShelfListsTheFirstRowsIssuesUnderTheRegionName() throws Exception {
        MainActivity screen = (MainActivity) openTab(R.id.action_dashboard);
        AccessibilityManager talkBack = screen.getSystemService(AccessibilityManager.class);
        shadowOf(talkBack).setEnabled(true);
        shadowOf(talkBack).setTouchExplorationEnabled(true); // TalkBack goes on: the app offers its accessibility mode
        device.run();
        // The accessibility offer is the latest dialog. Its first entry is chosen with
        // performItemClick, given a view from the adapter as a real tap would supply.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0); // "now"
        device.run();
        View shelf = screen.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_ACCESSIBILITYSHELF).requireView();
        assertEquals("Region Nord", ((TextView) shelf.findViewById(R.id.accessibility_header)).getText().toString());
        RecyclerView issues = shelf.findViewById(R.id.recyclerview);
        assertEquals(2, issues.getAdapter().getItemCount());
        // getChildAt(0) is the first attached child, which is position 0 while the list sits at
        // its top.
        assertEquals(daysAgo(0), ((TextView) issues.getChildAt(0).findViewById(R.id.accessibility_shelf_issuename)).getText().toString());
    }

    /** The next screen the app starts, as the app asks for it (the readers are other screens' jobs). */
    private static Intent nextStartedScreen() throws InterruptedException {
        // Up to 300 rounds of 100 ms real sleep plus 100 ms of idling the main looper, so work on
        // other threads can finish; it fails after about 30 s. Each call consumes the intent it
        // returns, so the next call waits for a newer one.
        for (int wait = 0; wait < 300; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("no screen started");
    }

    private static void tapIssue(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
    }

    @Test
    public void aFreeIssueDownloadsAndOpensAgainOfflineAPaidOneAsksForALogin() throws Exception {
        RecyclerView latest = row(openTab(R.id.action_multishelf), 0);
        tapIssue(latest, 0); // the free weekend magazine
        Intent reader = nextStartedScreen();
        assertEquals("3001", reader.getStringExtra("BUNDLE_ISSUE_ID"));
        // The download leaves the issue's files under files/issues/3001.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "issues/3001").isDirectory());
        device.run(); // the rest of its download settles before the next tap

        tapIssue(latest, 1); // today's northern paper, with no subscription
        Intent login = nextStartedScreen();
        assertEquals(AuthActivity.class.getName(), login.getComponent().getClassName());
        // The login screen carries the id of the issue that was tapped.
        assertEquals("1004", login.getStringExtra("BUNDLE_ISSUE_ID"));

        // With the server down, the same tap must open 3001 from the database. finally starts a
        // server on the same port again, so server holds a running one whatever the assertions do.
        server.stop();
        try {
            tapIssue(latest, 0);
            reader = nextStartedScreen();
            assertEquals("3001", reader.getStringExtra("BUNDLE_ISSUE_ID"));
            assertTrue(reader.getBooleanExtra("BUNDLE_OPENFROMDATABASE", false));
        } finally {
            server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        }
    }

    @Test
    public void myIssuesListsTheDownloadedIssueAndDeletesItWithItsRowsAndFiles() throws Exception {
        tapIssue(row(openTab(R.id.action_multishelf), 0), 0);
        // The started reader is discarded. The wait only makes sure the download got far enough
        // for the app to open the issue.
        nextStartedScreen();
        MainActivity screen = (MainActivity) device.tap(R.id.action_personal);
        View personal = screen.getSupportFragmentManager().findFragmentByTag("MAIN_PERSONAL").requireView();
        RecyclerView mine = personal.findViewById(R.id.recyclerview);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals(daysAgo(0), date(mine, 0));

        // A long press starts the edit mode whose menu holds the delete action. The alert's
        // positive button confirms it.
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performLongClick();
        device.tap(R.id.menu_edit_delete_issues);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.run();
        assertEquals(0, mine.getAdapter().getItemCount());
        // Deletion must remove both the issue's Room row and its files directory, not only the
        // list entry.
        MpsRoomDb db = MpsRoomDb.Companion.getDatabase(screen);
        assertNull(db.issueDao().findById("3001"));
        assertFalse(new File(screen.getFilesDir(), "issues/3001").exists());
    }

    @Test
    public void paidIssuesOpenOneAfterAnotherAfterASubscriptionLogin() throws Exception {
        Activity main = openTab(R.id.action_multishelf, "abo@example.org", "abo123");
        // Synchronized because the subscription may add from a thread other than the test thread
        // that reads the list at the end.
        List<Float> progress = Collections.synchronizedList(new ArrayList<>());
        ((IssueAdapter) row(main, 1).getAdapter()).progressBus.getEvents()
                .subscribe(event -> event.getProgress().values().forEach(entry -> progress.add(entry.progress)));
        String[] issues = {"1004", "1001", "1103", "1104", "1105"};
        int[] positions = {0, 2, 3, 4, 5}; // in the archive row (1002, which has parts, at 1)
        for (int i = 0; i < issues.length; i++) {
            // The carousel and the outer list are both scrolled so the target holder is laid out
            // before the tap. row(main, 1) is read again on each pass.
            row(main, 1).scrollToPosition(positions[i]);
            ((RecyclerView) main.findViewById(R.id.recyclerview)).scrollToPosition(1); // the archive row in view
            device.run();
            tapIssue(row(main, 1), positions[i]);
            // runLeaving returns once a screen other than main is on top, here the PDF reader.
            // back returns to main for the next issue.
            Activity reader = device.runLeaving(main);
            assertEquals(PDFReaderActivity.class, reader.getClass());
            assertEquals(issues[i], reader.getIntent().getStringExtra("BUNDLE_ISSUE_ID"));
            device.back();
        }
        assertTrue(Collections.max(progress) <= 100); // the download ends at 100 %, when its last zip is in
    }

    /** What the app's component provides under this name. */
    @SuppressWarnings("unchecked")
    private static <T> T provided(String name) throws Exception {
        // Reaches the app component through APAWlApp and reads the provider field with the given
        // name by reflection. A name that is not a declared field of the component's class throws
        // NoSuchFieldException.
        Object component = ((APAWlApp) RuntimeEnvironment.getApplication()).getAppComponent();
        Field provider = component.getClass().getDeclaredField(name);
        provider.setAccessible(true);
        return ((app.inject.Provider<T>) provider.get(component)).get();
    }

    @Test
    public void aSectionFetchedBeforeItsIssuesRowsExistTakesBackTheBytesItCounted() throws Exception {
        device.firstStart();
        // The issue's details are fetched from the server and turned into a content group with
        // loadable items. The tracker registers the group so that progress counts its bytes.
        DataManager data = provided("dataManagerProvider");
        ContentGroupWithLoadableItems magazine = data.buildIssueWithDownloads(
                data.getIssueDetails("3001", provided("loginHelperProvider")).blockingGet(), false);
        DownloadProgress progress = ((ProgressTracker) provided("progressTrackerProvider")).register(magazine, false);
        // The first loadable item of type section. get throws if the issue has none.
        LoadableItem section = magazine.getLoadableItems().stream().filter(item -> item.getType().equals("section")).findFirst().get();

        ((app.download.DownloadManager) provided("fileDownloaderProvider")).download(section).test()
                .assertError(NullPointerException.class); // read, unpacked, but no section row to parse it into
        // The bytes counted while fetching the section are taken back on the error, so the
        // downloaded total is 0 again.
        assertEquals(0L, (long) progress.getDownloaded());
    }

    @Test
    public void anIssueWhoseDownloadEndsBeforeItIsReadableStillOpens() throws Exception {
        device.firstStart();
        DataManager data = provided("dataManagerProvider");
        List<String> ready = new ArrayList<>();
        ((IssueDownloader) provided("issueDownloaderProvider")).download(new DownloadInfoWrapper(
                data.getIssueDetails("3001", provided("loginHelperProvider")).blockingGet(), false), new IssueDownloadCallbacks() {
            @Override public void onIssueReady(Issue issue) { ready.add(issue.getId()); }
            @Override public void onDownloadFinished(String issueId) { }
        });
        Thread.sleep(500); // the downloader subscribes to its buses
        Hashtable<String, RxProgressBus.ProgressEntry> all = new Hashtable<>();
        // One entry of 100 for issue 3001, wrapped in an event as the bus carries it, sent before
        // the issue's rows are saved.
        all.put("3001", new RxProgressBus.ProgressEntry(100f, false));
        ((RxProgressBus) provided("rxProgressBusProvider")).send(new RxProgressBus.ProgressEvent(all)); // its last zip in before its rows are saved
        device.run();
        // onIssueReady must run exactly once, for 3001, even though the progress reached 100
        // first.
        assertEquals(List.of("3001"), ready);
    }

    @Test
    public void theAutomaticDeletionKeepsTheSetNumberOfNewestIssues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IssueDao issues = MpsRoomDb.Companion.getDatabase(app).issueDao();
        for (int saved = 1; saved <= 4; saved++) {
            // Ids 101 to 104, dated one to four minutes after the epoch, so a higher id is a newer
            // issue.
            issues.insert(new Issue("10" + saved, 0L, true, true, new Date(saved * 60_000L), false, null, null, null, null, null, null, null));
        }
        // Keeping two means the worker must delete the two oldest, 101 and 102.
        new AppPreferences(app).setAutomaticDeletionNumber(2);
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(StartAutomaticDeletionWorker.class));
        // Up to 100 rounds of 100 ms sleep and looper idling, stopping as soon as at most two rows
        // are left while the worker runs.
        for (int wait = 0; wait < 100 && issues.getAll().size() > 2; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<String> kept = new ArrayList<>();
        for (Issue issue : issues.getAll()) kept.add(issue.getId());
        assertEquals(List.of("103", "104"), kept);
    }
}
