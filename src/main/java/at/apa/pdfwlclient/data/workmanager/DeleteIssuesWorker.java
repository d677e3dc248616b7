/*
 * Deletes a list of stored issues in the background. buildRequest packs the ids into the worker's
 * input data, and doWork, run by WorkManager, injects its dependencies and streams the ids one at
 * a time. For each id it skips any no longer in the database, loads the issue's keyed model, and
 * removes the issue from the database and the file system inside a Room transaction. A runtime
 * error anywhere in the stream becomes a retry, and the run count caps attempts at 75.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;

import app.data.DataManager;
import app.data.dao.IssueDao;
import app.util.FileUtil;

import logging.Logger2;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeleteIssuesWorker extends Worker {

    /**
     * Set by DeleteIssuesWorkerInjector when doWork runs injection, so all three are null until
     * that call.
     */
    DataManager dataManager;
    FileUtil fileManager;
    IssueDao database;

    /**
     * The ids travel as a String array under the "issueIdList" key, the same key doWork reads; the
     * tag lets the work be looked up by name.
     */
    public static WorkRequest buildRequest(List<String> issueIds) {

        String[] idArray = issueIds.toArray(new String[0]);
        Data myData = new Data.Builder()
                .putStringArray("issueIdList", idArray)
                .build();

        OneTimeWorkRequest.Builder builder =
                new OneTimeWorkRequest.Builder(DeleteIssuesWorker.class)
                        .addTag("DeleteIssuesWorker")
                        .setInputData(myData)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS);

        return builder.build();
    }

    public DeleteIssuesWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public Result doWork() {

        Logger2.d("DeleteIssuesWorker doWork");

        String[] argumentList = getInputData().getStringArray("issueIdList");
        // Missing input counts as an empty list, so the stream below completes at once and the
        // worker succeeds.
        if (argumentList == null) argumentList = new String[0];

        List<String> issueIds = Arrays.asList(argumentList);

        // Checked before injection; run counts start at 0, so from the 76th run on the work fails
        // for good instead of retrying.
        if(getRunAttemptCount() >= 75) {
            Logger2.w("Too many failures, aborting");
            return Result.failure();
        }

        // fetch dependencies
        APAWlApp.from(getApplicationContext()).getAppComponent().injectDeleteIssuesWorker(this);

        try {
            // blockingAwait holds doWork on this thread until every id is handled; an error from
            // any step is rethrown as a RuntimeException and stops the remaining ids.
            Flowable.fromIterable(issueIds)
                    // An id no longer stored was already deleted, e.g. by an earlier worker for it.
                    .filter(id -> database.findById(id) != null)
                    .flatMap(this::loadIssue)
                    .flatMap(this::deleteIssueInTransaction)
                    .doOnNext(DeleteIssuesWorker::logDeleteFinished)
                .ignoreElements()
                .blockingAwait();
        } catch (RuntimeException e) {
            // Ids deleted before the failure are dropped by the filter on the next run, so the
            // whole list can be retried as is.
            Logger2.w("Deleting issues failed, retrying");
            return Result.retry();
        }

        Logger2.d("Done issueIds=%s", issueIds);

        return Result.success();
    }

    /**
     * Loads the issue with only its keys and converts the result to a Flowable so it fits the
     * flatMap chain.
     */
    private Flowable<Issue> loadIssue(String loadId) throws Exception {
        Logger2.d("deleteIssues: getIssueModelOnlyWithKeys %s", loadId);
        return dataManager.getIssueDatabaseHelper().getIssueModelOnlyWithKeys(loadId).toFlowable();
    }

    /**
     * Database row first, then files; it is run inside the transaction opened by
     * deleteIssueInTransaction.
     */
    private void deleteIssue(Issue issue) {
        Logger2.d("deleteIssues: delete From db %s", issue.getId());
        database.delete(issue);
        Logger2.d("deleteIssues: deleteFromFileSystem %s", issue.getId());
        fileManager.deleteFromFileSystem(issue.getId());
    }

    /**
     * The id is emitted only after runInTransaction returns, so logDeleteFinished sees only
     * finished deletions.
     */
    private Flowable<String> deleteIssueInTransaction(Issue issue) throws Exception {
        MpsRoomDb.Companion.getDatabase(getApplicationContext())
                .runInTransaction(() -> deleteIssue(issue));
        return Flowable.just(issue.getId());
    }

    private static void logDeleteFinished(String s) throws Exception {
        Logger2.d("deleteIssues: finished %s", s);
    }
}
