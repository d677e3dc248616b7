/*
 * Maps each statistics back end to the set of StatisticEvent2 types it receives, built once per
 * constant when the enum loads. The sets take three forms: an explicit EnumSet.of list,
 * complementOf an exclusion list, or allOf. A type added to StatisticEvent2 therefore joins
 * Firebase, REMOTE_LOG and MPS_ANALYTICS at once. It reaches Mapp, XCENSE, OEWA and
 * MPS_SERVER_STATISTIC only when it is added to their lists.
 */
package app.statistics;

import static app.statistics.StatisticEvent2.*;

import java.util.EnumSet;
import java.util.Set;

/**
 * The statistics back ends. Each lists the event types it reports: the events whose handler its
 * tracker overrides; the in-house analytics stores them all. EventDispatcher.dispatchEvent drops
 * every other type.
 */
public enum TrackerType {
    /**
     * Every type except the six named here; for example, PresentArticle is left out while
     * TimedPresentArticle is in.
     */
    Firebase(EnumSet.complementOf(EnumSet.of(ActivateRemoteLogging, ChangeNetworkStatus,
            DeactivateRemoteLogging, DebugLog, PresentArticle, PresentPDFPage))),
    Mapp(EnumSet.of(DashboardWidgetOpenLink, DashboardWidgetOpenPodcast,
            IssueBackgroundDownloadEnds, IssueDownloadEnds, OpenAudioPlayerPodcast,
            OpenAuthenticationView, OpenBookmarks, OpenDashBoard, OpenFenlatro, OpenLiveContent,
            OpenMultishelf, OpenOnboardingLoginScreen, OpenOnboardingPrivacyScreen,
            OpenOnboardingRegionSelect, OpenOnboardingVersionInfo, OpenOnboardingWelcome,
            OpenPreferences, OpenRegionSelect, OpenSearch, OpenSearchInIssue, OpenStartScreen,
            OpenTalvaZoScreen, OpenZalnoLor, TimedAudioPlayerPodcast, TimedPresentArticle,
            TimedPresentPDFPage)),
    XCENSE(EnumSet.of(IssueDownloadEnds, IssueOpen, OpenAuthenticationView, OpenBookmarks,
            OpenDashBoard, OpenFenlatro, OpenMultishelf, OpenOnboardingLoginScreen,
            OpenOnboardingPrivacyScreen, OpenOnboardingRegionSelect, OpenOnboardingWelcome,
            OpenPreferences, OpenRegionSelect, OpenSearch, OpenSearchInIssue, OpenStartScreen,
            OpenZalnoLor, PresentArticle, PushUserClickedFGDownload, UserLogin, UserLogout)),
    OEWA(EnumSet.of(PresentArticle, PresentPDFPage)),
    /**
     * Every type except the listed link, viewer, news ticker, audio and timed events.
     */
    REMOTE_LOG(EnumSet.complementOf(EnumSet.of(DashboardRssWidgetPerformURLAction,
            DashboardWidgetOpenLink, NewsTickerAdOpenLink, OpenArticleViewer,
            OpenAudioPlayerPodcast, OpenAudioPlayerTTSArticle, OpenEPaperViewer, OpenNewsTicker,
            PresentNewsTickerChannel, PresentNewsTickerItem, TimedAudioPlayerPodcast,
            TimedAudioPlayerTTSArticle, TimedPresentArticle, TimedPresentArticleInPDF,
            TimedPresentPDFPage, TimedTTSForArticle))),
    MPS_SERVER_STATISTIC(EnumSet.of(IssueBackgroundDownloadBegins, IssueBackgroundDownloadEnds,
            IssueDownloadBegins, IssueDownloadEnds)),
    /**
     * allOf takes every constant of StatisticEvent2, so this back end needs no list.
     */
    MPS_ANALYTICS(EnumSet.allOf(StatisticEvent2.class));

    private final Set<StatisticEvent2> events;

    TrackerType(Set<StatisticEvent2> events) {
        this.events = events;
    }

    /**
     * Returns the stored set itself, not a copy, so every caller shares it.
     */
    public Set<StatisticEvent2> getEvents() {
        return events;
    }
}
