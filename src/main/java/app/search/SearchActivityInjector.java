/*
 * Static setters, one per field, that write eight dependencies directly into a SearchActivity,
 * including its SearchPresenter and an RxIssueResponseBus. Each call only overwrites its field and
 * returns, so the order does not matter. A field whose setter has not yet run stays at its default
 * value.
 */
package app.search;

import at.apa.pdfwlclient.ui.search.SearchActivity;

import app.util.ViewHelper;

import app.statistics.StatisticsTracker;

import app.issue.IssueOpener;
import app.issue.IssueLoader;

import app.config.AppConfig;
import app.util.DateFormatter;
import app.bus2.RxIssueResponseBus;

public final class SearchActivityInjector {

    public static void injectAppConfig(SearchActivity searchActivity, AppConfig dependencyvalue) {
        searchActivity.appConfig = dependencyvalue;
    }

    public static void injectDateUtil(SearchActivity searchActivity, DateFormatter dependencyvalue) {
        searchActivity.dateUtil = dependencyvalue;
    }

    /**
     * The IssueOpener is stored in the field issueOpenActivityHandler, while issueOpenManager
     * below takes an IssueLoader.
     */
    public static void injectIssueOpenActivityHandler(SearchActivity searchActivity, IssueOpener dependencyvalue) {
        searchActivity.issueOpenActivityHandler = dependencyvalue;
    }

    public static void injectIssueOpenManager(SearchActivity searchActivity, IssueLoader dependencyvalue) {
        searchActivity.issueOpenManager = dependencyvalue;
    }

    public static void injectRxIssueResponseBus(SearchActivity searchActivity, RxIssueResponseBus dependencyvalue) {
        searchActivity.rxIssueResponseBus = dependencyvalue;
    }

    /**
     * Only assigns the field; the presenter itself is not touched here.
     */
    public static void injectSearchPresenter(SearchActivity searchActivity, SearchPresenter dependencyvalue) {
        searchActivity.searchPresenter = dependencyvalue;
    }

    public static void injectStatisticManager(SearchActivity searchActivity, StatisticsTracker dependencyvalue) {
        searchActivity.statisticManager = dependencyvalue;
    }

    public static void injectViewUtil(SearchActivity searchActivity, ViewHelper dependencyvalue) {
        searchActivity.viewUtil = dependencyvalue;
    }
}
