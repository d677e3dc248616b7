/*
 * Static setters that inject the dependencies of a WidgetViewLatestIssues by assigning its fields
 * directly, one field per method. A repeated call replaces the earlier value, and no argument is
 * checked for null.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.AppConfig;
import app.data.DataManager;
import app.config.AppPreferences;
import app.bus2.RxIssueResponseBus;
import app.bus2.SessionMessage;
import app.statistics.StatisticsTracker;
import app.util.ViewHelper;

public final class LatestIssuesBinder {
    /**
     * Method names here do not follow the field names: setIssuesRouter fills assetsHelper and
     * setIssuesHandler fills preferencesHelper. Match each setter to its field by the body.
     */
    public static void setIssuesRouter(WidgetViewLatestIssues holder, AppConfig assetsHelper) {
        holder.assetsHelper = assetsHelper;
    }
    public static void setIssuesStore(WidgetViewLatestIssues holder, DataManager cacheRepository) {
        holder.dataManager = cacheRepository;
    }
    public static void setIssuesHandler(WidgetViewLatestIssues holder, AppPreferences appConfigHelper) {
        holder.preferencesHelper = appConfigHelper;
    }
    public static void setIssuesCache(WidgetViewLatestIssues holder, RxIssueResponseBus rxIssueResponseBus) {
        holder.rxIssueResponseBus = rxIssueResponseBus;
    }
    /**
     * The SessionMessage bus is stored in rxRefreshDashboardIssueWidgetsBus.
     */
    public static void setIssuesSource(WidgetViewLatestIssues holder, SessionMessage rxRefreshDashboardIssueWidgetsBus) {
        holder.rxRefreshDashboardIssueWidgetsBus = rxRefreshDashboardIssueWidgetsBus;
    }
    public static void setIssuesTracker(WidgetViewLatestIssues holder, StatisticsTracker analyticsHelper) {
        holder.statisticManager = analyticsHelper;
    }
    public static void setIssuesLoader(WidgetViewLatestIssues holder, ViewHelper viewHelper) {
        holder.viewUtil = viewHelper;
    }
}
