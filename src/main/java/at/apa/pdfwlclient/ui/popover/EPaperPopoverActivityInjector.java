/*
 * Static setters that write EPaperPopoverActivity's package-private dependency fields, one setter
 * per field. tracker and issueStorage must be set before the activity's onCreate reads them.
 * Values are stored as given, with no null checks.
 */
package at.apa.pdfwlclient.ui.popover;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.statistics.StatisticsTracker;
import app.util.FileUtil;

public final class EPaperPopoverActivityInjector {
  public static void setPopoverPresenter(EPaperPopoverActivity instance,
      AppConfig popoverPresenter) {
    instance.popoverPresenter = popoverPresenter;
  }

  public static void setIssueStorage(EPaperPopoverActivity instance, FileUtil issueStorage) {
    instance.issueStorage = issueStorage;
  }

  public static void setNavigator(EPaperPopoverActivity instance, AppPreferences navigator) {
    instance.navigator = navigator;
  }

  public static void setTracker(EPaperPopoverActivity instance, StatisticsTracker tracker) {
    instance.tracker = tracker;
  }

}
