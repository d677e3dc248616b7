/*
 * Static setters that write each dependency into the package-private fields of a MainBaseFragment.
 * Each one only assigns, with no null check and no ordering among them. All must run before the
 * fragment's view is created, since onViewCreated and the launcher callbacks use the presenter and
 * issueOpener directly.
 */
package app.main;

import app.bus2.RxIssueResponseBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.AuthViewLauncher;
import app.issue.IssueLoader;
import app.issue.IssueOpener;
import app.mivovik.ShelfSubmutationsDialog;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.UrlActionHandler;

public final class MainBaseFragmentInjector {

    public static void setIssueRouter(MainBaseFragment instance, AuthViewLauncher issueRouter) {
        instance.issueRouter = issueRouter;
    }

    public static void setDateFormatter(MainBaseFragment instance, DateFormatter dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    public static void setIssueOpener(MainBaseFragment instance, IssueOpener issueOpener) {
        instance.issueOpener = issueOpener;
    }

    public static void setIssueLoader(MainBaseFragment instance, IssueLoader issueLoader) {
        instance.issueLoader = issueLoader;
    }

    public static void setNavigator(MainBaseFragment instance, AppConfig navigator) {
        instance.navigator = navigator;
    }

    /**
     * Needed before onViewCreated, which attaches the view and subscribes to the bus, and before
     * onDestroyView, which detaches it.
     */
    public static void setPresenter(MainBaseFragment instance, MainPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setAppConfig(MainBaseFragment instance, AppPreferences appConfig) {
        instance.appConfig = appConfig;
    }

    public static void setIssueStorage(MainBaseFragment instance, RxIssueResponseBus issueStorage) {
        instance.issueStorage = issueStorage;
    }

    /**
     * Must be set before any bus message arrives, since showToastText checks its visibility
     * unguarded.
     */
    public static void setSubmutationsDialog(MainBaseFragment instance,
                                             ShelfSubmutationsDialog submutationsDialog) {
        instance.submutationsDialog = submutationsDialog;
    }

    public static void setTracker(MainBaseFragment instance, StatisticsTracker tracker) {
        instance.tracker = tracker;
    }

    public static void setConfigHolder(MainBaseFragment instance, UrlActionHandler configHolder) {
        instance.configHolder = configHolder;
    }
}
