/*
 * Static setters that inject dependencies into a WidgetViewAction by writing its fields directly.
 * Each method fills one field and overwrites any earlier value, and none checks for null.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.util.ImageUtil;
import app.config.AppPreferences;
import app.bus2.DashboardRefreshBus;
import app.statistics.StatisticsTracker;
import app.util.UrlActionHandler;

public final class ActionBinder {
    /**
     * This fills imageLoader, not a router field. In this class the method names do not say which
     * field is set, so go by the body.
     */
    public static void setActionRouter(WidgetViewAction holder, ImageUtil imageLoader) {
        holder.imageLoader = imageLoader;
    }
    public static void setActionStore(WidgetViewAction holder, AppPreferences preferencesHelper) {
        holder.settings = preferencesHelper;
    }
    public static void setActionTracker(WidgetViewAction holder, DashboardRefreshBus rxRefreshDashboardItemsAfterRemovedHomeArticleWidgetBus) {
        holder.refreshBus = rxRefreshDashboardItemsAfterRemovedHomeArticleWidgetBus;
    }
    public static void setActionCache(WidgetViewAction holder, StatisticsTracker analyticsHelper) {
        holder.analytics = analyticsHelper;
    }
    public static void setActionHandler(WidgetViewAction holder, UrlActionHandler urlActionHandler) {
        holder.binding = urlActionHandler;
    }
}
