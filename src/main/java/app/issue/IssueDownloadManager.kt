/*
 * Tracks issue downloads by id and tells each caller's callbacks when its issue becomes readable
 * and when its download reaches 100 percent. download registers the callbacks under the issue id
 * and subscribes once to the readable and progress buses. It then builds the issue's download
 * content, submits it to the download job and sends a start statistic. Both bus handlers share the
 * callback map and the readable and finished id sets. An id's registration and marks are cleared
 * once both events have arrived, in either order, or when the same id is downloaded again.
 */
package app.issue

import app.bus.DownloadEvents
import app.bus.IssueReadableBus
import app.bus.RxProgressBus
import app.data.DataManager
import logging.Logger2
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams
import at.apa.pdfwlclient.data.model.issue.Issue
import download.DownloadJob
import java.util.Collections

class IssueDownloadManager(
    private val dataManager: DataManager,
    private val statisticManager: StatisticsTracker,
    private val downloadJob: DownloadJob,
    private val issueReadableBus: IssueReadableBus,
    private val rxProgressBus: RxProgressBus
) : IssueDownloader {

    private var issueReadableSubscription: io.reactivex.disposables.Disposable? = null
    private var progressSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * Maps an issue id to the callbacks of its current download; a later download of the same id
     * replaces the entry.
     */
    private val currentlyRunningDownloads = Collections.synchronizedMap(mutableMapOf<String, IssueDownloadCallbacks>())
    /** Ids whose issue was readable, and ids whose download reached 100 %: the callbacks end when both came. */
    private val readableIssueIds = Collections.synchronizedSet(mutableSetOf<String>())
    private val finishedIssueIds = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Each subscription is created only while its field is null, so repeated download calls never
     * add a second subscriber to either bus.
     */
    private fun subscribeToBuses() {
        if (issueReadableSubscription == null) { // subscribe only once
            issueReadableSubscription = issueReadableBus.getEvents()
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe {
                    onIssueReadable(it)
                }
        }
        if (progressSubscription == null) {
            progressSubscription = rxProgressBus.progressEvents()
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .subscribe {
                    onProgressEvent(it)
                }
        }
    }

    private fun onIssueReadable(issue: Issue) {
        Logger2.log("IssueOpen: issueReadable bus onNext(): issue=" + issue)
        // Issues with no registered download are ignored. A download that finished before its issue
        // was readable kept its callbacks for this event.
        val callbacks = currentlyRunningDownloads[issue.id] ?: return
        // onIssueReady runs on every readable event while the id is registered, not just on the
        // first one.
        callbacks.onIssueReady(issue)
        readableIssueIds += issue.id
        // Example: progress reached 100 first, so the id is already in finishedIssueIds and this
        // readable event ends the download.
        if (issue.id in finishedIssueIds) endDownload(issue.id)
    }

    /**
     * Drops the callbacks and both marks for an id, so later events for it are ignored until
     * download registers it again.
     */
    private fun endDownload(issueId: String) {
        currentlyRunningDownloads.remove(issueId)
        readableIssueIds -= issueId
        finishedIssueIds -= issueId
    }

    private fun onProgressEvent(progressEvent: RxProgressBus.ProgressEvent) {
        Logger2.log("IssueOpen: Received progress event: $progressEvent")
        // Keeps only issues at 100 percent or more; an entry at 99.9 is skipped and its callbacks
        // stay untouched.
        val finishedDownloadsForIssueIds = progressEvent.progressByIssue.entries
            .filter {
                it.value.percent >= 100.0
            }
        finishedDownloadsForIssueIds.forEach {
            // onDownloadFinished runs once per download; the entry stays until its issue was
            // readable, and a repeated 100 percent event after that finds no entry.
            val callbacks = currentlyRunningDownloads[it.key] ?: return@forEach
            if (finishedIssueIds.add(it.key)) callbacks.onDownloadFinished(it.key)
            // Example: the readable event came first, so reaching 100 percent here ends the
            // download right after onDownloadFinished.
            if (it.key in readableIssueIds) endDownload(it.key)
        }
    }

    override fun download(downloadInfoWrapper: DownloadInfoWrapper, callbacks: IssueDownloadCallbacks) {
        Logger2.log("IssueOpen: download(downloadInfoWrapper: $downloadInfoWrapper)")
        // The response must carry an issue; the !! throws a NullPointerException otherwise.
        val issueId = downloadInfoWrapper.issueDetailsResponseWrapper.issue!!.issueId
        // Clears leftover marks from an earlier download of this id, so a stale readable or
        // finished mark cannot end the new download on its first event.
        endDownload(issueId)
        currentlyRunningDownloads[issueId] = callbacks
        subscribeToBuses()

        // fromBackgroundPush is passed to the data manager and also chooses the statistic event
        // below.
        val contentGroupWithItems = dataManager.buildIssueWithDownloads(downloadInfoWrapper.issueDetailsResponseWrapper, downloadInfoWrapper.fromBackgroundPush)

        Logger2.log("IssueOpen: Start download of issue: ${contentGroupWithItems.contentGroup.groupId}")
        val downloadEvents = DownloadEvents.of(contentGroupWithItems)
        downloadJob.submitEvent(downloadEvents)

        // Foreground and background starts send different events, both carrying the content group
        // id.
        if (!downloadInfoWrapper.fromBackgroundPush) {
            statisticManager.sendEventWithParams(StatisticEvent2.IssueDownloadBegins,
                AnalyticsParams.of(AnalyticsParam.downloadStatistic, contentGroupWithItems.contentGroup.groupId)
            )
        } else {
            statisticManager.sendEventWithParams(StatisticEvent2.IssueBackgroundDownloadBegins,
                AnalyticsParams.of(AnalyticsParam.downloadStatistic, contentGroupWithItems.contentGroup.groupId)
            )
        }
    }


    companion object
}
