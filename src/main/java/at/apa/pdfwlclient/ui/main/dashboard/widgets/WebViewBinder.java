/*
 * Static setters that wire five dependencies into a WidgetViewWebView. Each writes one field
 * directly and overwrites any earlier value, and the method names do not show which field is set.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.AppPreferences;
import app.bus2.StateMessage;
import app.statistics.StatisticsTracker;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

public final class WebViewBinder {
    public static void setWebViewRouter(WidgetViewWebView holder, AppPreferences appConfigHelper) {
        holder.featureToggles = appConfigHelper;
    }
    /**
     * The StateMessage bus becomes refreshBus.
     */
    public static void setWebViewLoader(WidgetViewWebView holder, StateMessage rxIssueDownloadedBus) {
        holder.refreshBus = rxIssueDownloadedBus;
    }
    public static void setWebViewCache(WidgetViewWebView holder, StatisticsTracker analyticsHelper) {
        holder.analyticsTracker = analyticsHelper;
    }
    /**
     * The UrlActionHandler is stored as rssRepository.
     */
    public static void setWebViewHandler(WidgetViewWebView holder, UrlActionHandler rssManager) {
        holder.rssRepository = rssManager;
    }
    public static void setWebViewSource(WidgetViewWebView holder, ViewHelper sizeHelper) {
        holder.dimensionConverter = sizeHelper;
    }
}
