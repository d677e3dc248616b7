/*
 * Downloads an issue announced by a push in the background and shows the push notification once
 * the download is complete. enqueue puts the push fields into the request's input data and
 * schedules one unique job that needs a network connection. doWork reads those fields back under
 * the same keys and rebuilds a Push. It skips the job if the issue is already stored or after too
 * many attempts. Otherwise it starts the load and blocks its worker thread on a latch. The latch
 * opens on the loader's abort callback or on the first progress-bus event reporting 100 for that
 * issue.
 */
package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import android.text.TextUtils

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.Push

import app.bus.RxProgressBus
import app.issue.IssueLoader
import app.issue.IssueOpenMetaData
import app.notification.NotificationHelper
import app.util.LogUtils.logVerbose

import logging.Logger2

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class BackgroundPushWorker(context: Context, workerParams: WorkerParameters) : Worker(
    context, workerParams
) {

    @Inject lateinit var issueOpenManager: IssueLoader

    @Inject lateinit var rxProgressBus: RxProgressBus

    @Inject lateinit var notificationUtil: NotificationHelper

    @Inject lateinit var issueModelDatabaseHelper: IssueModelDatabaseHelper

    init {
        // Injection runs at construction, so the lateinit fields are set before WorkManager calls
        // doWork.
        APAWlApp.from(applicationContext).appComponent.inject(this)
    }

    private fun sendDownloadFinished(push: Push) {
        Logger2.log.debug("BackgroundPushWorker sendDownloadFinishedMessage")
        notificationUtil.showPushNotification(applicationContext, push)
    }

    override fun doWork(): Result {
        Logger2.log.debug("BackgroundPushWorker doWork")
        val issueId = inputData.getString("issueId")
        val pushMessage = inputData.getString("pushMessage")
        val pushType = inputData.getString("pushType")
        val pushImage = inputData.getString("pushImage")
        // Falls back to -1 when the key is absent from the input data.
        val notificationManagerId =
            inputData.getInt("notificationManagerId", -1)

        // Image is the only optional field; a missing ID, message or type ends the job without a
        // retry.
        if (TextUtils.isEmpty(issueId) || TextUtils.isEmpty(pushMessage) || TextUtils.isEmpty(pushType)) {
            return Result.failure()
        }
        val p = Push()
        p.message = pushMessage
        // The input pushType only serves the check above; the rebuilt Push always carries this
        // fixed type.
        p.pushType = "PUSHTYPE_BACKGROUNDPUSH"
        p.issueId = issueId
        p.image = pushImage
        p.notificationManagerId = notificationManagerId
        logVerbose(Logger2.log, "BackgroundPushWorker push: $p")

        // Returning success here means no notification is shown and the job is not rerun.
        if (issueModelDatabaseHelper.isIssueDownloaded(issueId)) {
            Logger2.log.warn("BackgroundPushWorker Issue already downloaded -> stop")
            return Result.success()
        }

        // runAttemptCount is 0 on the first run, so this stops the sixth run (count 5).
        if (runAttemptCount >= 5) {
            Logger2.log.warn("BackgroundPushWorker too many failures, aborting")
            return Result.failure()
        }
        issueId?.let {
            val loadFailed = AtomicBoolean(false)
            // Count 1: whichever comes first, abort or completion, opens the latch; a later
            // countDown has no effect.
            val finished = CountDownLatch(1)
            // The trailing lambda runs only on abort; its arguments are ignored.
            issueOpenManager.loadIssue(issueId, IssueOpenMetaData(true, null, null, null), null) { _, _, aborted ->
                Logger2.log.debug("BackgroundPushWorker handleInvalidAboException ($issueId) doWork : cancel!")
                // The flag is set before countDown, so doWork sees it once await returns.
                loadFailed.set(true)
                finished.countDown()
            }
            // Blocks until the progress bus reports the issue as fully downloaded or the load is aborted
            val subscription = rxProgressBus.observable()
                .filter { progressEvent: RxProgressBus.ProgressEvent ->
                    if (progressEvent.entries.containsKey(issueId)) {
                        val pe = progressEvent.entries[issueId]
                        if (pe != null) {
                            Logger2.log.info("BackgroundPushWorker RxProgressBus value: " + pe.progress)
                            // Only a progress of 100 or more sends the notification and releases
                            // the wait. Until then this worker thread waits.
                            if (pe.progress >= 100.0) {
                                // The notification is sent inside the filter, on the thread that
                                // emits the event, before the latch opens.
                                sendDownloadFinished(p)
                                return@filter true
                            }
                        }
                    }
                    false
                }
                .take(1)
                .subscribe { finished.countDown() }
            // Blocks this worker thread with no timeout.
            finished.await()
            // Stops listening to the bus once the wait ends, whatever the outcome.
            subscription.dispose()
            if (loadFailed.get()) {
                return Result.failure()
            }
        } ?: run {
            Result.failure()
        }
        Logger2.log.debug("BackgroundPushWorker done!")
        return Result.success()
    }

    companion object {
        fun enqueue(workManager: WorkManager, push: Push) {
            // These keys must match the ones read in doWork.
            val data = Data.Builder()
                .putString("issueId", push.issueId)
                .putString("pushMessage", push.message)
                .putString("pushType", push.pushType)
                .putString("pushImage", push.image)
                .putInt("notificationManagerId", push.notificationManagerId)
                .build()
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val task: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(BackgroundPushWorker::class.java)
                    .addTag("BackgroundPushWorker")
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build()
            // REPLACE cancels any pending or running job under this name, so only the latest
            // push's issue is fetched.
            workManager.enqueueUniqueWork(
                "BackgroundPushWorker", ExistingWorkPolicy.REPLACE, task
            )
        }
    }
}
