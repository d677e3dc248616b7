/*
 * Static setters that wire five dependencies into a WidgetViewRssFeed. Each one assigns one field
 * directly and replaces any earlier value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.util.ViewHelper;
import app.util.UrlActionHandler;

import app.bus2.JobMessage;

import app.config.AppPreferences;
import app.statistics.StatisticsTracker;

public final class RssFeedBinder {
    /**
     * AppPreferences is stored in featureToggles. Match setters to fields by their bodies, since
     * suffixes like Router or Reader do not describe them.
     */
    public static void setFeedRouter(WidgetViewRssFeed holder, AppPreferences appConfigHelper) {
        holder.featureToggles = appConfigHelper;
    }
    /**
     * The JobMessage bus becomes refreshBus.
     */
    public static void setFeedReader(WidgetViewRssFeed holder, JobMessage rxIssueDownloadedBus) {
        holder.refreshBus = rxIssueDownloadedBus;
    }
    public static void setFeedCache(WidgetViewRssFeed holder, StatisticsTracker analyticsHelper) {
        holder.analyticsTracker = analyticsHelper;
    }
    public static void setFeedSource(WidgetViewRssFeed holder, UrlActionHandler rssManager) {
        holder.rssRepository = rssManager;
    }
    public static void setFeedListener(WidgetViewRssFeed holder, ViewHelper sizeHelper) {
        holder.dimensionConverter = sizeHelper;
    }
}
