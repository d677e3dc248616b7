/*
 * Turns the four issue-download events into unique WorkManager jobs, giving each job a stage name
 * and an issue id through StatsEventWorker. Each download handler forwards to enqueueStatsEvent.
 * That method picks the stage, counts finished foreground downloads in the app preferences, and
 * enqueues with REPLACE, so a newer job with the same tag supersedes a pending one.
 */
package app.statistics;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;

import app.config.AppPreferences;

import app.data.DataManager;

public class WorkManagerStatsTracker extends EventDispatcher {
    private AppPreferences preferences;

    private DataManager dataManager;
    private WorkManager workManager;



    /**
     * These stage names are passed to StatsEventWorker as strings via name().
     */
    public enum DownloadStage {
        ISSUE_DOWNLOAD_BEGIN,
        ISSUE_DOWNLOAD_END,
        ISSUE_BG_DOWNLOAD_BEGIN,
        ISSUE_BG_DOWNLOAD_END
    }

    public WorkManagerStatsTracker(Context context, String trackingCode,  DataManager dataManager, AppPreferences appPreferences, WorkManager workManager) {
        super(trackingCode);

        this.filter = TrackerType.MPS_SERVER_STATISTIC;
        this.dataManager = dataManager;
        this.preferences = appPreferences;

        this.workManager = workManager;
    }

    /**
     * Maps the event type to a stage by comparing it with the matching StatisticEvent2 constant
     * name. Any other type leaves the stage as an empty string and is still scheduled. Only the
     * download-end branch updates the preferences.
     */
    public void enqueueStatsEvent(StatisticLogEvent event){
        String issueId = event.getIssueId();
        String stage = "";

        if (event.getEventType().matches(StatisticEvent2.IssueDownloadBegins.name())) {
            stage = DownloadStage.ISSUE_DOWNLOAD_BEGIN.name();
        } else if (event.getEventType().matches(StatisticEvent2.IssueDownloadEnds.name())) {
            stage = DownloadStage.ISSUE_DOWNLOAD_END.name();

            // Increase the downloaded issues count
            preferences.incrementRatingDialogDownloadedIssuesCount();
        } else if (event.getEventType().matches(StatisticEvent2.IssueBackgroundDownloadBegins.name())) {
            stage = DownloadStage.ISSUE_BG_DOWNLOAD_BEGIN.name();
        } else if (event.getEventType().matches(StatisticEvent2.IssueBackgroundDownloadEnds.name())) {
            stage = DownloadStage.ISSUE_BG_DOWNLOAD_END.name();
        }

        OneTimeWorkRequest workRequest = (OneTimeWorkRequest) StatsEventWorker.schedule(stage, issueId);
        String tag = StatsEventWorker.createTag(stage, issueId);
        // The tag built from stage and issue id names the unique work, so a repeated event for the
        // same issue and stage replaces the queued request instead of adding another.
        workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, workRequest);
    }

    @Override
    public void handleIssueDownloadEnds(StatisticLogEvent event) {
        enqueueStatsEvent(event);
    }

    @Override
    public void handleIssueBackgroundDownloadBegins(StatisticLogEvent event) {
        enqueueStatsEvent(event);
    }

    @Override
    public void handleIssueBackgroundDownloadEnds(StatisticLogEvent event) {
        enqueueStatsEvent(event);
    }

    @Override
    public void handleIssueDownloadBegins(StatisticLogEvent event) {
        enqueueStatsEvent(event);
    }
}
