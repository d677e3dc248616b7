/*
 * Declares one injection method for each activity, hosted view, dashboard widget and developer
 * screen that the per-screen graph fills. The implementation inside the application component sets
 * each target's fields from shared app-wide instances and from objects built for that activity.
 * Every activity method first runs the common base-activity injection, and every widget method
 * first runs the common widget injection. Methods are either overloads named inject or named after
 * their type, and Java picks an overload by the argument's declared type, so a caller must pass
 * the type it means.
 */
package app.di;

import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity;
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilitySettingsActivity;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilityView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.fenlatro.FenlaTroActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesList;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewTopArticle;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.settings.views.CustomImageViewPreference;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.talvazo.TalvaZoActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;

/**
 * Injects one activity and the views it hosts.
 */
public interface ActivityInjector {
    void inject(ArticleReaderActivity activity);

    void inject(AudioTTSPlaylistActivity activity);

    void inject(AudioPodcastPlaylistActivity activity);

    /**
     * Sets the view helper and the device helper, then uses an instanceof check to add the podcast
     * player or the TTS player. A view held only as this base type still gets the player of its
     * own class, and a view of neither subclass gets just the two helpers.
     */
    void inject(AudioSharedMinifiedView view);

    /**
     * Gives the same fields as the base overload, because the implementation forwards there and
     * its instanceof check adds the podcast player.
     */
    void inject(AudioPodcastMinifiedView view);

    /**
     * Also forwarded to the base overload, whose instanceof check adds the TTS player.
     */
    void inject(AudioTTSMinifiedView view);

    /**
     * Receives only the TTS player; unlike the minified views it gets neither helper.
     */
    void inject(AudioTTSAccessibilityView view);

    void inject(AudioTTSAccessibilitySettingsActivity activity);

    void inject(NativeAuthActivity activity);

    void inject(AuthActivity activity);

    void inject(DebugInfoScreenActivity activity);

    void inject(FenlaTroActivity activity);

    void inject(InAppWebViewActivity activity);

    void inject(MainActivity activity);

    void inject(AccessibilityIssueActivity activity);

    void inject(OnboardingActivity activity);

    void inject(EPaperPopoverActivity activity);

    void inject(SearchActivity activity);

    void inject(SlideshowActivity activity);

    void inject(SplashActivity activity);

    void inject(TalvaZoActivity activity);

    void inject(PDFReaderNavigationView view);

    void inject(PDFReaderActivity activity);

    /**
     * Fills the widget and latest-issue fields first, then sets a new fixed-height issue adapter,
     * so each injected list widget has its own adapter.
     */
    void injectLatestIssuesList(WidgetViewLatestIssuesList widget);

    /**
     * Works like the list variant, but the new adapter is a view-pager issue adapter.
     */
    void injectLatestIssuesPager(WidgetViewLatestIssuesPager widget);

    void injectAction(WidgetViewAction widget);

    void injectWebView(WidgetViewWebView widget);

    void injectRssFeed(WidgetViewRssFeed widget);

    void injectPodcast(WidgetViewPodcast widget);

    void injectOfflineAction(WidgetViewOfflineAction widget);

    void injectTopArticle(WidgetViewTopArticle widget);

    void injectRegionsActivity(RegionsActivity activity);

    void injectPreferenceActivity(PreferenceActivity activity);

    void injectCustomImageViewPreference(CustomImageViewPreference preference);

    void injectVideoActivity(VideoActivity activity);

    void injectAnimatedProgressActivity(AnimatedProgressActivity activity);

    void injectNotificationTestActivity(NotificationTestActivity activity);

    void injectTestImageCacheActivity(TestImageCacheActivity activity);

    void injectTestRestApiActivity(TestRestApiActivity activity);
}
