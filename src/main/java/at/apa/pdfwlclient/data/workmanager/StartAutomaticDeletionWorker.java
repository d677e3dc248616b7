/*
 * Periodically trims stored issues down to a configured number. Every six hours, after a
 * five-minute initial delay and with no constraints, doWork counts the issues, loads the ids of
 * those beyond the limit, drops the currently open issue from that list and hands the rest to the
 * DataManager for deletion. Whenever doWork reaches its end it returns success, so nothing here is
 * retried.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.apa.pdfwlclient.APAWlApp;

import app.config.AppPreferences;
import app.data.DataManager;

import logging.Logger2;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StartAutomaticDeletionWorker extends Worker {

    DataManager dataManager;
    AppPreferences preferences;

    public static PeriodicWorkRequest buildPeriodicRequest() {
        return new PeriodicWorkRequest.Builder(
                StartAutomaticDeletionWorker.class, 6, TimeUnit.HOURS)
                .addTag("StartAutomaticDeletionWorker")
                .setConstraints(Constraints.NONE)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build();
    }


    public StartAutomaticDeletionWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        Logger2.d("doWork()");

        // fetch dependencies
        APAWlApp.from(getApplicationContext()).getAppComponent().injectStartAutomaticDeletionWorker(this);

        // Blocks until the count query and then the id query finish; loadExpiredIssues yields an
        // empty list when nothing is over the limit.
        List<String> issueIds = (List<String>) dataManager.getIssueDatabaseHelper().getIssueCount()
                .flatMap((l) -> loadExpiredIssues(l)).blockingGet();

        // An empty id means no issue is open; the open issue is kept even when it is past the
        // limit, so one fewer issue may be deleted.
        String openIssueId = preferences.getCurrentlyOpenIssueId();
        if (!openIssueId.isEmpty()) {
            Logger2.d("Issue with id %s is currently opened. Removing from issue list for auto deletion", openIssueId);
            issueIds.remove(preferences.getCurrentlyOpenIssueId());
        }
        Logger2.d("Trying to auto delete the following issues: %s", issueIds);

        // Nothing is handed on for deletion when the list is empty.
        if (issueIds.size() > 0) {
            dataManager.triggerIssueDelete(issueIds, 0);
        }
        return Result.success();
    }

    private SingleSource loadExpiredIssues(Long count) throws Exception {
        // only the issues beyond the configured number are loaded for deletion
        int automaticDeletionCount = preferences.getAutomaticDeletionNumber();
        // E.g. 12 stored issues and a limit of 10 give 2 ids to load; 8 stored give -2, so the
        // empty list is returned.
        int maxDeletableIssuesCount = (int) (count - automaticDeletionCount);
        if(maxDeletableIssuesCount > 0) {

            return dataManager.getIssueDatabaseHelper().getIssueIdsForDeletion(maxDeletableIssuesCount);
        }
        return Single.just(Collections.emptyList());
    }
}
