/*
 * Declares one injection entry point per screen class, each taking an already created instance so
 * that an implementation can fill in its dependencies. Most entries share the name inject and
 * differ only in parameter type. Java picks among these overloads at compile time from the
 * argument's declared type, not its runtime class.
 */
package app.di;

import accessibility.AccessibilityShelfFragment;
import app.bookmarks.BookmarksFragment;
import app.dashboard.DashboardFragment;
import app.livecontent2.LiveContentFragment;
import app.livecontent2.LiveContentWebViewFragment;
import app.login.LoginFragment;
import app.login.NativeAuthFragment;
import app.mivovik.ShelfSubmutationsDialog;
import app.newsticker.NewsTickerFragment;
import app.newsticker.NewsTickerItemFragment;
import app.onboarding.OnboardingTalvaZoFragment;
import app.personal.PersonalFragment;
import app.region.RegionsFragment;
import app.talvazo.TalvaZoFragment;
import app.ui.multishelf.MultishelfFragment;
import app.zalnolor.ZalnoLorFragment;
import appauth.AppAuthFragment;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;
import app.audio.podcast.AudioPodcastListFragment;
import app.onboarding.OnboardingView;
import audio.shared.BaseAudioPlayerFragment;
import audio.shared.AudioSharedWrapperFragment;
import audio.shared.BaseAudioListFragment;
import audioplayer.AudioPlayerFragment;
import audioplayer.AudioTTSPlayerFragment;
import audioplayer.AudioTTSSettingsFragment;
import fenlatro.FenlaTroFragment;
import login.OnboardingLoginFragment;
import onboarding.OnboardingVersionFragment;
import onboarding.privacy.OnboardingPrivacyFragment;
import welcome.NavigationModule;

/**
 * Injects the fragments of one screen.
 */
public interface FragmentInjector {
    void inject(BookmarksFragment fragment);

    void inject(DashboardFragment fragment);

    void inject(PersonalFragment fragment);

    void inject(MultishelfFragment fragment);

    void inject(ZalnoLorFragment fragment);

    void inject(FenlaTroFragment fragment);

    void inject(LiveContentFragment fragment);

    void inject(LiveContentWebViewFragment fragment);

    void inject(LoginFragment fragment);

    void inject(NativeAuthFragment fragment);

    void inject(NewsTickerFragment fragment);

    void inject(NewsTickerItemFragment fragment);

    void inject(RegionsFragment fragment);

    void inject(TalvaZoFragment fragment);

    void inject(AppAuthFragment fragment);

    /**
     * The caller's declared type decides whether this overload or a narrower one runs. If a
     * reference is typed as BaseAudioPlayerFragment, this overload is chosen even when the object
     * is more specific.
     */
    void inject(BaseAudioPlayerFragment fragment);

    void inject(AudioPlayerFragment fragment);

    void inject(AudioPodcastListFragment fragment);

    void inject(AudioTTSPlayerFragment fragment);

    void inject(AudioTTSSettingsFragment fragment);

    void inject(OnboardingPrivacyFragment fragment);

    void inject(OnboardingTalvaZoFragment fragment);

    void inject(OnboardingVersionFragment fragment);

    /**
     * The parameter is named fragment, but the accepted types here and for NavigationModule are
     * whatever classes the imports name. Any instance of that type can be passed.
     */
    void inject(OnboardingView fragment);

    void inject(OnboardingLoginFragment fragment);

    void inject(NavigationModule fragment);

    void inject(AccessibilityShelfFragment fragment);

    void inject(ShelfSubmutationsDialog dialog);

    /**
     * These three entries have distinct names instead of overloading inject. A caller must
     * therefore choose the method by name, and the argument's type alone never selects them.
     */
    void injectWrapperFragment(AudioSharedWrapperFragment fragment);

    void injectPlaylistFragment(BaseAudioListFragment fragment);

    void injectPreferenceFragment(PreferenceFragment fragment);
}
