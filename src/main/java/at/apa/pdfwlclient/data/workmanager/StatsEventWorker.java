/*
 * Reports one statistics event, an event type tied to an issue id, to the server once a network
 * connection exists. schedule puts both values into the input data and tags the request with
 * createTag. doWork injects the DataManager, rejects empty input, builds a StatsEvent and sends
 * it, blocking until the call ends. Errors lead to a retry with 30-second linear backoff until the
 * run count reaches 75, after which the work fails.
 */
package at.apa.pdfwlclient.data.workmanager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.api.StatsEvent;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import app.data.DataManager;

import app.scheduler.MainThreadSchedulers;

import logging.Logger2;

import app.scheduler.RxSchedulers;

import java.util.concurrent.TimeUnit;

public class StatsEventWorker extends Worker {

    DataManager dataManager;

    public static WorkRequest schedule(String eventType, String issueId) {

        // The tag is distinct per issue and event type; e.g. issue "7" and type "open" give
        // "StatsEventWorker_7_open".
        String tag = createTag(eventType, issueId);

        Logger2.d("StatsEventWorker - scheduleJob=%s", tag);

        Data myData = new Data.Builder()
                .putString("eventType", eventType)
                .putString("issueId", issueId)
                .build();

        // The request waits for a connected network before it runs.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest.Builder builder =
                new OneTimeWorkRequest.Builder(StatsEventWorker.class)
                        .addTag(tag)
                        .setConstraints(constraints)
                        .setInputData(myData)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS);

        return builder.build();
    }

    public StatsEventWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        // fetch dependencies
        APAWlApp.from(getApplicationContext()).getAppComponent().injectStatsEventWorker(this);

        String eventType = getInputData().getString("eventType");
        String issueId = getInputData().getString("issueId");

        Logger2.d("StatsEventWorker doWork with event type = %s, issue id = %s", eventType, issueId);

        // Both values are required; without them the work fails for good, since a retry would see
        // the same input.
        if (TextUtils.isEmpty(issueId) || TextUtils.isEmpty(eventType)) {
            return Result.failure();
        }

        StatsEvent statsEvent = new StatsEvent();
        statsEvent.setEventType(eventType);
        statsEvent.setIssueId(issueId);

        Logger2.d("StatsEventWorker doWork StatsEvent=%s", statsEvent);

        // From the 76th run on, the event is dropped instead of retried.
        if(getRunAttemptCount() >= 75) {
            Logger2.w("StatsEventWorker too many failures, aborting");
            return Result.failure();
        }

        boolean[] hasError = new boolean[1];

        // blockingGet returns the error, if any, as a Throwable instead of throwing it; null means
        // the event was sent.
        Throwable throwable = dataManager.sendStatEvent(statsEvent)
                .subscribeOn(RxSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread())
                .unsubscribeOn(RxSchedulers.background()).blockingGet();

        if(throwable != null) {

            hasError[0] = true;

            String errorMessage = "Error while sending statistic to server: ";
            // Retrofit errors add the app's error text to the log; others log only the prefix.
            if (throwable instanceof RetrofitException) {
                errorMessage += dataManager.getAppStateStore()
                        .getErrorMessage((RetrofitException) throwable);
            }
            Logger2.e(errorMessage);
        }

        // Every send error retries, with the delay growing linearly from 30 seconds.
        if(hasError[0]) return Result.retry();

        return Result.success();
    }

    /**
     * The issue id comes before the event type in the tag, the reverse of the argument order.
     */
    public static String createTag(String eventType, String issueId) {
        return "StatsEventWorker_"+issueId+"_"+eventType;
    }
}
