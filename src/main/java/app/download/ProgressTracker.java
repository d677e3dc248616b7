/*
 * Keeps one DownloadProgress per group id and publishes to the progress bus a snapshot of every
 * tracked group's percent and paused flag whenever bytes are added or pause state changes.
 * Mutating and publishing methods synchronize on the tracker, so a snapshot is built under the
 * same lock as the updates. A group must be registered before its progress counts; addProgress for
 * an unknown id still publishes but changes nothing. markFailed publishes a one-entry event
 * without touching the table.
 */
package app.download;

import app.bus.RxProgressBus;

import app.content.ContentGroupWithLoadableItems;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ProgressTracker {

    private Hashtable<String, DownloadProgress> progressByItem;
    RxProgressBus publisher;

    public ProgressTracker(RxProgressBus publisher) {
        this.publisher = publisher;
        this.progressByItem = new Hashtable<>();
    }

    /**
     * Publishes all progress data to the bus
     */
    private void publishProgress() {
        // A fresh table is built on each call, so the bus receives a copy rather than the live
        // map.
        synchronized (this) {
            Iterator<Map.Entry<String, DownloadProgress>> progressIter = progressByItem.entrySet().iterator();
            Hashtable<String, RxProgressBus.ProgressEntry> appTable = new Hashtable<>();

            while (progressIter.hasNext()) {
                Map.Entry<String, DownloadProgress> entry = progressIter.next();

                float progress = entry.getValue().getPercent();
                appTable.put(entry.getKey(), new RxProgressBus.ProgressEntry(progress, entry.getValue().isPaused()));
            }

            publisher.send(new RxProgressBus.ProgressEvent(appTable));
        }
    }

    /***
     * Start tracking of the progress of a downloadable item
     */
    public synchronized DownloadProgress register(ContentGroupWithLoadableItems item, boolean paused) {
        DownloadProgress progress;

        // Registration happens once per group id; a later call returns the existing object and
        // ignores its new sizes and paused flag. The stored download state seeds the completed
        // count.
        if (!progressByItem.containsKey(item.getContentGroup().getGroupId())) {
            progress = new DownloadProgress(item.getContentGroup().getGroupId(), item.getContentGroup().getTotalBytes(), item.getContentGroup().getDownloadedBytes(),
                    item.getLoadableItems().size(), item.getContentGroup().getDownloadState(), paused);
            progressByItem.put(item.getContentGroup().getGroupId(), progress);

        } else {
            progress =  progressByItem.get(item.getContentGroup().getGroupId());
        }
        return progress;
    }

    public void pause(String itemId) {
        synchronized (this) {
            DownloadProgress progress = progressByItem.get(itemId);
            if (progress != null) {
                progress.setPaused(true);
                publishProgress();
            }
        }
    }

    public void resume(String itemId) {
        synchronized (this) {
            DownloadProgress progress = progressByItem.get(itemId);
            if (progress != null) {
                progress.setPaused(false);
                publishProgress();
            }
        }
    }

    public void markFailed(String itemId) {
        synchronized (this) {
            Hashtable<String, RxProgressBus.ProgressEntry> appTable = new Hashtable<>();
            // A failed group is sent alone with a fixed -99 progress and not paused; its tracked
            // entry keeps its counters and stays registered.
            appTable.put(itemId, new RxProgressBus.ProgressEntry(-99, false));

            publisher.send(new RxProgressBus.ProgressEvent(appTable));
        }
    }

    /**
     * Increases the amount of bytes downloaded by a given number.
     */
    public void addProgress(String itemId, Long explicitProgress) {
        synchronized (this) {
            // An unregistered id adds nothing but still triggers a full publish of the tracked
            // groups.
            DownloadProgress progress = progressByItem.get(itemId);
            if (progress != null) {
                progress.addDownloaded(explicitProgress);
            }
            publishProgress();
        }
    }

    public DownloadProgress getProgress(String itemId) {
        // Not synchronized on the tracker, relying on Hashtable's own per-call locking.
        return progressByItem.get(itemId);
    }

    /**
     * removes a downloadProgress object from the pool of registered ones
     */
    public synchronized void remove(String id) {
        // Removal does not publish; the group is simply absent from the next snapshot.
        progressByItem.remove(id);
    }

    public void publishAll() {
        publishProgress();
    }

}
