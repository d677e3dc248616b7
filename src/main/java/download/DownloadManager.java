/*
 * Keeps an in-memory queue of items grouped by content group and downloads them one at a time. It
 * picks the group with the lowest group priority among unpaused items, then that group's item with
 * the lowest item priority. startContentLoader calls proceed, which starts a download flow; each
 * finished item updates storage and progress and calls proceed again until no unpaused item is
 * left, and then running is cleared. One subscription field holds either the current download or
 * an issue-details reload, so starting one cancels the other. Link failures reload issue details,
 * while other errors pause a group, retry once or notify the listener set through
 * setInvalidUrlListener.
 */
package download;

import android.content.Context;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.apacontentloader.models.ContentLoaderException;
import at.apa.pdfwlclient.apacontentloader.models.ResponseException;
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException;

import app.bus.ConfigProvider;
import app.bus.DownloadEvents;
import app.bus.SpinnerVisibilityBus;

import app.content.ContentGroupWithLoadableItems;
import app.content.ItemResult;
import app.content.LoadableItem;

import app.data.DataManager;

import gc.a_2;

import io.reactivex.Observable;

import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.config.LoginHelper;

import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;

import app.download.DownloadProgress;
import app.download.ProgressTracker;

import app.util.AnalyticsParams;
import app.util.Disposables;
import app.util.LogKt;

public class DownloadManager {

    private Context context;

    private DataManager repository;

    private app.download.DownloadManager fileStore;

    private LoginHelper apiClient;

    private ProgressTracker progressTracker;

    private ConfigProvider eventBus;

    private SpinnerVisibilityBus itemStore;

    private StatisticsTracker analytics;

    public interface DownloadListener {
        void onEvent(DownloadEvents.DownloadEvent event);
    }

    /**
     * Shared by processItemsAsync and loadItemAsync. Each disposes the previous value before
     * replacing it, so at most one download or issue reload is in flight.
     */
    private io.reactivex.disposables.Disposable subscription;
    /**
     * Receives forIssue events when an issue reload fails and on issue-type response errors. It
     * must be set before any download can fail, since it is called without a null check.
     */
    private DownloadListener listener;
    /**
     * The item the current flow is downloading. stopGroupItems compares against it to cancel a
     * running download when that item's group is paused.
     */
    private LoadableItem currentItem = null;
    private final Object lock = new Object();
    /**
     * Counts failures seen by retryOrCancel since it last gave up, which allows a single retry.
     */
    private int retryCount = 0;
    /**
     * Items still to download, where lower groupPrio and then lower itemPrio values go first.
     * Access is guarded by lock.
     */
    private List<LoadableItem> pendingItems = new ArrayList<>();
    /**
     * True while a download flow or issue reload is meant to be active; startContentLoader does
     * nothing while it is set.
     */
    private boolean running = false;

    public DownloadManager(Context context, DataManager repository, app.download.DownloadManager fileStore, LoginHelper apiClient,
                           ProgressTracker progressTracker, ConfigProvider eventBus, SpinnerVisibilityBus itemStore,
                           StatisticsTracker analytics) {
        this.context = context;
        this.repository = repository;
        this.fileStore = fileStore;
        this.apiClient = apiClient;
        this.progressTracker = progressTracker;
        this.eventBus = eventBus;
        this.itemStore = itemStore;
        this.analytics = analytics;
    }

    public void setInvalidUrlListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * With backgroundTask true the group is paused: its file-store download stops, its progress
     * pauses and its items are marked paused, which cancels a running download of the group. With
     * false the group resumes and moves to the front of the queue. In both cases the paused state
     * is stored in the bookmark repository.
     */
    public void finishGroup(String groupId, boolean backgroundTask) {
        if (backgroundTask) {
            fileStore.stopDownload(groupId);
            progressTracker.pause(groupId);
        } else {
            fileStore.resumeDownload(groupId);
            progressTracker.resume(groupId);
        }

        List<LoadableItem> items;
        Integer latestTimestamp;
        repository.getBookmarkRepository().setGroupPaused(groupId, backgroundTask);

        if (backgroundTask) {
            stopGroupItems(groupId);
        } else {
            items = resetGroupPrio(groupId);
            if (items != null && !items.isEmpty()) {
                // resetGroupPrio gives every item of the group the same group priority, so the
                // first item's value stands for the whole group and is stored.
                latestTimestamp = items.get(0).getGroupPrio();
                repository.getBookmarkRepository().setGroupPrio(groupId, latestTimestamp);
            }
        }
    }

