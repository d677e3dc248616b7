package at.apa.pdfwlclient;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.main.MainBaseFragment;
import at.apa.pdfwlclient.start.EmulatedDevice;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The free weekend magazine (3001) of the backend stand-in, opened from the main screen as the
 * shelf and links open it (the app downloads it), for the readers' tests. Each test class runs
 * in a JVM of its own (the app's database and activity tracker are held in static fields).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OpenedMagazine {

    protected BackendServer server;
    protected final EmulatedDevice device = new EmulatedDevice();
    protected Activity main;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        device.close();
        server.stop();
    }

    /** Goes from the first start to the main screen and opens the magazine there. */
    protected Activity openMagazine(String newsItemId) throws Exception {
        main = device.firstStart();
        return openMagazine(main, newsItemId);
    }

    /** Opens the magazine at this article from the main screen and waits for the reader. */
    protected Activity openMagazine(Activity main, String newsItemId) throws Exception {
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainBaseFragment) {
                ((MainBaseFragment) fragment).openIssueWithParameters("3001", null, newsItemId, 0);
                break;
            }
        }
        return device.runLeaving(main);
    }
}
