/*
 * Gives the injection code a way to set each of eleven package-visible ZalnoLorFragment fields.
 * Each setter is a single assignment with no checks, so passing null leaves that field null.
 */
package app.zalnolor;

import app.bus2.RxIssueResponseBus;
import app.bus2.RxStringMessageBus;
import app.config.AppConfig;
import app.statistics.StatisticsTracker;
import app.util.DeviceHelper;
import app.util.UrlHelper;
import app.util.ViewHelper;
import download.DownloadJob;

/**
 * Writes package-visible ZalnoLorFragment fields directly, so those fields must stay non-private
 * and in this package. Match each setter by parameter type, not name: for example,
 * setSelectionTracker takes a DownloadJob and setNavigator a StatisticsTracker. The fragment reads
 * these fields from onCreate's injection onward.
 */
public final class ZalnoLorFragmentInjector {
    public static void setNetworkHelper(ZalnoLorFragment instance, AppConfig networkHelper) {
        instance.networkHelper = networkHelper;
    }

    public static void setRepository(ZalnoLorFragment instance, DeviceHelper repository) {
        instance.repository = repository;
    }

    public static void setSelectionTracker(ZalnoLorFragment instance, DownloadJob selectionTracker) {
        instance.selectionTracker = selectionTracker;
    }

    /**
     * The adapter, callback and presenter set here are used from onViewCreated onward, so these
     * three must be in place before the view is created.
     */
    public static void setAdapter(ZalnoLorFragment instance, ZalnoLorAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void setActionModeCallback(ZalnoLorFragment instance,
                                             ZalnoLorActionModeCallback actionModeCallback) {
        instance.actionModeCallback = actionModeCallback;
    }

    public static void setPresenter(ZalnoLorFragment instance, ZalnoLorPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setIssueLogger(ZalnoLorFragment instance, RxIssueResponseBus issueLogger) {
        instance.issueLogger = issueLogger;
    }

    public static void setAnalytics(ZalnoLorFragment instance, RxStringMessageBus analytics) {
        instance.analytics = analytics;
    }

    public static void setNavigator(ZalnoLorFragment instance, StatisticsTracker navigator) {
        instance.navigator = navigator;
    }

    public static void setBroadcaster(ZalnoLorFragment instance, UrlHelper broadcaster) {
        instance.broadcaster = broadcaster;
    }

    /**
     * The ViewHelper set here is the one the fragment uses for column count, item spacing and the
     * no-content view; the action mode callback receives its own through its constructor.
     */
    public static void setPreferences(ZalnoLorFragment instance, ViewHelper preferences) {
        instance.preferences = preferences;
    }    
}
