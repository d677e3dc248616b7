/*
 * Static setters that each assign one of the six collaborator fields of a
 * MyFirebaseMessagingService instance. It sits in the service's package because those fields are
 * package-private and cannot be reached from elsewhere. Until a setter runs, its field stays null.
 */
package at.apa.pdfwlclient.gcm;

import androidx.work.WorkManager;

import app.notification.NotificationHelper;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.statistics.StatisticsTracker;

import app.data.DataManager;

public final class PushServiceInjector {

    /**
     * Each setter writes the given value as is, with no null check, replacing any earlier value.
     */
    public static void setAppSettings(MyFirebaseMessagingService instance, AppConfig appSettings) {
        instance.appSettings = appSettings;
    }

    public static void setPushApi(MyFirebaseMessagingService instance, DataManager pushApi) {
        instance.pushApi = pushApi;
    }

    public static void setNotificationHelper(MyFirebaseMessagingService instance, NotificationHelper notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }

    public static void setTokenStore(MyFirebaseMessagingService instance, AppPreferences tokenStore) {
        instance.tokenStore = tokenStore;
    }

    public static void setAnalyticsTracker(MyFirebaseMessagingService instance, StatisticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void setWorkManager(MyFirebaseMessagingService instance, WorkManager workManager) {
        instance.workManager = workManager;
    }
}
