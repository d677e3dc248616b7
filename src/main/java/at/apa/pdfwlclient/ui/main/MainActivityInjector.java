/*
 * Copies dependencies into a MainActivity instance, with one static method per field, each
 * assigning its argument directly to a field of the activity. Nothing is checked or created here:
 * a null argument is stored as null, and calling a method again overwrites the earlier value. Each
 * method writes a different field, so they can run in any order, but all must run before the
 * activity reads those fields. The parameter names follow their methods rather than the field they
 * fill, so the mapping is read from the assignments.
 */
package at.apa.pdfwlclient.ui.main;

import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

import app.main.MainPresenter2;

import app.bus2.RxIssueResponseBus;
import app.bus2.RxStringMessageBus;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;

import app.statistics.StatisticsTracker;

import app.data.AuthViewLauncher;
import app.data.DataManager;

public final class MainActivityInjector {

    public static void injectWidgetActionHandler(final MainActivity instance, final AuthViewLauncher widgetActionHandler) {
        instance.authLauncher = widgetActionHandler;
    }

    public static void injectDashboardController(final MainActivity instance, final DeviceHelper dashboardController) {
        instance.accessibilityChecker = dashboardController;
    }

    public static void injectAnalytics(final MainActivity instance, final AppConfig analytics) {
        instance.branding = analytics;
    }

    public static void injectWidgetRepository(final MainActivity instance, final DataManager widgetRepository) {
        instance.api = widgetRepository;
    }

    public static void injectSettings(final MainActivity instance, final DateFormatter settings) {
        instance.freeDaysHelper = settings;
    }

    public static void injectUserManager(final MainActivity instance, final LoginHelper userManager) {
        instance.userSession = userManager;
    }

    /**
     * The presenter is stored in dataController, which is the field the activity reads it from.
     */
    public static void injectNetworkManager(final MainActivity instance, final MainPresenter2 networkManager) {
        instance.dataController = networkManager;
    }

    public static void injectPremiumManager(final MainActivity instance, final AppPreferences premiumManager) {
        instance.preferences2 = premiumManager;
    }

    public static void injectPdfManager(final MainActivity instance, final RxIssueResponseBus pdfManager) {
        instance.issueResponseBus = pdfManager;
    }

    /**
     * Stores the string message bus in the activity's tracker field; the statistics tracker goes
     * to the analytics field in the next method.
     */
    public static void injectDataManager(final MainActivity instance, final RxStringMessageBus dataManager) {
        instance.tracker = dataManager;
    }

    public static void injectAnalyticsTracker(final MainActivity instance, final StatisticsTracker analyticsTracker) {
        instance.analytics = analyticsTracker;
    }

    public static void injectDashboardManager(final MainActivity instance, final UrlActionHandler dashboardManager) {
        instance.navigator = dashboardManager;
    }

    public static void injectRepository(final MainActivity instance, final ViewHelper repository) {
        instance.displayHelper = repository;
    }
}
