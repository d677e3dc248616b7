/*
 * Loads, deletes and opens bookmarks for a BookmarksView and reports each outcome through view
 * callbacks. Each public entry point disposes its previous subscription of the same kind before
 * starting a new one and registers the new one with subscriptions, so at most one local load,
 * delete and issue fetch is live at a time. Loaded bookmarks get their readable flag from the
 * issue database and are sorted with BookmarkComparator before the view sees them. Deletes clear
 * local bookmarked flags, send one analytics event per news item and record a local change time.
 * subscribeToBus forwards sync completion and newly readable issues to the view.
 */
package app.bookmarks;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.ui.BasePresenter;

import app.bus.IssueReadableBus;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.data.DataManager;
import app.bus2.RxStringMessageBus;
import app.comparator.BookmarkComparator;
import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.AnalyticsParams;
import app.util.DateFormatter;
import app.util.Disposables;
import app.util.OptionalValue;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BookmarksPresenter extends BasePresenter<BookmarksView> {

    /**
     * Field names do not match their types. bookmarkRepository (DataManager) reads bookmarks and
     * issues, and issueCache (DateFormatter) formats change times and feeds BookmarkComparator.
     * issueRepository (DbRepository) deletes bookmarks, and issueDatabaseHelper answers
     * readability and stores bookmarked flags.
     */
    private DataManager bookmarkRepository;
    private DateFormatter issueCache;
    private DbRepository issueRepository;
    private IssueModelDatabaseHelper issueDatabaseHelper;

    /**
     * syncSettings keeps the local bookmark change time and bookmarkStore is the StatisticsTracker
     * for delete events. sortComparatorSource carries string messages such as SYNC_FINISHED, and
     * deleteScheduler emits issues that became readable.
     */
    private AppPreferences syncSettings;
    private StatisticsTracker bookmarkStore;

    private RxStringMessageBus sortComparatorSource;
    private IssueReadableBus deleteScheduler;

    /**
     * Kept per operation so that a repeated call disposes only its own earlier request.
     */
    private io.reactivex.disposables.Disposable localBookmarksSubscription;
    private io.reactivex.disposables.Disposable deleteSubscription;
    private io.reactivex.disposables.Disposable issueSubscription;

    private io.reactivex.disposables.Disposable readableSubscription;
    private io.reactivex.disposables.Disposable busSubscription;

    public BookmarksPresenter(DataManager bookmarkRepository, DateFormatter issueCache, DbRepository issueRepository, IssueModelDatabaseHelper issueDatabaseHelper, AppPreferences syncSettings,
            StatisticsTracker statisticsTracker, RxStringMessageBus bookmarkSortComparatorSource, IssueReadableBus rxIssueReadableBus) {
        this.bookmarkRepository = bookmarkRepository;
        this.issueRepository = issueRepository;
        this.issueDatabaseHelper = issueDatabaseHelper;
        this.issueCache = issueCache;
        this.syncSettings = syncSettings;
        this.bookmarkStore = statisticsTracker;
        this.sortComparatorSource = bookmarkSortComparatorSource;
        this.deleteScheduler = rxIssueReadableBus;
    }

    /**
     * idList maps an issue id to the news item ids to unbookmark in it. Local cleanup runs in
     * doOnSuccess, so it happens only after deleteBookmarkList2 succeeds and before the handlers
     * run. On error the local flags stay set and only hideLoading is called.
     */
    public void deleteBookmarks(HashMap<String, List<String>> idList) {
        checkViewAttached();

        getView().showLoading();
        Disposables.dispose(deleteSubscription);

        deleteSubscription = issueRepository.deleteBookmarkList2(idList)
                .doOnSuccess(idList1 -> removeBookmarksFromDb(idList1))
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe(idList1 -> onDeleteBookmarksSuccess(idList1),
                        throwable -> onDeleteBookmarksError(throwable));
        subscriptions.a(deleteSubscription);
    }

    /**
     * bookmark is carried through unchanged so the view gets it back alongside the IssueResponse
     * in onIssueLoaded.
     */
    public void fetchIssue(String issueId, Bookmark bookmark) {
        checkViewAttached();

        getView().showLoading();
        Disposables.dispose(issueSubscription);

        issueSubscription = bookmarkRepository.getIssueById(issueId)
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .subscribe(issueResponse -> onIssueFetched(bookmark, issueResponse),
                        throwable -> onIssueFetchError(throwable));
        subscriptions.a(issueSubscription);
    }

    /**
     * z selects a silent refresh. When z is true, no loading indicator is shown and showRefreshing
     * is called when the load ends. When z is false, showLoading precedes the load and hideLoading
     * follows it, on success and on error alike.
     */
    public void loadLocalBookmarks(boolean z) {
        gc.a_2.d("loadLocalBookmarks");
        checkViewAttached();

        Disposables.dispose(localBookmarksSubscription);

        if (!z)
            getView().showLoading();

        // sortBookmarks changes the emitted list in place before observeOn, so the view only ever
        // receives it already flagged and sorted.
        localBookmarksSubscription = bookmarkRepository.getBookmarks()
                .doOnSuccess(list -> sortBookmarks(list))
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe(list -> onLocalBookmarksLoaded(z, list),
                        throwable -> onLocalBookmarksError(z, throwable));
        subscriptions.a(localBookmarksSubscription);
    }

    /**
     * Both bus subscriptions are disposed and recreated, so calling this again replaces the
     * listeners rather than adding a second pair.
     */
    public void subscribeToBus() {
        Disposables.dispose(readableSubscription);
        readableSubscription = sortComparatorSource.getMessages()
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribeWith(new u9.a_2<OptionalValue<String>>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(OptionalValue<String> optional) {
                        // Empty optionals and any other message are ignored; only an exact
                        // SYNC_FINISHED match reaches the view.
                        if (optional.isPresent() && optional.get().equals(RxStringMessageBus.SYNC_FINISHED)) {
                            getView().onSyncFinished();
                        }
                    }
                });

        subscriptions.a(readableSubscription);

        // subscribe to issues becoming readable
        Disposables.dispose(busSubscription);
        busSubscription = deleteScheduler.getEvents()
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribeWith(new u9.a_2<Issue>() {
                    @Override
                    public void onNext(Issue issue) {
                        gc.a_2.d("RxIssueReadableBus -> (BookmarksPresenter) issueId=%s", issue.getId());
                        getView().onIssueReadable(issue.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        gc.a_2.f(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.a(busSubscription);
    }

    /**
     * Example: {A=[n1, n2], B=[n3]} gives three setBookmarked(id, false) calls and three
     * ArticleDeleteBookmark events, each tagged with its own issue id, followed by one change-time
     * write. An empty map skips the loop but still stamps the current time.
     */
    private void removeBookmarksFromDb(HashMap<String, List<String>> bookmarks) throws Exception {
        for (HashMap.Entry<String, List<String>> entry : bookmarks.entrySet()) {
            String issueId = entry.getKey();

            for (String newsitemId : entry.getValue()) {
                issueDatabaseHelper.setBookmarked(newsitemId, false);

                bookmarkStore.sendEventWithParams(StatisticEvent2.ArticleDeleteBookmark,
                        AnalyticsParams.create(AnalyticsParam.issueId, issueId, AnalyticsParam.newsitem, newsitemId));
            }
        }

        syncSettings.setBookmarksLocalChangeTime(issueCache.formatChangeTime(new Date()));
    }

    private void onDeleteBookmarksSuccess(HashMap<String, List<String>> bookmarks) throws Exception {
        gc.a_2.d("deleteBookmarks COMPLETED. IDs: %s", bookmarks);
        if (isViewAttached())
            getView().hideLoading();
    }

    private void onDeleteBookmarksError(Throwable throwable) throws Exception {
        gc.a_2.g(throwable, "deleteBookmarks error: %s", throwable.getMessage());
        getView().hideLoading();
    }

    private void onIssueFetched(Bookmark bookmark, IssueResponse response) throws Exception {
        gc.a_2.d("getIssueFromBackendById: %s", response);
        getView().onIssueLoaded(response, bookmark);
        getView().hideLoading();
    }

    private void onIssueFetchError(Throwable throwable) throws Exception {
        gc.a_2.g(throwable, "Error while getIssueFromBackendById");
        getView().hideLoading();
    }

    /**
     * Besides sorting, this sets each bookmark's readable flag, which BookmarkViewHolder uses for
     * the status icon, by issue id. A sort exception is caught and logged, so the load still
     * delivers the list instead of failing.
     */
    private void sortBookmarks(List<Bookmark> bookmarkList) throws Exception {
        for (Bookmark bookmark : bookmarkList) {
            bookmark.setReadable(issueDatabaseHelper.isIssueReadable(bookmark.getIssueId()));
        }

        try {
            Collections.sort(bookmarkList, new BookmarkComparator(issueCache));
        } catch (Exception e) {
            gc.a_2.m("BookmarkSync -> Exception while sorting bookmarklist: %s", e.getMessage());
        }
    }

    /**
     * The list is only handed over while a view is still attached.
     */
    private void onLocalBookmarksLoaded(boolean z, List<Bookmark> bookmarkList) throws Exception {
        if (isViewAttached()) {
            gc.a_2.d("loadLocalBookmarks bookmarkList=%s", bookmarkList);
            ((BookmarksView) getView()).showBookmarks(bookmarkList);
        }

        if (z) {
            getView().showRefreshing();
        } else {
            getView().hideLoading();
        }
    }

    private void onLocalBookmarksError(boolean z, Throwable throwable) throws Exception {
        gc.a_2.g(throwable, "loadLocalBookmarks error: %s", throwable.getMessage());

        if (z) {
            getView().showRefreshing();
        } else {
            getView().hideLoading();
        }
    }
}
