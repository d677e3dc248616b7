package app.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.audio.podcast.AudioPodcastListFragment;
import app.di2.AppModule;
import app.di2.FragmentModule;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver;
import audioplayer.AudioPlayerFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The graph is built over a plain Application, as APAWlApp builds it in onCreate
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaggerAppComponentTest {

    {
        try { // APAWlApp initialises WorkManager on demand; the plain Application does not
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            // an earlier test of this class did
        }
    }

    private final AppInjector component = DaggerAppComponent.builder()
            .appModule(new AppModule(RuntimeEnvironment.getApplication()))
            .build();

    @Test
    public void everyReceiverGetsTheOneTracker() {
        SharingReceiver first = new SharingReceiver();
        SharingReceiver second = new SharingReceiver();
        component.inject(first);
        component.inject(second);

        assertNotNull(first.statisticManager);
        assertSame(first.statisticManager, second.statisticManager);
    }

    @Test
    public void playlistFragmentsGetThePlayerOfTheirKindFromAnyScreenFactory() {
        AudioPodcastListFragment podcasts = new AudioPodcastListFragment();
        AudioPlayerFragment speech = new AudioPlayerFragment();
        component.getComponentFactory().createFragmentInjector(new FragmentModule(podcasts)).injectPlaylistFragment(podcasts);
        component.configPersistentComponent().createFragmentInjector(new FragmentModule(speech)).injectPlaylistFragment(speech);

        assertNotNull(podcasts.audioPlayer);
        assertNotNull(speech.ttsPlayer);
        assertSame(podcasts.dateUtil, speech.dateUtil);
    }
}