    public void removeGroupItems(@NonNull String groupId) {
        synchronized (lock) {
            // Walks backwards, so removing index i leaves the indices still to be visited
            // unchanged.
            int i = pendingItems.size() - 1;

            while (i >= 0) {

                LoadableItem item = pendingItems.get(i);
               if(item.getGroupId().equals(groupId)){
                   pendingItems.remove(i);
               }
               --i;
            }
        }
    }

    public void removeItemIfPresent(String groupId, String itemId) {
        synchronized (lock) {
            if (pendingItems.size() > 0) {
                removeItem(groupId, itemId);
            }
        }
    }

    /**
     * Stops the download first, then pauses the items, so a running download for the group is
     * disposed before its items leave the queue. After that the progress entry and the stored
     * group are removed and all progress is republished.
     */
    public void removeIssue(String groupId) {
        fileStore.stopDownload(groupId);
        stopGroupItems(groupId);
        progressTracker.remove(groupId);
        removeGroupItems(groupId);
        repository.getBookmarkRepository().removeContentGroup(groupId);
        progressTracker.publishAll();
    }

    /**
     * Runs when DownloadJob subscribes to the event bus. Stored groups whose id is not among the
     * issue ids are deleted. The rest are queued with updateDb true, which keeps the priorities
     * their items carry instead of assigning new ones.
     */
    public void resetDataFromDb() {
        a_2.l("download -> resetDataFromDb - %s", "Start");
        List<ContentGroupWithLoadableItems> groups = repository.getBookmarkRepository().getContentGroups();
        List<String> ids = repository.getIssueDatabaseHelper().getIssueIds();
        List<ContentGroupWithLoadableItems> forProcessing = new ArrayList<>();
        for (ContentGroupWithLoadableItems it : groups) {
            if (ids.contains(it.getContentGroup().getGroupId())) {
                forProcessing.add(it);
            } else {
                a_2.m("download -> resetDataFromDb - remove contentgroup, because issue is not in db: %s", it.getContentGroup().getGroupId());
                repository.getBookmarkRepository().removeContentGroup(it.getContentGroup().getGroupId());
            }
        }

        processContentGroups(forProcessing, true);
        a_2.l("download -> resetDataFromDb - %s", "Succeed");
    }

    /**
     * Moves the group ahead of all others and unpauses its items. For example, with group
     * priorities 4 and 7 in the queue, all of the group's items get 3. Returns the group's items,
     * which is an empty list if none are queued.
     */
    public List<LoadableItem> resetGroupPrio(String groupId) {
        synchronized (lock) {
            Integer lowestPrio = getLowestPrio();
            List<LoadableItem> values = getItemsForIssue(groupId);
            if (values.size() > 0) {
                for (LoadableItem item : values) {
                    item.setGroupPrio(lowestPrio - 1);
                    item.setPaused(false);
                }
            }
            return values;
        }
    }

    /**
     * Sets the group's priority one below the current queue minimum, so createNextItemFlow picks
     * it next. Paused flags are left as they are.
     */
    public void demoteGroup(String groupId) {
        synchronized (lock) {
            Integer lowestPrio = getLowestPrio();
            List<LoadableItem> values = getItemsForIssue(groupId);
            if (values.size() > 0) {
                for (LoadableItem item : values) {
                    item.setGroupPrio(lowestPrio - 1);
                }
            }
        }
    }

    /**
     * Places the listed items before the rest of their group, in list order. If the group's lowest
     * item priority is 5 and three ids are given, they get 2, 3 and 4. Ids not found in the queue
     * are skipped and do not use up a value.
     */
    public void setPrioForItems(String groupId, List<String> itemIds) {
        a_2.l("download -> setPrioForItems: %s", itemIds);
        synchronized (lock) {
            Integer grpPrio = getLowestGroupPrio(groupId);
            a_2.l("download -> setPrioForItems: lowestGroupPrio: %s", grpPrio);
            int itemPrio = grpPrio - itemIds.size();
            for (String itemId : itemIds) {
                LoadableItem item = findItem(groupId, itemId);
                if (item != null) {
                    a_2.l("download -> setPrioForItems: item: %s, prio-before: %s", item.getItemId(), item.getItemPrio());
                    item.setItemPrio(itemPrio);
                    a_2.l("download -> setPrioForItems: item: %s, prio-after: %s", item.getItemId(), item.getItemPrio());
                    itemPrio++;
                }
            }
        }
    }

