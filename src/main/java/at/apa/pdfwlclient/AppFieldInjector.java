/*
 * Static setters, one for each injected field of APAWlApp, each writing the given value directly
 * into the matching package-private field. Living in the same package is what gives them access to
 * those fields. No setter checks its value, so a null argument leaves the field null. Later uses
 * in APAWlApp, such as onCreate reading preferences or appStateController, would then throw.
 * Fields used in onCreate must be set before it continues past injectAPAWlApp.
 */
package at.apa.pdfwlclient;

import billing.BillingManager;

import app.bus2.ClockSource;
import app.bus2.RxStringMessageBus;

import app.config.AppConfig;
import app.config.AppPreferences;

import download.DownloadJob;

import app.network.ConnectivityMonitor;

import app.statistics.StatisticsTracker;

import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.FirebaseManager;

/**
 * Sets the dependencies of {@link APAWlApp}.
 */
public final class AppFieldInjector {

    public static void setNetworkMonitor(APAWlApp target,
                                         DateFormatter value) {
        target.networkMonitor = value;
    }

    public static void setFileStore(APAWlApp target,
                                    FileUtil value) {
        // initDebugTools and the release path of onCreate read fileStore for the log directory.
        target.fileStore = value;
    }

    public static void setStartupTasks(APAWlApp target,
                                       FirebaseManager value) {
        target.startupTasks = value;
    }

    public static void setSettings(APAWlApp target,
                                   AppConfig value) {
        target.settings = value;
    }

    public static void setService(APAWlApp target,
                                  BillingManager value) {
        target.service = value;
    }

    public static void setDataStore(APAWlApp target,
                                    DeviceHelper value) {
        target.dataStore = value;
    }

    public static void setNetworkStatusSink(APAWlApp target,
                                            DownloadJob value) {
        // Receives the online or offline states from APAWlApp.onNetworkEvent, so it must be set
        // before the first network event arrives.
        target.networkStatusSink = value;
    }

    public static void setLifecycleHandler(APAWlApp target,
                                           ConnectivityMonitor value) {
        target.lifecycleHandler = value;
    }

    public static void setNetworkEvents(APAWlApp target,
                                        ClockSource value) {
        // APAWlApp subscribes to this source in onCreate and again on every background transition.
        target.networkEvents = value;
    }

    public static void setSessionManager(APAWlApp target,
                                         RxStringMessageBus value) {
        target.sessionManager = value;
    }

    public static void setPreferences(APAWlApp target,
                                      AppPreferences value) {
        // Read in onCreate for the developer-mode check, and written on each background
        // transition.
        target.preferences = value;
    }

    public static void setAppStateController(APAWlApp target,
                                             StatisticsTracker value) {
        target.appStateController = value;
    }
}
