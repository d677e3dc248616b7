/*
 * Opens the app on the emulated device from OpenedMagazine and checks the bottom sheets it shows
 * as QuadaVanDialogFragment instances. Each test first sets up state: thirty issue rows in the
 * Room database, the server's maintenance text, or a magazine opened at an article. It then finds
 * the sheet through the screen's fragment manager with sheet, checks its text and presses its
 * positive button. Finally it checks what that press starts, or that the sheet is gone.
 */
package app.quadavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;

import app.config.AppPreferences;
import at.apa.pdfwlclient.OpenedMagazine;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The guidance and maintenance sheets where the app opens them: the automatic-deletion offer once
 * 30 issues are downloaded, the maintenance sheet while the backend is in maintenance, the
 * article reader's icons on its first opening.
 */
public class GuidanceSheetsTest extends OpenedMagazine {

    /**
     * Returns the first QuadaVanDialogFragment among the screen's support fragments, or null when
     * none is attached, which is what the tests assert after a dismissal. The cast fails for a
     * screen that is not an AppCompatActivity.
     */
    private static QuadaVanDialogFragment sheet(Activity screen) {
        for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuadaVanDialogFragment) return (QuadaVanDialogFragment) fragment;
        }
        return null;
    }

    @Test
    public void thirtyDownloadedIssuesOfferTheAutomaticDeletionWhichTheAcceptSwitchesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Inserts ids 91 to 930, each dated saved × 60 000 ms, so the thirty rows are distinct and
        // ordered. They exist before the first start, and the offer's text must report "30
        // issues".
        for (int saved = 1; saved <= 30; saved++) {
            MpsRoomDb.Companion.getDatabase(app).issueDao().insert(new Issue("9" + saved, 0L, true, true, new Date(saved * 60_000L), false, null, null, null, null, null, null, null));
        }
        Activity main = device.firstStart();
        QuadaVanDialogFragment offer = sheet(main);
        assertTrue(((TextView) offer.getDialog().findViewById(R.id.tv_tooltip_text)).getText().toString().contains("30 issues"));
        // Accepting the offer must lead to the settings screen and store the automatic-deletion
        // preference. device.run returns the screen on top once the looper is idle.
        offer.getDialog().findViewById(R.id.positive_button).performClick();
        assertEquals(PreferenceActivity.class, device.run().getClass());
        assertTrue(new AppPreferences(app).isAutomaticDeletionEnabled());
        device.launch(); // the next start schedules the automatic deletion
        // One work info under the unique name "StartAutomaticDeletionWorker" shows the relaunch
        // enqueued the deletion.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("StartAutomaticDeletionWorker").get().size());
    }

    @Test
    public void theBackendsMaintenanceOpensTheSheetWhoseOkShowsTheStatusPage() throws Exception {
        Activity main = device.firstStart();
        // The maintenance text is set only after the first start, so only the tab tap that follows
        // meets it.
        server.setMaintenance("Wartungsarbeiten");
        device.tap(R.id.action_multishelf);
        QuadaVanDialogFragment maintenance = sheet(main);
        assertEquals(main.getString(R.string.quadavan_maintenance_text),
                ((TextView) maintenance.getDialog().findViewById(R.id.tv_tooltip_text)).getText().toString());
        maintenance.getDialog().findViewById(R.id.positive_button).performClick();
        // The OK button starts an ACTION_VIEW intent for the server's status path, not a screen of
        // the app. getNextStartedActivity takes it off the shadow application's queue.
        Intent status = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, status.getAction());
        assertEquals(server.baseUrl() + "device/rest/status", status.getDataString());
        // Idling lets the dismissal finish before the check that no sheet is left.
        device.run();
        assertNull(sheet(main));
    }

    @Test
    public void theArticleReaderShowsItsIconsOnItsFirstOpening() throws Exception {
        // Opens article 30011 of magazine 3001 through OpenedMagazine, which returns once the
        // reader has replaced the main screen.
        Activity reader = openMagazine("30011");
        assertEquals(ArticleReaderActivity.class, reader.getClass());
        QuadaVanDialogFragment icons = sheet(reader);
        // The icons sheet pages through a ViewPager, and the title on its first page must be the
        // reader's content-menu string.
        ViewPager pages = icons.getDialog().findViewById(R.id.quadavan_viewpager);
        assertEquals(reader.getString(R.string.articlereader_menu_content),
                ((TextView) pages.getChildAt(0).findViewById(R.id.quadavan_title)).getText().toString());
        icons.getDialog().findViewById(R.id.positive_button).performClick();
        device.run();
        assertNull(sheet(reader));
    }
}
