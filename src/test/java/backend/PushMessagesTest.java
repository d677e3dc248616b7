package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.config.AppPreferences;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.start.AndroidKeyStoreStandIn;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import com.google.firebase.messaging.RemoteMessage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push messages after a first start, handed to the app's messaging service as Firebase would:
 * each type gives its notification (a background push first downloads its issue), a tap on the
 * notification opens the type's screen, and a new token reaches the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private final Backend backend = new Backend(System::currentTimeMillis);
    private BackendServer server;
    private EmulatedDevice device;
    private MyFirebaseMessagingService service;
    private final NotificationManager notifications =
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreStandIn.install();
    }

    @Before
    public void firstStart() throws Exception {
        server = new BackendServer(backend).start(BackendServer.DEFAULT_PORT);
        device = new EmulatedDevice();
        device.firstStart();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eachTypeGivesItsNotificationWhoseTapOpensItsScreen() throws Exception {
        receive("notifType", "messageType", "message", "Alert");
        receive("notifType", "issueType", "message", "Issue", "iId", "1001");
        receive("notifType", "liveContentType", "message", "Live");
        receive("notifType", "issueType", "message", "No issue id"); // no iId: no notification
        receive("content-available", "1", "message", "Downloaded", "iId", "3001");
        List<String> channels = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (n.extras.get(Notification.EXTRA_TEXT) != null) channels.add(n.getChannelId() + ": " + n.extras.get(Notification.EXTRA_TEXT));
        }
        Collections.sort(channels);
        assertEquals(List.of("channel_Alerts: Alert", "channel_Background downloads: Downloaded",
                "channel_Issue downloads: Issue", "channel_Live content: Live"), channels);
        assertEquals("[ISSUE_BG_DOWNLOAD_BEGIN, ISSUE_BG_DOWNLOAD_END]",
                backend.statsEvents.stream().map(e -> e.get("eventType").getAsString()).toList().toString());

        service.onNewToken("token-2");
        device.run();
        String deviceId = new AppPreferences(RuntimeEnvironment.getApplication()).getDeviceId();
        assertEquals("token-2", backend.getDevice(deviceId).get("pushToken").getAsString());

        Activity screen = tap(find("Alert"));
        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen = tap(receive("notifType", "messageType", "message", "Link", "weblinkUrl", server.baseUrl() + "web/info"));
        assertEquals(InAppWebViewActivity.class, screen.getClass());

        tap(find("Issue")); // the sheet
        assertEquals(1, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview)).getChildCount());

        screen = tap(find("Live"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.run();
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_LIVECONTENT).isVisible());
    }

    private Notification receive(String... data) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender");
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        service.onMessageReceived(message.build());
        device.run();
        return find(data[3]);
    }

    private Notification find(String text) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT)))) return n;
        }
        return null;
    }

    private Activity tap(Notification notification) throws Exception {
        return device.open(shadowOf(notification.contentIntent).getSavedIntent());
    }
}
