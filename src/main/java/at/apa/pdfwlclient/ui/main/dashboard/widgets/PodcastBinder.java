/*
 * Static setters that wire five dependencies into a WidgetViewPodcast. Each one assigns one field
 * directly and overwrites any previous value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.util.ViewHelper;
import app.util.UrlActionHandler;

import app.bus2.CacheMessage;

import app.config.AppPreferences;
import app.statistics.StatisticsTracker;

public final class PodcastBinder {
    public static void bindPodcastStore(WidgetViewPodcast widget, AppPreferences preferencesHelper) {
        widget.settings = preferencesHelper;
    }
    /**
     * The CacheMessage bus is stored as refreshBus.
     */
    public static void bindPodcastPlayer(WidgetViewPodcast widget, CacheMessage rxIssueDeletedBus) {
        widget.refreshBus = rxIssueDeletedBus;
    }
    public static void bindPodcastCallback(WidgetViewPodcast widget, StatisticsTracker analytics) {
        widget.tracker = analytics;
    }
    /**
     * The UrlActionHandler is stored as feedRepository, and the ViewHelper below is stored as
     * dimens.
     */
    public static void bindPodcastDownloader(WidgetViewPodcast widget, UrlActionHandler feedRepository) {
        widget.feedRepository = feedRepository;
    }
    public static void bindPodcastCache(WidgetViewPodcast widget, ViewHelper viewHelper) {
        widget.dimens = viewHelper;
    }
}
