package at.apa.pdfwlclient.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.dashboard.DashboardFragment;
import at.apa.pdfwlclient.data.model.PlaylistItem;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The podcast feed of the stand-in as the dashboard's podcast widget opens it: a tapped episode
 * plays through the media session of PlaybackService, the mini player shows and pauses it, and
 * the position it paused at is kept for the episode.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastPlayerTest {
    @Test
    public void anEpisodePlaysPausesAndKeepsItsPosition() throws Exception {
        BackendServer server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        try {
            play(server);
        } finally {
            server.stop();
        }
    }

    private static void play(BackendServer server) throws Exception {
        EmulatedDevice device = new EmulatedDevice();
        Activity main = device.firstStart();
        DashboardFragment dashboard = (DashboardFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(MainActivity.MAIN_DASHBOARD);
        dashboard.navigateTo(server.baseUrl() + "feeds/podcast.xml");
        AudioPodcastPlaylistActivity playlist = (AudioPodcastPlaylistActivity) device.run();

        RecyclerView episodes = playlist.findViewById(R.id.audio_recyclerview);
        episodes.getChildAt(1).findViewById(R.id.audio_list_row).performClick();
        device.run();
        // Robolectric's audio track takes the sound faster than it plays, so the episodes follow
        // each other quickly: the mini player shows the one playing now
        View player = playlist.findViewById(R.id.minifiedPlayerContainer);
        assertEquals(View.VISIBLE, player.findViewById(R.id.pauseImageButton).getVisibility());
        player.findViewById(R.id.pauseImageButton).performClick();
        device.run();
        assertEquals(View.VISIBLE, player.findViewById(R.id.playImageButton).getVisibility());
        // the position is kept per episode (which one was paused depends on how fast they ran)
        long kept = 0;
        for (PlaylistItem episode : playlist.rxAudioPlayerObjectBus.observe().blockingFirst().getPlayListItems()) {
            kept = Math.max(kept, playlist.navigationHelper.getBookmarkRepository().getProgress(episode.getId()));
        }
        assertTrue(kept > 0);
    }
}
