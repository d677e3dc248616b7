/*
 * Static setters that each store one dependency directly in a different non-private field of a
 * BaseActivity, eleven setters for eleven fields. No setter checks for null or keeps any state, so
 * they can run in any order. A field stays unset until its setter has run. The parameter names
 * follow the setter names rather than the field types. Only the assignment shows which field a
 * setter fills.
 */
package at.apa.pdfwlclient.ui;

import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.ViewHelper;

import app.bus2.ClockSource;
import app.bus2.RxStringMessageBus;
import app.bus2.SessionStore;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;

import app.statistics.StatisticsTracker;

import app.data.DataManager;

public final class BaseActivityInjector {
    /**
     * Fills logoutHandler with the LoginHelper. The setter name does not match this field.
     */
    public static void setDocumentSource(BaseActivity target, LoginHelper documentSource) {
        target.logoutHandler = documentSource;
    }

    public static void setIssueRepository(BaseActivity target, AppConfig issueRepository) {
        target.appSettings = issueRepository;
    }

    public static void setSessionStore(BaseActivity target, DataManager sessionStore) {
        target.pushApi = sessionStore;
    }

    public static void setDateFormatter(BaseActivity target, DateFormatter dateFormatter) {
        target.notifier = dateFormatter;
    }

    /**
     * Fills the preferences field with a DeviceHelper. The AppPreferences instance goes to
     * sessionStore in setPreferences instead.
     */
    public static void setAppConfig(BaseActivity target, DeviceHelper appConfig) {
        target.preferences = appConfig;
    }

    public static void setPreferences(BaseActivity target, AppPreferences preferences) {
        target.sessionStore = preferences;
    }

    /**
     * Fills maintenanceBus with the SessionStore instance. The activity's sessionStore field is
     * filled by setPreferences.
     */
    public static void setAnalytics(BaseActivity target, SessionStore analytics) {
        target.maintenanceBus = analytics;
    }

    public static void setFileStorage(BaseActivity target, RxStringMessageBus fileStorage) {
        target.appStateBus = fileStorage;
    }

    public static void setPresenter(BaseActivity target, StatisticsTracker presenter) {
        target.analyticsTracker = presenter;
    }

    public static void setNetworkClient(BaseActivity target, ViewHelper networkClient) {
        target.connectivityChecker = networkClient;
    }

    public static void setReaderController(BaseActivity target, ClockSource readerController) {
        target.networkEventBus = readerController;
    }
}
