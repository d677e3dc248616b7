package at.apa.pdfwlclient.ui.audio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The expanded player seeks the paused episode, skips to the next and back to the position kept for it. */
@RunWith(RobolectricTestRunner.class)
public class PodcastSeekTest extends PlayingPodcast {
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
}
