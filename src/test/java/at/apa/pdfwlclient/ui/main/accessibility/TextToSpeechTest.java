package at.apa.pdfwlclient.ui.main.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.start.AndroidKeyStoreStandIn;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import backend.BackendServer;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * An issue downloaded in the background opens in the accessible issue view, which lists its
 * sections; a tapped section plays its articles as a text-to-speech playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {
    @Test
    public void aSectionsArticlesAreReadAloud() throws Exception {
        AndroidKeyStoreStandIn.install();
        BackendServer server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        try {
            EmulatedDevice device = new EmulatedDevice();
            Activity main = device.firstStart();
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                    new RemoteMessage.Builder("sender").addData("content-available", "1").addData("message", "Downloaded").addData("iId", "3001").build());
            device.run();
            Activity issue = device.open(AccessibilityIssueActivity.Companion.createIntent(main, "3001"));
            RecyclerView sections = issue.findViewById(R.id.ressortRecyclerview);
            sections.getChildAt(0).findViewById(R.id.accessibility_issue_ressort_wrapper).performClick();
            Activity playlist = device.run();
            assertEquals(AudioTTSPlaylistActivity.class, playlist.getClass());
            assertNotNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
            System.out.println("spoken: " + shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        } finally {
            server.stop();
        }
    }
}
