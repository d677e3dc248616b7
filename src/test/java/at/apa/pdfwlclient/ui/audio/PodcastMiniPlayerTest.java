/*
 * Plays the first episode, goes back to the main screen, and checks that its mini player shows
 * episode 0 with the pause button. It then pauses and checks that the position stops moving while
 * the device keeps running.
 */
package at.apa.pdfwlclient.ui.audio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back on the main screen, its mini player shows the playing episode and pauses it. */
@RunWith(RobolectricTestRunner.class)
public class PodcastMiniPlayerTest extends PlayingPodcast {
    @Test
    public void theMainScreenShowsThePlayingEpisodeInItsMiniPlayer() throws Exception {
        playFirstEpisode();
        // back returns the activity shown after the back press, which is expected to be the main
        // screen again.
        MainActivity main = (MainActivity) device.back();
        View player = main.findViewById(R.id.minifiedPlayerContainer);
        assertEquals(episodes.get(0).getTitle(), title(player));
        assertEquals(View.VISIBLE, player.findViewById(R.id.pauseImageButton).getVisibility());
        pause(player);
        assertEquals(View.VISIBLE, player.findViewById(R.id.playImageButton).getVisibility());
        // The audio track advances with the wall clock, so if playback were still running this
        // position would move during device.run by more than the 500 ms allowed.
        long paused = shownPosition(player);
        device.run();
        assertEquals(paused, shownPosition(player), 500);
    }
}
