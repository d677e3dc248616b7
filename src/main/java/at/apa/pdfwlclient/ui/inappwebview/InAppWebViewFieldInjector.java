/*
 * Assigns InAppWebViewActivity's @Inject fields one at a time from supplied instances. This works
 * without reflection because the fields are package-private and this class sits in the same
 * package. Each static method writes exactly one field and does no null checks, so any field left
 * unset stays null.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import app.bus2.RxStringMessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.AuthViewLauncher;
import app.podcast.PodcastPresenter;
import app.statistics.StatisticsTracker;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

public final class InAppWebViewFieldInjector {
	public static void injectFileChooser(InAppWebViewActivity target, AuthViewLauncher fileChooser) {
		target.fileChooser = fileChooser;
	}

	public static void injectSettingsHelper(InAppWebViewActivity target, AppConfig settingsHelper) {
		target.settingsHelper = settingsHelper;
	}

	public static void injectEventReporter(InAppWebViewActivity target, PodcastPresenter eventReporter) {
		target.eventReporter = eventReporter;
	}

	/**
	 * The parameter is named preferences, but it is stored in the field preferences3.
	 */
	public static void injectPreferences3(InAppWebViewActivity target, AppPreferences preferences) {
		target.preferences3 = preferences;
	}

	public static void injectResultHandler(InAppWebViewActivity target, RxStringMessageBus resultHandler) {
		target.resultHandler = resultHandler;
	}

	/**
	 * The parameter is named analyticsTracker, but it is stored in analyticsTracker3, the field
	 * onResume reports through.
	 */
	public static void injectAnalyticsTracker3(InAppWebViewActivity target, StatisticsTracker analyticsTracker) {
		target.analyticsTracker3 = analyticsTracker;
	}

	public static void injectUrlActionHandler(InAppWebViewActivity target, UrlActionHandler urlActionHandler) {
		target.urlActionHandler = urlActionHandler;
	}

	public static void injectMenuHelper(InAppWebViewActivity target, ViewHelper menuHelper) {
		target.menuHelper = menuHelper;
	}
}
