/*
 * Assigns each dependency of a DashboardFragment by writing straight into its package-private
 * fields, with one static setter per field. The setters keep no state and do no checks, so a null
 * argument is stored as given. The fragment's reloads and bus sends then fail when they use that
 * field. All setters must have run before the fragment's onViewCreated and refresh paths read the
 * fields.
 */
package app.dashboard;

import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.UrlHelper;
import app.util.ViewHelper;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.bus2.CacheMessage;
import app.bus2.DashboardRefreshBus;
import app.bus2.JobMessage;
import app.bus2.RefreshTopArticleWidgetBus;
import app.bus2.RxIssueResponseBus;
import app.bus2.SessionMessage;
import app.bus2.StateMessage;

import app.statistics.StatisticsTracker;

import download.DownloadJob;

import app.data.AuthViewLauncher;

/**
 * Final and all-static. It can reach the fragment's fields only because it is in the same package
 * and those fields have no access modifier.
 */
public final class DashboardFieldInjector {

  public static void setFileOpener(final DashboardFragment dashboardFragment, final AuthViewLauncher foo) {
    dashboardFragment.fileOpener = foo;
  }

  public static void setNavigator(final DashboardFragment dashboardFragment, final AppConfig foo) {
    dashboardFragment.navigator2 = foo;
  }

  public static void setDashboardPresenter(final DashboardFragment dashboardFragment, final DashboardPresenter foo) {
    dashboardFragment.dashboardPresenter = foo;
  }

  /**
   * The parameter type decides what is stored, not the setter name: settingsStore receives a
   * DateFormatter.
   */
  public static void setSettingsStore(final DashboardFragment dashboardFragment, final DateFormatter foo) {
    dashboardFragment.settingsStore = foo;
  }

  /**
   * issueRepository holds a DeviceHelper and newsRepository a FileUtil. Each setter is named after
   * the fragment field it writes, not after the type it takes.
   */
  public static void setIssueRepository(final DashboardFragment dashboardFragment, final DeviceHelper foo) {
    dashboardFragment.issueRepository = foo;
  }

  public static void setDownloadManager(final DashboardFragment dashboardFragment, final DownloadJob foo) {
    dashboardFragment.downloadJob = foo;
  }

  public static void setNewsRepository(final DashboardFragment dashboardFragment, final FileUtil foo) {
    dashboardFragment.newsRepository = foo;
  }

  public static void setUserSession(final DashboardFragment dashboardFragment, final AppPreferences foo) {
    dashboardFragment.userSession = foo;
  }

  /**
   * actionCoordinator gets the RxIssueResponseBus. The reload, region, page and top-articles
   * setters below fill the buses that reloadDashboard sends on.
   */
  public static void setActionCoordinator(final DashboardFragment dashboardFragment, final RxIssueResponseBus foo) {
    dashboardFragment.actionCoordinator = foo;
  }

  public static void setRefreshEventBus(final DashboardFragment dashboardFragment,
      final DashboardRefreshBus foo) {
    dashboardFragment.refreshEventBus = foo;
  }

  public static void setReloadEventBus(final DashboardFragment dashboardFragment,
      final SessionMessage foo) {
    dashboardFragment.reloadEventBus = foo;
  }

  public static void setRegionEventBus(final DashboardFragment dashboardFragment,
      final StateMessage foo) {
    dashboardFragment.regionEventBus = foo;
  }

  public static void setPageEventBus(final DashboardFragment dashboardFragment,
      final CacheMessage foo) {
    dashboardFragment.pageEventBus = foo;
  }

  public static void setTopArticlesEventBus(final DashboardFragment dashboardFragment, final JobMessage foo) {
    dashboardFragment.topArticlesEventBus = foo;
  }

  public static void setAnalytics(final DashboardFragment dashboardFragment, final StatisticsTracker foo) {
    dashboardFragment.analytics = foo;
  }

  public static void setDataManager(final DashboardFragment dashboardFragment,
          final UrlHelper foo) {
    dashboardFragment.dataManager = foo;
  }

  public static void setConnectivity(final DashboardFragment dashboardFragment, final ViewHelper foo) {
    dashboardFragment.connectivity = foo;
  }

  /**
   * messageBus receives the string "MESSAGE_RELOAD_DASHBOARD_TOP_ARTICLES_WIDGET" from both
   * reloadDashboard and showMessage2.
   */
  public static void setMessageBus(final DashboardFragment dashboardFragment, final RefreshTopArticleWidgetBus foo) {
    dashboardFragment.messageBus = foo;
  }
}
