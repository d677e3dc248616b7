/*
 * Keeps the locally stored bookmarks in step with a bookmark list on the server, identified by a
 * list id held in AppPreferences. startBookmarkSync compares the stored local and server change
 * times and either uploads the local list at once or first asks the server for its change time.
 * The upload path loads bookmarks from DataManager, converts them to BookmarkItems, sends them,
 * and replaces the matching local entries with the server's answer. The syncing flag lets only one
 * run go at a time; the callbacks that end a run clear it and may notify the Listener on the main
 * thread. Registration creates the list id, unregistration clears it together with the stored
 * server ids, and a 404 on a change-time or sync request re-registers a fresh list.
 */
package app.network4;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.BookmarkItem;
import at.apa.pdfwlclient.data.model.api.BookmarkList;
import at.apa.pdfwlclient.data.model.api.BookmarkListChangeTimeResponse;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.bus2.RxStringMessageBus;
import app.comparator.BookmarkComparator;
import app.data.DataManager;
import logging.Logger2;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.DeviceUtils;
import app.util.Disposables;
import app.util.StringUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BookmarkSync {
    private DataManager repository;
    private AppPreferences preferences;
    private AppConfig configHelper;
    private Context context;
    private StatisticsTracker deviceInfo;
    /**
     * Message bus that receives BOOKMARK_LIST_REGISTERED after a registration stores a list id.
     */
    private RxStringMessageBus tracker;
    private DateFormatter dateFormatter;
    private DeviceHelper networkHelper;

    /**
     * There is one disposable per kind of request: starting the same kind again disposes the
     * earlier subscription, while different kinds run independently.
     */
    private Disposable loadDisposable;
    private Disposable serverIdsDisposable;
    private Disposable changeTimeDisposable;
    private Disposable syncDisposable;
    private Disposable registerDisposable;
    private Disposable unregisterDisposable;

    /**
     * Set only in startBookmarkSync and cleared by the guard returns and the result callbacks of a
     * run; while it is true, further startBookmarkSync calls return at once.
     */
    private boolean syncing = false;
    /**
     * May be null; every call site checks it before use, and the callbacks arrive after
     * observeOn(mainThread).
     */
    private Listener listener;

    /**
     * onSyncFailed is reported only by the server sync step. A failed database load or change-time
     * request just ends the run, and onNoSyncNeeded comes only when the server's change time is
     * not newer than the stored one.
     */
    public interface Listener {
        void onBookmarksSynced(List<Bookmark> result);
        void onNoSyncNeeded();
        void onSyncFailed();
    }

    public BookmarkSync(
            Context context,
            DataManager repository,
            AppPreferences preferences,
            AppConfig configHelper,
            StatisticsTracker deviceInfo,
            RxStringMessageBus tracker,
            DateFormatter dateFormatter,
            DeviceHelper networkHelper
    ) {
        this.repository = repository;
        this.context = context;
        this.configHelper = configHelper;
        this.preferences = preferences;
        this.deviceInfo = deviceInfo;
        this.tracker = tracker;
        this.dateFormatter = dateFormatter;
        this.networkHelper = networkHelper;
    }

    /**
     * Syncs the local bookmarks with the bookmark list on the server,
     * unless a sync is already running.
     */
    public void startBookmarkSync() {
        if (!syncing) {
            Logger2.debug("BookmarkSync -> * startBookmarkSync");
            syncing = true;
        } else {
            Logger2.warn("BookmarkSync -> Sync aborted... already syncing...");
            return;
        }

        // The flag must be cleared here because it was set just above; without this every later
        // sync would be refused.
        if (!isBookmarkFeatureEnabled() || hasNoBookmarkListId()) {
            syncing = false;
            return;
        }

        boolean startSyncDirectly = false;

        // Worked cases: with no stored server change time the list was never synced, so upload at
        // once. With a local change time later than the stored server time, say 12:05 against
        // 12:00, there are local edits not yet sent, so upload at once. An empty local time, an
        // equal or earlier local time, or a parse failure all fall through to asking the server.
        if (preferences.getBookmarksServerChangeTime().equals("")) {
            Logger2.debug("BookmarkSync -> getBookmarksServerChangeTime().equals('') --> startSyncDirectly");
            startSyncDirectly = true;
        } else if (!preferences.getBookmarksServerChangeTime().equals("") && !preferences.getBookmarksLocalChangeTime().equals("")) {
            Logger2.debug("BookmarkSync -> localChangeTime before parsing=" + preferences.getBookmarksLocalChangeTime());
            Logger2.debug("BookmarkSync -> serverChangeTime before parsing=" + preferences.getBookmarksServerChangeTime());

            try {
                Date localChangeTime = dateFormatter.parseDate(preferences.getBookmarksLocalChangeTime());
                Date serverChangeTime = dateFormatter.parseDate(preferences.getBookmarksServerChangeTime());

                Logger2.debug("BookmarkSync ->  localChangeTime=" + localChangeTime);
                Logger2.debug("BookmarkSync ->  savedServerChangeTime=" + serverChangeTime);

                if (localChangeTime.after(serverChangeTime)) {
                    Logger2.debug("BookmarkSync -> localChangeTime.isAfter(serverChangeTime) --> startSyncDirectly");
                    startSyncDirectly = true;
                }
            } catch (ParseException ex) {
                Logger2.error(ex,"BookmarkSync -> ParseException %s", ex.getMessage());
            }
        }

        if (startSyncDirectly) {
            startSync();
        } else {
            fetchBookmarksChangeTime();
        }
    }

    /**
     * Loads all local bookmarks on the io scheduler, then on the main thread packs them with the
     * list id into a BookmarkList and hands it to the upload.
     */
    private void startSync() {
        Logger2.debug("BookmarkSync -> * getBookmarksFromDatabaseAndStartSync");

        if (!isBookmarkFeatureEnabled() || hasNoBookmarkListId()) {
            syncing = false;
            return;
        }

        // Starting a new sync load cancels a pending one; removeServerIdsFromBookmarks uses its own
        // disposable and leaves this load running.
        Disposables.dispose(loadDisposable);

        loadDisposable = repository.getBookmarks()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        localBookmarkList -> {
                            Logger2.debug("getBookmarksFromDatabaseAndStartSync onSuccess: size=%s", localBookmarkList.size());

                            List<BookmarkItem> bookmarkItemsToSync = toBookmarkItems(localBookmarkList);

                            BookmarkList bookmarkListToSync = new BookmarkList();
                            bookmarkListToSync.setBookmarkItems(bookmarkItemsToSync);
                            bookmarkListToSync.setId(preferences.getBookmarksListId());
                            // Without a stored server change time, a fixed early change time is
                            // sent in its place.
                            if (preferences.getBookmarksServerChangeTime().equals("")) {
                                bookmarkListToSync.setChangeTime("2000-01-01T00:00:00.000+0200");
                            } else {
                                bookmarkListToSync.setChangeTime(preferences.getBookmarksServerChangeTime());
                            }

                            syncBookmarkListWithServer(bookmarkListToSync);
                        },
                        throwable -> {
                            syncing = false;
                            Logger2.error(throwable,"getBookmarksFromDatabaseAndStartSync error: %s", throwable.getMessage());
                        }
                );
    }

    /**
     * Asks the server for the list's change time and starts the upload only when no server time is
     * stored or the server's time is newer. A 404 goes through onChangeTimeRetry, which
     * re-registers a new list and clears the stored server change time, so a non-empty result then
     * leads straight to startSync.
     */
    public void fetchBookmarksChangeTime() {
        Logger2.debug("BookmarkSync -> * getBookmarksChangeTime");

        if (!isBookmarkFeatureEnabled() || hasNoBookmarkListId()) {
            syncing = false;
            return;
        }

        Disposables.dispose(changeTimeDisposable);
        changeTimeDisposable = repository.getBookmarkListChangeTime(preferences.getBookmarksListId())
                .onErrorResumeNext(this::onChangeTimeRetry)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resultChangeTime -> {
                            Logger2.debug("BookmarkSync -> getBookmarksChangeTime : %s", resultChangeTime);
                            // An empty change time ends the run with no sync and no listener call.
                            if (!TextUtils.isEmpty(resultChangeTime.getChangeTime())) {
                                // is data already present!?
                                if (preferences.getBookmarksServerChangeTime().equals("")) {
                                    Logger2.debug("BookmarkSync -> getBookmarksServerChangeTime().equals('') --> getBookmarksFromDatabaseAndStartSync()");
                                    startSync();
                                } else {
                                    try {
                                        Date savedServerChangeTime = dateFormatter.parseDate(preferences.getBookmarksServerChangeTime());
                                        Date resultServerChangeTime = dateFormatter.parseDate(resultChangeTime.getChangeTime());

                                        Logger2.debug("BookmarkSync -> savedServerChangeTime=%s, resultServerChangeTime=%s",
                                                savedServerChangeTime,
                                                resultServerChangeTime
                                        );

                                        // after() is strict, so equal times count as up to date
                                        // and end in onNoSyncNeeded.
                                        if (resultServerChangeTime.after(savedServerChangeTime)) {
                                            startSync();
                                        } else {
                                            Logger2.debug("BookmarkSync -> no sync started (after comparing getChangeTime)");
                                            if (listener != null) listener.onNoSyncNeeded();
                                            syncing = false;
                                        }
                                    } catch (ParseException pex) {
                                        Logger2.error(pex,"BookmarkSync -> getBookmarksChangeTime error: %s", pex.getMessage());
                                        syncing = false;
                                    }
                                }
                            } else {
                                syncing = false;
                            }
                        },
                        error -> {
                            Logger2.error(error,"BookmarkSync -> getBookmarksChangeTime error: %s", error.getMessage());
                            syncing = false;
                        }
                );
    }

    /**
     * Uploads the list and applies the server's answer inside flatMap, before observeOn moves
     * results to the main thread, so the database writes below are not done on the main thread.
     */
    private void syncBookmarkListWithServer(BookmarkList bookmarkListToSync) {
        Logger2.debug("BookmarkSync -> * syncBookmarkListWithServer");
        if (!isBookmarkFeatureEnabled() || hasNoBookmarkListId()) {
            syncing = false;
            return;
        }

        Disposables.dispose(syncDisposable);
        syncDisposable = repository.syncBookmarkList(bookmarkListToSync)
                .flatMap(new Function<BookmarkList, SingleSource<List<Bookmark>>>() {
                    @Override
                    public SingleSource<List<Bookmark>> apply(BookmarkList bookmarkList) throws Exception {
                        Logger2.debug("BookmarkSync -> syncBookmarkListWithServer : %s", bookmarkList);
                        List<Bookmark> result = new ArrayList<>();
                        if (bookmarkList != null) {
                            // The stored server change time is updated from the answer before the
                            // items are applied, and the next startBookmarkSync compares against
                            // this value.
                            preferences.setBookmarksServerChangeTime(bookmarkList.getChangeTime());

                            // Local rows are touched only when the answer has items; an empty or
                            // missing item list leaves the database as it is and reports an empty
                            // result.
                            if (!DeviceUtils.isNullOrEmpty(bookmarkList.getBookmarkItems())) {
                                for (BookmarkItem bookmarkItem : bookmarkList.getBookmarkItems()) {
                                    // Each server item first removes the local bookmark with the
                                    // same news item id, and the server versions are saved
                                    // afterwards, so an id present on both sides ends up once,
                                    // with the server's fields.
                                    repository.removeBookmark(
                                            String.valueOf(bookmarkItem.getNewsItemId()),
                                            false
                                    );
                                }

                                List<Bookmark> bookmarkList2 = toBookmarks(bookmarkList.getBookmarkItems());
                                result = bookmarkList2;

                                for (Bookmark bookmark : bookmarkList2) {
                                    repository.saveBookmark(bookmark, false);
                                    // Readability is looked up per issue after saving and set on
                                    // the objects that are handed to the listener.
                                    boolean readable = repository.getIssueDatabaseHelper().isReadable(bookmark.getIssueId());
                                    bookmark.setReadable(readable);
                                }

                            }
                        }

                        // If the comparator fails, the failure is logged and the list keeps the
                        // server's order.
                        try {
                            Collections.sort(result, new BookmarkComparator(dateFormatter));
                        } catch (Exception ex) {
                            Logger2.warn("BookmarkSync -> Exception while sorting bookmarklist: %s",
                                    ex.getMessage());
                        }

                        return Single.just(result);
                    }
                })
                .onErrorResumeNext(this::retryWithReRegister)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSyncSuccess,
                        this::onSyncError
                );
    }

    /**
     * Requests a new list only when the feature is enabled and no list id is stored yet; if an id
     * is present the call does nothing. onRegisterSuccess stores the new id.
     */
    public void registerBookmarkDevice(String osType) {
        if (!isBookmarkFeatureEnabled() || !hasNoBookmarkListId()) {
            return;
        }

        Disposables.dispose(registerDisposable);

        registerDisposable = repository.registerDeviceForBookmarkList(osType)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onRegisterSuccess,
                        BookmarkSync::onRegisterError
                );
    }

    /**
     * Needs a stored list id but not the enabled feature. Local state is cleared only after the
     * server confirms, in onUnregisterCompleted.
     */
    public void unregisterBookmarkDevice(String osType) {
        if (hasNoBookmarkListId()) {
            return;
        }

        Disposables.dispose(unregisterDisposable);

        unregisterDisposable = repository.unregisterDeviceForBookmarkList(
                preferences.getBookmarksListId(),
                osType
        )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onUnregisterCompleted,
                        BookmarkSync::onUnregisterError
                );
    }

    /**
     * Clears the local list state without contacting the server. The empty id makes
     * startBookmarkSync, startSync, fetchBookmarksChangeTime and syncBookmarkListWithServer return
     * early until a new id is registered.
     */
    public void unregisterBookmarkList() {
        // clear bookmarks list-id and serverChangetime
        preferences.setBookmarksListId("");
        preferences.setBookmarksServerChangeTime("");

        // and remove all serverIds from bookamrks
        removeServerIdsFromBookmarks();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private SingleSource<BookmarkListChangeTimeResponse> onChangeTimeRetry(Throwable t) throws Exception {
        return retryOnNotFound(t, changeTimeMapper);
    }

    /**
     * Converts a re-registered list into a change-time answer that carries the list's own change
     * time, so it fits the change-time stream.
     */
    private Function<BookmarkList, BookmarkListChangeTimeResponse> changeTimeMapper = bookmarkList ->
        toChangeTimeResponse(bookmarkList);

    private static BookmarkListChangeTimeResponse toChangeTimeResponse(BookmarkList bookmarkList) throws Exception {
        BookmarkListChangeTimeResponse response = new BookmarkListChangeTimeResponse();
        response.setChangeTime(bookmarkList.getChangeTime());
        return response;
    }

    /**
     * Turns a 404 from the server into a re-registration and passes every other error on
     * unchanged, including a RetrofitException without a response. The chain clears the old id and
     * server change time, registers with the value from getAboNumber, stores the returned id, and
     * converts the returned list with success into the type of the stream that failed.
     */
    private <R> Single<R> retryOnNotFound(Throwable t, Function<BookmarkList, R> success) {
        if (t instanceof RetrofitException) {
            RetrofitException re = (RetrofitException)t;

            if ((re.getResponse() != null) && (re.getResponse().code() == 404)) {
                Logger2.warnWithException(t, "Bookmark list with id %s does not exist any more. Trying to register a new bookmark list",
                        preferences.getBookmarksListId());
                // the list is gone on the server: drop the local list-id and register a new list
                return Completable.fromAction(this::unregisterBookmarkList)
                        .andThen(repository.registerDeviceForBookmarkList(preferences.getAboNumber()))
                        .doOnSuccess(this::onReRegisterSuccess)
                        .map(success)
                        .doOnError(BookmarkSync::onReRegisterError);
            }
        }
        return Single.error(t);
    }

    /**
     * An empty id from the server leaves the cleared id in place, so later sync calls return
     * early.
     */
    private void onReRegisterSuccess(BookmarkList result) throws Exception {
        Logger2.debug("Re-register successful: %s", result);
        if (!StringUtils.isNullOrEmpty(result.getId())) {
            preferences.setBookmarksListId(result.getId());
        }
    }

    private static void onReRegisterError(Throwable t) throws Exception {
        Logger2.error(t,"Re-register failed");
    }

    /**
     * Runs clearServerIds for every local bookmark inside the subscription; the outcome is only
     * logged, and no listener is notified.
     */
    private void removeServerIdsFromBookmarks() {
        Disposables.dispose(serverIdsDisposable);

        serverIdsDisposable = repository.getBookmarks()
                .doOnSuccess(this::clearServerIds)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        BookmarkSync::onServerIdsRemoved,
                        BookmarkSync::onRemoveServerIdsError
                );
    }

    private static void onServerIdsRemoved(List<Bookmark> result) throws Exception {
        Logger2.debug("removeServerIdsFromBookmarks onSuccess");
    }

    private static void onRemoveServerIdsError(Throwable throwable) throws Exception {
        Logger2.error("removeServerIdsFromBookmarks error: %s", throwable);
    }

    /**
     * Numeric server ids become strings through String.valueOf, and the item's id becomes the
     * bookmark's server id. Fields the server does not send are passed as null.
     */
    private List<Bookmark> toBookmarks(List<BookmarkItem> bookmarkList) {
        List<Bookmark> result = new ArrayList<>();
        for (BookmarkItem item : bookmarkList) {
            Bookmark bookmark = new Bookmark(
                    String.valueOf(item.getNewsItemId()),
                    item.getNewsItemTitle(),
                    item.getNewsItemLead(),
                    String.valueOf(item.getIssueId()),
                    item.getIssueTitle(),
                    dateFormatter.toBookmarkDate(item.getIssueDate()),
                    item.getId(),
                    String.valueOf(item.getPageId()),
                    null,
                    null,
                    item.getIssueRessort(),
                    null,
                    item.getLinkCount(),
                    item.getSlideshowCount(),
                    item.getVideoCount()
            );

            result.add(bookmark);
        }

        return result;
    }

    /**
     * Reverse of toBookmarks: issue and news item ids must be numeric strings for
     * Integer.parseInt, and an empty page id leaves the item's page id unset. The local server id
     * goes into the item's id.
     */
    private List<BookmarkItem> toBookmarkItems(List<Bookmark> bookmarkList) {
        List<BookmarkItem> result = new ArrayList<>();
        for (Bookmark item : bookmarkList) {
            BookmarkItem bookmark = new BookmarkItem();
            bookmark.setIssueDate(dateFormatter.toServerDate(item.getIssueDate()));
            bookmark.setIssueId(Integer.parseInt(item.getIssueId()));
            bookmark.setIssueTitle(item.getIssueTitle());
            bookmark.setVideoCount(item.getAddonVideoCount());
            bookmark.setSlideshowCount(item.getAddonSlideshowCount());
            bookmark.setLinkCount(item.getAddonLinkCount());
            bookmark.setNewsItemId(Integer.parseInt(item.getNewsItemId()));
            bookmark.setNewsItemLead(item.getNewsItemLead());
            bookmark.setNewsItemTitle(item.getNewsItemName());
            if (!TextUtils.isEmpty(item.getPageId()))
                bookmark.setPageId(Integer.parseInt(item.getPageId()));
            bookmark.setIssueRessort(item.getChapterTitle());
            bookmark.setId(item.getServerId());

            result.add(bookmark);
        }

        return result;
    }

    /**
     * Used only by retryWithReRegister for the re-registered list.
     */
    private Function<BookmarkList, List<Bookmark>> syncMapper = (bookmarkList) -> toBookmarkList(bookmarkList);

    private List toBookmarkList(BookmarkList bookmarkList) throws Exception {
        return toBookmarks(bookmarkList.getBookmarkItems());
    }

    private SingleSource<List<Bookmark>> retryWithReRegister(Throwable t) throws Exception {
        return retryOnNotFound(t, syncMapper);
    }

    /**
     * The listener is notified before the flag is cleared, so a startBookmarkSync called from
     * inside onBookmarksSynced is refused as already syncing.
     */
    private void onSyncSuccess(List<Bookmark> bookmarkList) throws Exception {
        if (listener != null) listener.onBookmarksSynced(bookmarkList);
        syncing = false;
    }

    /**
     * Here the flag is cleared first, so onSyncFailed may start a new sync.
     */
    private void onSyncError(Throwable t) throws Exception {
        Logger2.error("BookmarkSync -> syncBookmarkListWithServer error: %s", t);
        syncing = false;
        if (listener != null) listener.onSyncFailed();
    }

    private void clearServerIds(List<Bookmark> bookmarkList) throws Exception {
        for (Bookmark item : bookmarkList) {
            repository.getBookmarkRepository().removeServerId(item.getNewsItemId());
        }
    }


    /**
     * A null result or an empty id changes nothing and sends no bus message.
     */
    private void onRegisterSuccess(BookmarkList result) throws Exception {
        Logger2.debug("BookmarkSync -> registerBookmarkDevice : %s", result);
        if (result != null && !StringUtils.isNullOrEmpty(result.getId())) {
            preferences.setBookmarksListId(result.getId());

            tracker.send(RxStringMessageBus.BOOKMARK_LIST_REGISTERED);
        }
    }

    private static void onRegisterError(Throwable t) throws Exception {
        Logger2.error(t, "BookmarkSync -> registerBookmarkDevice error: %s", t.getMessage());
    }

    /**
     * The server removal succeeded, so the local list id, the server change time and the server
     * ids are cleared.
     */
    private void onUnregisterCompleted() throws Exception {
        Logger2.debug("BookmarkSync -> unRegisterBookmarkList completed");
        unregisterBookmarkList();
    }

    private static void onUnregisterError(Throwable t) throws Exception {
        Logger2.error(t, "BookmarkSync -> unRegisterBookmarkDevice error: %s", t.getMessage());
    }

    private boolean isBookmarkFeatureEnabled() {
        if (!preferences.isBookmarksSyncEnabledByUser()) {
            Logger2.debug("BookmarkSync -> Bookmark-Feature not enabled: mPreferencesHelper.isBookmarksEnabledByUser()=%s",
                    preferences.isBookmarksSyncEnabledByUser());
            return false;
        }

        return true;
    }

    /**
     * The empty string marks that no list is registered, which matches what unregisterBookmarkList
     * writes.
     */
    private boolean hasNoBookmarkListId() {
        if (preferences.getBookmarksListId().equals("")) {
            Logger2.debug("BookmarkSync -> BookmarksListId is empty!");
            return true;
        }
        return false;
    }

}
