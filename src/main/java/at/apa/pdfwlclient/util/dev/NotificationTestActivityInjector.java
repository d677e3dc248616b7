/*
 * Static setters that assign NotificationTestActivity's two package-private dependencies, each
 * with a single assignment and no null check.
 */
package at.apa.pdfwlclient.util.dev;

import androidx.work.WorkManager;

import app.notification.NotificationHelper;

public final class NotificationTestActivityInjector {

	public static void injectPushSender(final NotificationTestActivity notificationTestActivity, final NotificationHelper pushSender) {
		notificationTestActivity.pushSender = pushSender;
	}

	public static void injectWorkManager(final NotificationTestActivity notificationTestActivity, final WorkManager workManager) {
		notificationTestActivity.workManager = workManager;
	}
}
