/*
 * Static setters that store each MultishelfFragment dependency in its package-private field, one
 * method per field. The fragment only reads these fields, so the setters must run before its
 * lifecycle callbacks use them.
 */
package app.ui.multishelf;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.bus2.RxIssueResponseBus;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

public final class MultishelfInjector {
    public static void injectConfigProvider(MultishelfFragment instance, AppConfig appConfig) {
        instance.configProvider = appConfig;
    }

    public static void injectDateFormatter(MultishelfFragment instance, DateFormatter dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    public static void injectRouter(MultishelfFragment instance, DeviceHelper router) {
        instance.router = router;
    }

    public static void injectSettings(MultishelfFragment instance, FileUtil settings) {
        instance.settings = settings;
    }

    /**
     * Stored as presenter4, which the fragment attaches in onViewCreated and detaches in
     * onDestroyView.
     */
    public static void injectPresenter(MultishelfFragment instance, MultishelfPresenter presenter) {
        instance.presenter4 = presenter;
    }

    public static void injectAdapter(MultishelfFragment instance, MultishelfRowAdapter adapter) {
        instance.rowAdapter = adapter;
    }

    public static void injectResources(MultishelfFragment instance, AppPreferences resources) {
        instance.resources = resources;
    }

    /**
     * The analytics parameter is stored as issueResponseBus, the bus the fragment posts issues to
     * in onIssueDownload.
     */
    public static void injectAnalytics(MultishelfFragment instance, RxIssueResponseBus analytics) {
        instance.issueResponseBus = analytics;
    }

    public static void injectTracker(MultishelfFragment instance, StatisticsTracker tracker) {
        instance.tracker2 = tracker;
    }

    public static void injectDataSource(MultishelfFragment instance, UrlActionHandler dataSource) {
        instance.dataSource = dataSource;
    }

    public static void injectRepository(MultishelfFragment instance, ViewHelper repository) {
        instance.repository = repository;
    }
}
