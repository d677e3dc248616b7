package at.apa.pdfwlclient.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tapped episode plays, the mini player pauses it, and the position it paused at is kept for it. */
@RunWith(RobolectricTestRunner.class)
public class PodcastPlayerTest extends PlayingPodcast {
    @Test
    public void anEpisodePlaysPausesAndKeepsItsPosition() throws Exception {
        View player = playFirstEpisode();
        assertEquals(View.VISIBLE, player.findViewById(R.id.pauseImageButton).getVisibility());
        pause(player);
        assertEquals(View.VISIBLE, player.findViewById(R.id.playImageButton).getVisibility());
        assertTrue(kept(0) > 0);
        assertEquals(shownPosition(player), kept(0), 1000);
    }
}
