/*
 * Static setters that wire nine dependencies into a WidgetViewOfflineAction, each writing one
 * field directly. A second call replaces the value, and none checks for null. The method suffixes
 * (Store, Source, Cache, Router and so on) do not match the fields they fill.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.data.DataManager;
import app.util.DateFormatter;
import app.network4.AddOnDownloader;
import app.util.FileUtil;
import app.util.ImageUtil;
import app.config.AppPreferences;
import app.bus2.DashboardRefreshBus;
import app.statistics.StatisticsTracker;
import app.util.UrlActionHandler;

public final class OfflineActionBinder {
    public static void bindOfflineStore(WidgetViewOfflineAction widget, DataManager model) {
        widget.cacheRepository = model;
    }
    /**
     * The DateFormatter goes into timeChecker.
     */
    public static void bindOfflineSource(WidgetViewOfflineAction widget, DateFormatter clock) {
        widget.timeChecker = clock;
    }
    /**
     * The AddOnDownloader goes into fileDownloader, although the parameter is named adapter.
     */
    public static void bindOfflineCache(WidgetViewOfflineAction widget, AddOnDownloader adapter) {
        widget.fileDownloader = adapter;
    }
    public static void bindOfflineRouter(WidgetViewOfflineAction widget, FileUtil store) {
        widget.storage = store;
    }
    /**
     * The ImageUtil goes into imageLoader.
     */
    public static void bindOfflineTracker(WidgetViewOfflineAction widget, ImageUtil formatter) {
        widget.imageLoader = formatter;
    }
    public static void bindOfflineScheduler(WidgetViewOfflineAction widget, AppPreferences config) {
        widget.settings = config;
    }
    public static void bindOfflineFormatter(WidgetViewOfflineAction widget, DashboardRefreshBus renderer) {
        widget.refreshBus = renderer;
    }
    /**
     * The StatisticsTracker goes into tracker.
     */
    public static void bindOfflineListener(WidgetViewOfflineAction widget, StatisticsTracker analyticsHelper) {
        widget.tracker = analyticsHelper;
    }
    public static void bindOfflineStatus(WidgetViewOfflineAction widget, UrlActionHandler handler) {
        widget.navigator = handler;
    }
}
