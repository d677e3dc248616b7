package at.apa.pdfwlclient.ui.main.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.start.AndroidKeyStoreStandIn;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.start.LinkedMediaSessions;
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import backend.BackendServer;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * An issue downloaded in the background opens in the accessible issue view, which lists its
 * sections; a tapped section plays its articles as a text-to-speech playlist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LinkedMediaSessions.Session.class, LinkedMediaSessions.Controller.class})
public class TextToSpeechTest {
    @Test
    public void aSectionsArticlesAreReadAloud() throws Exception {
        AndroidKeyStoreStandIn.install();
        BackendServer server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        try {
            EmulatedDevice device = new EmulatedDevice();
            device.speechServices();
            Activity main = device.firstStart();
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                    new RemoteMessage.Builder("sender").addData("content-available", "1").addData("message", "Downloaded").addData("iId", "3001").build());
            device.run();
            Activity issue = device.open(AccessibilityIssueActivity.Companion.createIntent(main, "3001"));
            RecyclerView sections = issue.findViewById(R.id.ressortRecyclerview);
            sections.getChildAt(0).findViewById(R.id.accessibility_issue_ressort_wrapper).performClick();
            Activity playlist = device.run();
            assertEquals(AudioTTSPlaylistActivity.class, playlist.getClass());
            // the section's two articles one after the other (the shadow's engine speaks at once)
            List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
            assertEquals(2, spoken.size());
            assertTrue(spoken.get(0).contains("Theater zeigt eine neue Komödie"));
            assertTrue(spoken.get(1).contains("Schule erhält neue Tablets"));
            device.tap(R.id.tts_btn_skip_previous); // back to the first, which goes on to the next
            spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
            assertEquals(spoken.subList(0, 2), spoken.subList(2, 4));
        } finally {
            server.stop();
        }
    }
}
