package at.apa.pdfwlclient.ui.audio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import app.dashboard.DashboardFragment;
import at.apa.pdfwlclient.data.model.PlaylistItem;
import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.ui.main.FromTheStart;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The podcast feed of the stand-in as the dashboard's podcast widget opens it: a tapped episode
 * plays through the media session of PlaybackService, in real time, and the mini player shows and
 * controls it, on the playlist and on the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastPlayerTest extends FromTheStart {
    private AudioPodcastPlaylistActivity playlist;
    private List<PlaylistItem> episodes;

    @After
    public void endMediaSessions() throws Exception {
        EmulatedDevice.endMediaSessions();
    }

    @Test
    public void anEpisodePlaysPausesAndKeepsItsPosition() throws Exception {
        View player = playFirstEpisode();
        assertEquals(View.VISIBLE, player.findViewById(R.id.pauseImageButton).getVisibility());
        pause(player);
        assertEquals(View.VISIBLE, player.findViewById(R.id.playImageButton).getVisibility());
        assertEquals(shownPosition(player), kept(0), 1000);
    }

    @Test
    public void pausedTheEpisodeSeeksAndSkipsToTheNextAndBackToItsPosition() throws Exception {
        View player = playFirstEpisode();
        pause(player);
        long paused = shownPosition(player);
        device.tap(R.id.audio_btn_forward_10_seconds_or_50_chars);
        assertEquals(paused + 10_000, shownPosition(player), 500);

        device.tap(R.id.audio_btn_skip_next);
        assertEquals(episodes.get(1).getTitle(), title(player));
        assertEquals(0, shownPosition(player));
        // the position sought to is kept for the episode it was left at
        assertEquals(paused + 10_000, kept(0), 500);

        device.tap(R.id.audio_btn_skip_previous);
        assertEquals(episodes.get(0).getTitle(), title(player));
        assertEquals(paused + 10_000, shownPosition(player), 500);
        assertEquals(View.VISIBLE, player.findViewById(R.id.playImageButton).getVisibility());
    }

    @Test
    public void theMainScreenShowsThePlayingEpisodeInItsMiniPlayer() throws Exception {
        playFirstEpisode();
        MainActivity main = (MainActivity) device.back();
        View player = main.findViewById(R.id.minifiedPlayerContainer);
        assertEquals(episodes.get(0).getTitle(), title(player));
        assertEquals(View.VISIBLE, player.findViewById(R.id.pauseImageButton).getVisibility());
        pause(player);
        assertEquals(View.VISIBLE, player.findViewById(R.id.playImageButton).getVisibility());
        long paused = shownPosition(player);
        device.run();
        assertEquals(paused, shownPosition(player), 500);
    }

    /** Opens the stand-in's podcast from the main screen and taps its first episode. Returns the mini player. */
    private View playFirstEpisode() throws Exception {
        device.realTimeAudio();
        Activity main = device.firstStart();
        DashboardFragment dashboard = (DashboardFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(MainActivity.MAIN_DASHBOARD);
        dashboard.navigateTo(server.baseUrl() + "feeds/podcast.xml");
        playlist = (AudioPodcastPlaylistActivity) device.run();
        episodes = playlist.rxAudioPlayerObjectBus.observe().blockingFirst().getPlayListItems().stream()
                .filter(item -> !item.isSection()).collect(Collectors.toList());

        RecyclerView list = playlist.findViewById(R.id.audio_recyclerview);
        list.getChildAt(1).findViewById(R.id.audio_list_row).performClick();
        device.run();
        return playlist.findViewById(R.id.minifiedPlayerContainer);
    }

    private void pause(View player) throws Exception {
        player.findViewById(R.id.pauseImageButton).performClick();
        device.run();
    }

    private static String title(View player) {
        return ((TextView) player.findViewById(R.id.audioCurrentTitleTextView)).getText().toString();
    }

    /** The position of the episode the mini player shows, in ms. */
    private static long shownPosition(View player) {
        return ((PlayerView) player.findViewById(R.id.playerView)).getPlayer().getCurrentPosition();
    }

    private long kept(int episode) {
        return playlist.navigationHelper.getBookmarkRepository().getProgress(episodes.get(episode).getId());
    }
}
