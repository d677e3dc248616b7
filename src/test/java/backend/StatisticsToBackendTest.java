package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.main.MainBaseFragment;

import app.config.AppPreferences;
import app.util.ActivityTracker;
import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.start.AndroidKeyStoreStandIn;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import com.google.gson.JsonElement;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The statistics of a first start, as the app sends them to the stand-in: the consent given in
 * the onboarding (PostDsgvoPermissionWorker) and the events of the in-house tracker (the start,
 * opening an issue and reading an article), stored on the device and sent when the app comes back
 * to the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsToBackendTest {
    private final Backend backend = new Backend(System::currentTimeMillis);
    private BackendServer server;

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eventsAreSentOnceAndStopWithTheConsent() throws Exception {
        server = new BackendServer(backend).start(BackendServer.DEFAULT_PORT);
        EmulatedDevice device = new EmulatedDevice();
        device.firstStart();
        APAWlApp app = (APAWlApp) RuntimeEnvironment.getApplication();

        backgroundAndForeground(app, device);
        int sent = backend.trackerEvents.size();
        JsonElement last = backend.trackerEvents.get(sent - 1);
        assertEquals("OpenDashBoard", last.getAsJsonObject().get("eventName").getAsString());
        String deviceId = last.getAsJsonObject().get("deviceId").getAsString();
        assertEquals(Map.of("statistics_mpsanalytics_enabled", true, "crashlytics_enabled", true), backend.consentOf(deviceId));
        backgroundAndForeground(app, device); // the store was emptied: nothing is sent twice
        assertEquals(sent, backend.trackerEvents.size());

        Activity main = device.tap(R.id.action_multishelf);
        readTheMagazine(main, device);
        backgroundAndForeground(app, device);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (JsonElement event : backend.trackerEvents.subList(sent, backend.trackerEvents.size())) names.add(event.getAsJsonObject().get("eventName").getAsString());
        assertTrue(names.toString(), names.contains("IssueOpen") && names.contains("OpenArticleViewer"));
        sent = backend.trackerEvents.size();

        new AppPreferences(app).setMpsAnalyticsLoggingEnabled(false); // as the settings' switch
        readTheMagazine(main, device);
        backgroundAndForeground(app, device);
        assertEquals(sent, backend.trackerEvents.size());
    }

    /** Opens the magazine at an article, as a shelf or link opens it. */
    private static void readTheMagazine(Activity main, EmulatedDevice device) throws Exception {
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainBaseFragment) ((MainBaseFragment) fragment).openIssueWithParameters("3001", null, "30011", 0);
        }
        device.run();
    }

    private static void backgroundAndForeground(APAWlApp app, EmulatedDevice device) throws Exception {
        app.onAppStateChanged(ActivityTracker.AppState.BACKGROUND);
        app.onAppStateChanged(ActivityTracker.AppState.FOREGROUND);
        device.run();
    }
}