    public void startContentLoader() {
        a_2.l("download -> START_CONTENT_LOADER");

        // Only one flow runs at a time; while running is set, further calls do nothing.
        if (!running) {
            running = true;
            proceed();
        }
    }

    /**
     * Handles fresh issue details after an invalid link. If the server returned a different issue
     * id, the old issue is dropped and eventBus gets a ReloadIssueEvent with both ids. The new
     * issue is then queued at the front and downloading continues, and only after that is the old
     * issue deleted. Otherwise the same issue is rebuilt from the new details, which replaces its
     * stale entries.
     */
    private void onIssueLoaded(LoadableItem next, IssueDetailsResponseWrapper wrapper) throws Exception {
        if (!wrapper.getIssue().getIssueId().equals(next.getGroupId())) {
            String oldIssueId = next.getGroupId();
            String newIssueId = wrapper.getIssue().getIssueId();
            a_2.m("download -> onInvalidUrl: -> reloadUpdatedIssueId (issueId=%s, oldIssueId=%s)", newIssueId, oldIssueId);

            removeIssue(oldIssueId);
            eventBus.post(new ConfigProvider.ReloadIssueEvent(oldIssueId, newIssueId));

            // processContentGroup with updateDb false assigns fresh priorities, moves the group to
            // the front of the queue and saves it.
            ContentGroupWithLoadableItems dataList = repository.buildIssueWithDownloads(wrapper, next.isOpenFromBackgroundPush());
            processContentGroup(dataList, false);
            progressTracker.publishAll();
            proceed();

            repository.triggerIssueDelete(Arrays.asList(oldIssueId), 3);
        } else {
            a_2.k(LogKt.callerTag()).p("download -> onInvalidUrl: link readded: %s", wrapper);
            removeIssue(next.getGroupId());
            ContentGroupWithLoadableItems dataList = repository.buildIssueWithDownloads(wrapper, next.isOpenFromBackgroundPush());
            processContentGroup(dataList, false);
            progressTracker.publishAll();
            proceed();
        }
    }

    /**
     * Queues a new group at the front of the queue and republishes progress. It does not start
     * downloading by itself.
     */
    public void processContentGroupNow(ContentGroupWithLoadableItems dataList) {
        processContentGroup(dataList, false);
        progressTracker.publishAll();
    }

    /**
     * Called when reloading issue details fails. It reports the issue through the listener, clears
     * currentItem and running so that a later startContentLoader can run again, and requests
     * deletion of the issue.
     */
    private void handleInvalidUrlError(LoadableItem next, Throwable throwable) throws Exception {
        a_2.e("download -> onInvalidUrl error: " + throwable);
        String groupId = next.getGroupId();
        listener.onEvent(DownloadEvents.DownloadEvent.forIssue(groupId));
        currentItem = null;
        running = false;
        List<String> resetItemsList = Arrays.asList(groupId);
        repository.triggerIssueDelete(resetItemsList, 3);
    }

    @NonNull
    private Integer getNextPrio(String issueId) {
        Integer appLifeTimestampPrio = getHighestPrio();
        List<LoadableItem> values = getItemsForIssue(issueId);
        return values.size() > 0 ? values.get(0).getGroupPrio() : appLifeTimestampPrio + 1;
    }

    // Reloads the issue details to get fresh download links for the item's issue.
    private void loadItemAsync(LoadableItem next) {
        // Replacing the shared subscription cancels any download flow still attached to it.
        Disposables.dispose(subscription);
        // Success goes to onIssueLoaded and failure to handleInvalidUrlError; both run on the
        // scheduler passed to observeOn.
        subscription = repository.getIssueDetails(next.getGroupId(), apiClient)
            .subscribeOn(s9.a_2.b())
            .observeOn(s9.a_2.c())
            .unsubscribeOn(s9.a_2.b())
            .subscribe(it -> onIssueLoaded(next, it),
                throwable -> handleInvalidUrlError(next, throwable));
    }

