/*
 * Static setters that each write one package-visible field of a BookmarksFragment. Every method
 * writes a different field, so they can run in any order. None of them checks for null or for a
 * field that is already set.
 */
package app.bookmarks;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.issue.IssueLoader;
import app.issue.IssueOpener;
import app.network4.BookmarkSync;
import app.bus2.RxIssueResponseBus;
import app.statistics.StatisticsTracker;
import app.util.DeviceHelper;
import app.util.ViewHelper;

public final class BookmarksPresenterInjector {
    /**
     * navigator receives an IssueOpener; like every other setter here, this overwrites any earlier
     * value.
     */
    public static void injectNavigator(BookmarksFragment bookmarksFragment, IssueOpener issueOpener) {
        bookmarksFragment.navigator = issueOpener;
    }
    
    public static void injectDialogHelper(BookmarksFragment bookmarksFragment, IssueLoader issueLoader) {
        bookmarksFragment.issueLoader = issueLoader;
    }
    
    /**
     * Field names do not follow argument types: bookmarkStore takes an AppConfig, issueLoader an
     * IssueLoader and articleHelper a DeviceHelper. Match on the type when wiring.
     */
    public static void injectBookmarkStore(BookmarksFragment bookmarksFragment, AppConfig appConfig) {
        bookmarksFragment.bookmarkStore = appConfig;
    }
    
    public static void injectSyncManager(BookmarksFragment bookmarksFragment, BookmarkSync bookmarkSync) {
        bookmarksFragment.syncManager = bookmarkSync;
    }
    
    public static void injectActionModeCallback(BookmarksFragment bookmarksFragment, BookmarkActionModeCallback bookmarkActionModeCallback) {
        bookmarksFragment.actionModeCallback = bookmarkActionModeCallback;
    }
    
    public static void injectAdapter(BookmarksFragment bookmarksFragment, BookmarkAdapter bookmarkAdapter) {
        bookmarksFragment.adapter = bookmarkAdapter;
    }
    
    /**
     * Only assigns the presenter; nothing here attaches the fragment to it as a view.
     */
    public static void injectPresenter(BookmarksFragment bookmarksFragment, BookmarksPresenter bookmarksPresenter) {
        bookmarksFragment.presenter = bookmarksPresenter;
    }
    
    public static void injectArticleHelper(BookmarksFragment bookmarksFragment, DeviceHelper deviceHelper) {
        bookmarksFragment.articleHelper = deviceHelper;
    }
    
    /**
     * accountInfo takes a LoginHelper. Below, session takes AppPreferences, bookmarkEvents an
     * RxIssueResponseBus and displayHelper a ViewHelper.
     */
    public static void injectAccountInfo(BookmarksFragment bookmarksFragment, LoginHelper loginHelper) {
        bookmarksFragment.accountInfo = loginHelper;
    }
    
    public static void injectSession(BookmarksFragment bookmarksFragment, AppPreferences appPreferences) {
        bookmarksFragment.session = appPreferences;
    }
    
    public static void injectBookmarkEvents(BookmarksFragment bookmarksFragment, RxIssueResponseBus rxIssueResponseBus) {
        bookmarksFragment.bookmarkEvents = rxIssueResponseBus;
    }
    
    /**
     * analytics is a StatisticsTracker, the same type the presenter stores under bookmarkStore.
     * The fragment's own bookmarkStore field holds the AppConfig set above.
     */
    public static void injectAnalytics(BookmarksFragment bookmarksFragment, StatisticsTracker statisticsTracker) {
        bookmarksFragment.analytics = statisticsTracker;
    }
    
    public static void injectDisplayHelper(BookmarksFragment bookmarksFragment, ViewHelper viewHelper) {
        bookmarksFragment.displayHelper = viewHelper;
    }
}
