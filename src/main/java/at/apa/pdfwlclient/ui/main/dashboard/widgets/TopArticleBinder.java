/*
 * Static setters that wire nine dependencies into a WidgetViewTopArticle: a DataManager, a
 * DateFormatter, an issue opener and loader, preferences and four bus fields. Each setter writes
 * one field directly, replaces any earlier value and does not check for null.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.data.DataManager;
import app.util.DateFormatter;
import app.issue.IssueOpener;
import app.issue.IssueLoader;
import app.config.AppPreferences;
import app.bus.IssueReadableBus;
import app.bus2.ModelStore;
import app.bus2.RxIssueResponseBus;
import app.bus2.RefreshTopArticleWidgetBus;

public final class TopArticleBinder {
    public static void setTopArticleStore(WidgetViewTopArticle holder, DataManager cacheRepository) {
        holder.dataManager = cacheRepository;
    }
    /**
     * The DateFormatter is stored as dateUtil.
     */
    public static void setTopArticleLoader(WidgetViewTopArticle holder, DateFormatter timeChecker) {
        holder.dateUtil = timeChecker;
    }
    /**
     * IssueOpener fills issueOpenActivityHandler, while IssueLoader in the next setter fills
     * issueOpenManager, so keep the two apart.
     */
    public static void setTopArticleRouter(WidgetViewTopArticle holder, IssueOpener issueOpenHandler) {
        holder.issueOpenActivityHandler = issueOpenHandler;
    }
    public static void setTopArticleHandler(WidgetViewTopArticle holder, IssueLoader issueLoadHandler) {
        holder.issueOpenManager = issueLoadHandler;
    }
    public static void setTopArticleCache(WidgetViewTopArticle holder, AppPreferences appConfigHelper) {
        holder.prefsHelper = appConfigHelper;
    }
    /**
     * IssueReadableBus goes into rxIssueReadableBus even though the setter is named Tracker.
     */
    public static void setTopArticleTracker(WidgetViewTopArticle holder, IssueReadableBus rxIssueReadableBus) {
        holder.rxIssueReadableBus = rxIssueReadableBus;
    }
    public static void setTopArticleSource(WidgetViewTopArticle holder, RxIssueResponseBus rxIssueDownloadBus) {
        holder.rxIssueResponseBus = rxIssueDownloadBus;
    }
    public static void setTopArticleListener(WidgetViewTopArticle holder, RefreshTopArticleWidgetBus rxRefreshTopArticleWidgetBus) {
        holder.rxRefreshTopArticleWidgetBus = rxRefreshTopArticleWidgetBus;
    }
    /**
     * ModelStore is stored as rxSendIssueDeletedStatusBus.
     */
    public static void setTopArticleFormatter(WidgetViewTopArticle holder, ModelStore rxSendIssueDeletedStatusBus) {
        holder.rxSendIssueDeletedStatusBus = rxSendIssueDeletedStatusBus;
    }
}