    /**
     * Stores the item's content length and drops the item from the queue, then counts it in the
     * group's progress entry, if one exists.
     */
    private void onItemDownloaded(ItemResult result) {

        repository.getBookmarkRepository().updateItem(result.getItem().getGroupId(), result.getItem().getItemId(), result.getContentLength());
        removeItemIfPresent(result.getItem().getGroupId(), result.getItem().getItemId());
        DownloadProgress progress = progressTracker.getProgress(result.getItem().getGroupId());
        if (progress != null) {
            progress.incrementCompleted();
            // When every item is counted but fewer bytes were seen than expected, downloaded is
            // raised to total so the group shows as full. For example, 900 of 1000 bytes with 5 of
            // 5 items becomes 1000 of 1000.
            if (progress.getCompleted() == progress.getItemCount()) {
                if (progress.getTotal() > progress.getDownloaded()) {
                    a_2.l("download -> setProgress - Download is finished: bytes=%s/%s, count=%s/%s",
                        progress.getDownloaded(),
                        progress.getTotal(),
                        progress.getCompleted(),
                        progress.getItemCount());
                    progress.setDownloaded(progress.getTotal());
                    progressTracker.publishAll();
                    a_2.l("download -> setProgress to 100.00");
                }
            }

            a_2.l("download -> onItemDownloaded: bytes=%s/%s, count=%s/%s",
                progress.getDownloaded(),
                progress.getTotal(),
                progress.getCompleted(),
                progress.getItemCount());

            // A finished group sends one analytics event, chosen by whether the item came from a
            // background push. The group is then removed from progress tracking and storage and
            // its issue is marked downloaded.
            if (progress.isComplete()) {
                a_2.l("download -> onItemDownloaded - Download is finished");
                if(!result.getItem().isOpenFromBackgroundPush()) {
                    analytics.sendEventWithParams(StatisticEvent2.IssueDownloadEnds, AnalyticsParams.of(AnalyticsParam.downloadStatistic, result.getItem().getGroupId()));
                }
                else {
                    analytics.sendEventWithParams(StatisticEvent2.IssueBackgroundDownloadEnds, AnalyticsParams.of(AnalyticsParam.downloadStatistic, result.getItem().getGroupId()));
                }
                progressTracker.remove(result.getItem().getGroupId());
                repository.getIssueDatabaseHelper().setIssueDownloaded(result.getItem().getGroupId(), true);
                repository.getBookmarkRepository().removeContentGroup(progress.getItemId());
            }
        }
    }

