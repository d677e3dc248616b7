package at.apa.pdfwlclient.ui.audio;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import app.dashboard.DashboardFragment;
import at.apa.pdfwlclient.data.model.PlaylistItem;
import at.apa.pdfwlclient.start.RealTimeAudioTrack;
import at.apa.pdfwlclient.ui.main.FromTheStart;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import java.util.List;
import java.util.stream.Collectors;
import org.robolectric.annotation.Config;

/**
 * Tests that play the podcast feed of the stand-in as the dashboard's podcast widget opens it: a
 * tapped episode plays through the media session of PlaybackService, in real time, and the mini
 * player shows and controls it. One test a class: each start of the media service is a process of
 * its own.
 */
@Config(shadows = RealTimeAudioTrack.class)
public abstract class PlayingPodcast extends FromTheStart {
    protected AudioPodcastPlaylistActivity playlist;
    protected List<PlaylistItem> episodes;

    /** Opens the stand-in's podcast from the main screen and taps its first episode. Returns the mini player. */
    protected View playFirstEpisode() throws Exception {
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

    protected void pause(View player) throws Exception {
        player.findViewById(R.id.pauseImageButton).performClick();
        device.run();
    }

    protected static String title(View player) {
        return ((TextView) player.findViewById(R.id.audioCurrentTitleTextView)).getText().toString();
    }

    /** The position of the episode the mini player shows, in ms. */
    protected static long shownPosition(View player) {
        return ((PlayerView) player.findViewById(R.id.playerView)).getPlayer().getCurrentPosition();
    }

    protected long kept(int episode) {
        return playlist.navigationHelper.getBookmarkRepository().getProgress(episodes.get(episode).getId());
    }
}