    private void processItemsAsync() {
        Disposables.dispose(subscription);
        subscription = createNextItemFlow()
            .subscribeOn(s9.a_2.b())
            .observeOn(s9.a_2.c())
            .unsubscribeOn(s9.a_2.b())
            .subscribeWith(new p9.d_2<ItemResult>() {

                @Override
                public void onComplete() { }

                @Override
                public void onNext(ItemResult result) {

                    a_2.l("download -> processed was id: " + result.getItem().getItemId());
                    a_2.l("----------------------------------------------------------------------------");

                    // Cleared before branching, so both a 403 reload and the next download start
                    // with no current item.
                    currentItem = null;

                    // 403 means the download link is no longer valid
                    if (result.getStatusCode() != 403) {

                        // onItemDownloaded runs first so the item is out of the queue before
                        // proceed picks the next one.
                        onItemDownloaded(result);
                        proceed();
                    } else {
                        a_2.e("Invalid link: " + result.getStatusCode() + " - " + result.getItem().getUrl());
                        // running stays set during the reload, so startContentLoader cannot start
                        // a second flow. The loop continues from onIssueLoaded or
                        // handleInvalidUrlError.
                        loadItemAsync(result.getItem());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Every error ends the flow, and running is cleared first. Only some of the
                    // branches below call proceed or start a reload themselves.
                    running = false;
                    if (throwable instanceof ContentLoaderException) {
                        a_2.g(throwable, "download -> processItemsAsync: cant unzip - what now?, %s", throwable.getMessage());
                        // An item that cannot be unpacked pauses its whole group, then the next
                        // unpaused group is tried.
                        finishGroup(((ContentLoaderException) throwable).getErrorDetails().getGroupId(), true);
                        proceed();
                    } else if (throwable instanceof FileNotFoundException) {
                        a_2.g(throwable, "download -> processItemsAsync: FileNotFoundException, %s", throwable.getMessage());
                        // Nothing is restarted here; downloading stays idle until
                        // startContentLoader is called again.
                        currentItem = null;
                    } else if (throwable instanceof ResponseException) {
                        a_2.g(throwable, "download -> processItemsAsync: ResponseException, %s", throwable.getMessage());
                        ResponseException ex = (ResponseException) throwable;
                        // Issue-level failures go back through the listener as a forIssue event,
                        // and a 404 also marks the group failed in progress.
                        if (ex.getResponse().getType().equals("issue")) {
                            listener.onEvent(DownloadEvents.DownloadEvent.forIssue(ex.getResponse().getGroupId()));
                            currentItem = null;
                            if (ex.getStatusCode() == 404) {
                                progressTracker.markFailed(ex.getResponse().getGroupId());
                            }
                        } else {
                            // For other response types only 410 is handled, by reloading issue
                            // details for the failing item as with a 403 result. Any other code
                            // just ends the flow.
                            if (ex.getStatusCode() == 410) {
                                loadItemAsync(ex.getResponse());
                            }
                        }
                    } else if (throwable instanceof InterruptedIOException) {
                        a_2.e("download -> processItemsAsync: InterruptedIOException, %s", throwable.getCause());
                        currentItem = null;
                    } else if (throwable instanceof DownloadFailedException) {
                        a_2.e("download -> processItemsAsync: DownloadFailedException: %s", throwable);
                        retryOrCancel();
                    } else {
                        a_2.e("download -> processItemsAsync: Basic Exception: " + throwable);
                        retryOrCancel();
                    }
                }
            });
    }

    // Retries once, then gives up and resets the retry counter.
    private void retryOrCancel() {
        if (retryCount < 1) {
            retryCount += 1;
            a_2.d("download -> Retrying after exception... try: %d out of %d", retryCount, 1);
            proceed();
        } else {
            a_2.d("download -> Retry limit reached. Canceling downloads");
            // Giving up passes true to setSpinnerVisible and clears currentItem; no new flow is
            // started.
            itemStore.setSpinnerVisible(true);
            currentItem = null;
            retryCount = 0;
        }
    }

    // Picks the item with the lowest item priority from the group with the lowest group priority.
    private Observable<ItemResult> createNextItemFlow() {
        // Only unpaused items decide the group. When reached through proceed, hasItemsToProceed
        // guarantees this list is not empty, so groups.get(0) has an element.
        List<LoadableItem> items = getUnfinishedItems();
        List<LoadableItem> groups = new ArrayList<>(items);
        // Collections.sort is stable, so among equal group priorities the item queued earliest
        // wins.
        Collections.sort(groups, new Comparator<LoadableItem>() {
            @Override
            public int compare(LoadableItem o1, LoadableItem o2) {
                return o1.getGroupPrio() < o2.getGroupPrio() ? -1 :
                    o1.getGroupPrio() > o2.getGroupPrio() ? 1 :
                        0;
            }
        });
        // All queued items of that group are ranked by item priority, and the first one becomes
        // currentItem.
        List<LoadableItem> files = getItemsForIssue(groups.get(0).getGroupId());
        Collections.sort(files, new Comparator<LoadableItem>() {
            @Override
            public int compare(LoadableItem o1, LoadableItem o2) {
                return o1.getItemPrio() < o2.getItemPrio() ? -1 :
                    o1.getItemPrio() > o2.getItemPrio() ? 1 :
                        0;
            }
        });
        Observable<ItemResult> download2 = null;
        if (files.size() > 0) {
            LoadableItem next = files.get(0);
            currentItem = next;
            download2 = fileStore.download(next);
        }
        return download2;
    }

    /**
     * Marks every queued item of the group paused. If one of them is the current download, the
     * shared subscription is disposed and running is cleared, so the loader can be started again
     * for other groups.
     */
    private void stopGroupItems(String groupId) {
        synchronized (lock) {
            List<LoadableItem> values = getItemsForIssue(groupId);
            if (values.size() > 0) {
                for (LoadableItem item : values) {
                    if (currentItem != null && currentItem.getItemId().equals(item.getItemId())) {
                        Disposables.dispose(subscription);
                        currentItem = null;
                        running = false;
                    }
                    item.setPaused(true);
                }
            }
        }
    }

    /**
     * Called with lock held from removeItemIfPresent. The loop stops right after removing, so the
     * for-each iterator is not used again on the changed list, which would throw
     * ConcurrentModificationException.
     */
    private void removeItem(String groupId, String itemId) {
        if (pendingItems == null || pendingItems.size() == 0) {
            return;
        }

        for (LoadableItem item : pendingItems) {
            if (item.getGroupId().equals(groupId) && item.getItemId().equals(itemId)) {
                pendingItems.remove(item);
                break;
            }
        }
    }

    /**
     * Drives the download loop: each successful item calls it again, and once no unpaused item is
     * queued it clears running.
     */
    private void proceed() {
        if (hasItemsToProceed()) {
            a_2.l("download -> Something to proceed");
            processItemsAsync();
        } else {
            a_2.l("download -> Nothing to proceed - isRunning = false");
            running = false;
        }
    }

    private void processContentGroups(List<ContentGroupWithLoadableItems> dataLists, boolean updateDb) {

        for (ContentGroupWithLoadableItems data : dataLists) {
            processContentGroup(data, updateDb);
        }
        progressTracker.publishAll();
    }

    /**
     * Resumes the group in the file store, then sorts its items: those with no content length are
     * queued, and the others add to the downloaded byte and item counts. For example, three items,
     * one of 100 bytes and two with no length, queue two items and set downloadedBytes to 100 and
     * downloadState to 1. With updateDb false the items get new priorities and the group is moved
     * to the front and saved; with true their existing priorities are kept.
     */
    private void processContentGroup(ContentGroupWithLoadableItems data, boolean updateDb) {
        fileStore.resumeDownload(data.getContentGroup().getGroupId());

        // A group without items is deleted from storage.
        if (data.getLoadableItems() == null || data.getLoadableItems().size() == 0) {
            repository.getBookmarkRepository().removeContentGroup(data.getContentGroup().getGroupId());
            return;
        }

        long currentSize = 0;
        int statsCount = 0;
        boolean isPausedForGroup = false;
        int toLoadCount = 0;

        // Items without a content length still have to be loaded; the others count as already downloaded.
        for (LoadableItem next : data.getLoadableItems()) {
            if (next.getContentLength() == null) {

                if (updateDb) {
                    addItem(next);
                } else {
                    addItemWithPrio(next);
                }
                toLoadCount++;
                // A single paused queued item makes the whole group register as paused.
                isPausedForGroup = isPausedForGroup || next.isPaused();
            } else {
                currentSize += next.getContentLength();
                statsCount++;
            }
        }

        if (toLoadCount > 0) {
            if (!updateDb) {
                demoteGroup(data.getContentGroup().getGroupId());
                repository.getBookmarkRepository().saveContentGroup(data);
            }
            data.getContentGroup().setDownloadedBytes(currentSize);
            data.getContentGroup().setDownloadState(statsCount);
            progressTracker.register(data, isPausedForGroup);
        } else {
            // Nothing left to load, so the issue is marked downloaded and its stored group
            // removed.
            repository.getIssueDatabaseHelper().setIssueDownloaded(data.getContentGroup().getGroupId(), true);
            repository.getBookmarkRepository().removeContentGroup(data.getContentGroup().getGroupId());
        }
    }

    /**
     * A copy, taken under lock, of the queued items not marked paused.
     */
    private List<LoadableItem> getUnfinishedItems() {
        synchronized (lock) {
            List<LoadableItem> items = new ArrayList<>();
            for (LoadableItem item : pendingItems) {
                if (!item.isPaused()) {
                    items.add(item);
                }
            }
            return items;
        }
    }

    private boolean hasItemsToProceed() {
        return getUnfinishedItems().size() > 0;
    }

    /**
     * Largest group priority in the queue, or 0 if the queue is empty. It reads pendingItems
     * without locking; its only caller runs inside addItemWithPrio's lock.
     */
    private int getHighestPrio() {
        int groupPrio = 0;
        int itemCount = pendingItems.size();
        if (itemCount > 0) {
            List<LoadableItem> pendingItems2 = new ArrayList<>(pendingItems);
            Collections.sort(pendingItems2, new Comparator<LoadableItem>() {
                @Override
                public int compare(LoadableItem o1, LoadableItem o2) {
                    return o1.getGroupPrio() > o2.getGroupPrio() ? -1 :
                        o1.getGroupPrio() < o2.getGroupPrio() ? 1 :
                            0;
                }
            });
            groupPrio = pendingItems2.get(0).getGroupPrio();
        }
        return groupPrio;
    }

    @NonNull
    private Integer getHighestGroupPrio(String groupId) {
        int groupPrio = 0;
        int itemCount = pendingItems.size();
        if (itemCount > 0) {
            List<LoadableItem> pendingItems2 = new ArrayList<>(getItemsForIssue(groupId));
            Collections.sort(pendingItems2, new Comparator<LoadableItem>() {
                @Override
                public int compare(LoadableItem o1, LoadableItem o2) {
                    return o1.getItemPrio() > o2.getItemPrio() ? -1 :
                        o1.getItemPrio() < o2.getItemPrio() ? 1 :
                            0;
                }
            });
            if (pendingItems2.size() > 0) {
                groupPrio = pendingItems2.get(0).getItemPrio();
            }
        }
        return groupPrio;
    }

    @NonNull
    private Integer getLowestPrio() {
        int groupPrio = 0;
        int itemCount = pendingItems.size();
        if (itemCount > 0) {
            List<LoadableItem> pendingItems2 = new ArrayList<>(pendingItems);
            Collections.sort(pendingItems2, new Comparator<LoadableItem>() {
                @Override
                public int compare(LoadableItem o1, LoadableItem o2) {
                    return o1.getGroupPrio() < o2.getGroupPrio() ? -1 :
                        o1.getGroupPrio() > o2.getGroupPrio() ? 1 :
                            0;
                }
            });
            groupPrio = pendingItems2.get(0).getGroupPrio();
        }
        return groupPrio;
    }

    @NonNull
    private Integer getLowestGroupPrio(String groupId) {
        int groupPrio = 0;
        int itemCount = pendingItems.size();
        if (itemCount > 0) {
            List<LoadableItem> pendingItems2 = getItemsForIssue(groupId);
            Collections.sort(pendingItems2, new Comparator<LoadableItem>() {
                @Override
                public int compare(LoadableItem o1, LoadableItem o2) {
                    return o1.getItemPrio() < o2.getItemPrio() ? -1 :
                        o1.getItemPrio() > o2.getItemPrio() ? 1 :
                            0;
                }
            });
            if (pendingItems2.size() > 0) {
                groupPrio = pendingItems2.get(0).getItemPrio();
            }
        }
        return groupPrio;
    }


    /**
     * Appends the item after the group's existing items, with an item priority one above their
     * maximum. It takes the group's current group priority, or a new one from getNextPrio. The
     * first item of a new group in an empty queue gets item priority 1 and group priority 1. An
     * item whose group and item id are already queued is ignored.
     */
    public void addItemWithPrio(LoadableItem item) {
        synchronized (lock) {
            if (!containsItem(item.getGroupId(), item.getItemId())) {
                Integer timestampPrio = getHighestGroupPrio(item.getGroupId());
                Integer prio = getNextPrio(item.getGroupId());
                item.setItemPrio(timestampPrio + 1);
                item.setGroupPrio(prio);
                pendingItems.add(item);
            }
        }
    }

    /**
     * Queues the item with whatever priorities it already carries; duplicates by group and item id
     * are ignored.
     */
    public void addItem(LoadableItem item) {
        synchronized (lock) {
            if (!containsItem(item.getGroupId(), item.getItemId())) {
                pendingItems.add(item);
            }
        }
    }

    /**
     * Disposes whichever download or issue reload is in flight. currentItem and the queue are left
     * as they are.
     */
    public void stopContentLoader() {
        running = false;
        Disposables.dispose(subscription);
    }

    /**
     * Returns a new list, so callers may sort it without reordering the queue. The items
     * themselves are shared, so changes to them affect the queue.
     */
    public List<LoadableItem> getItemsForIssue(@NonNull String issueId) {
        synchronized (lock) {
            List<LoadableItem> result = new ArrayList<>();
            for (LoadableItem item : pendingItems) {
                if (item.getGroupId().equals(issueId)) {
                    result.add(item);
                }
            }
            return result;
        }
    }

    private boolean containsItem(String groupId, String itemId) {
        return findItem(groupId, itemId) != null;
    }

    /**
     * Linear search on group id and item id; returns null when no queued item matches.
     */
    public LoadableItem findItem(@NonNull String groupId, @NonNull String itemId) {
        synchronized (lock) {
            for (LoadableItem item : pendingItems) {
                if (item.getGroupId().equals(groupId) && item.getItemId().equals(itemId)) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean isRunning() {
        a_2.l("download -> Contentloader isRunning=" + running);
        return running;
    }
}
