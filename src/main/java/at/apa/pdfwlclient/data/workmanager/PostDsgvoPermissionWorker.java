/*
 * Sends one privacy permission decision, a name and a granted flag, to the server once a network
 * is available. schedule builds the one-time request with that data and a tag from createTag.
 * doWork, run by WorkManager, injects the DataManager, rebuilds a DsgvoPermission from the input
 * and posts it, waiting for the answer. A missing name or a run count of 75 or more fails the
 * work; a server error asks WorkManager to retry.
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
import at.apa.pdfwlclient.data.model.api.DsgvoPermission;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import app.data.DataManager;

import app.scheduler.MainThreadSchedulers;

import logging.Logger2;

import app.scheduler.RxSchedulers;

import java.util.concurrent.TimeUnit;

public class PostDsgvoPermissionWorker extends Worker {

    DataManager dataManager;

    public static WorkRequest schedule(String permission, boolean isGranted) {

        // The same name always gives the same tag, so pending work for one permission can be found
        // or cancelled; e.g. "x" gives "PostDsgvoPermissionWorker_x".
        String tag = createTag(permission);

        Logger2.d("STATISTIC -> PostDsgvoPermissionWorker scheduleJob=" + tag + " (isGranted=" + isGranted + ")");

        Data myData = new Data.Builder()
                .putString("permission", permission)
                .putBoolean("isgranted", isGranted)
                .build();

        // WorkManager holds the work until a network connection exists.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest.Builder builder =
                new OneTimeWorkRequest.Builder(PostDsgvoPermissionWorker.class)
                        .addTag(tag)
                        .setConstraints(constraints)
                        .setInputData(myData)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS);

        return builder.build();
    }

    public PostDsgvoPermissionWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        Logger2.d("STATISTIC -> PostDsgvoPermissionWorker doWork");

        // fetch dependencies
        APAWlApp.from(getApplicationContext()).getAppComponent().injectPostDsgvoPermissionWorker(this);

        String permission = getInputData().getString("permission");
        // A missing or empty name cannot be sent, so the work fails without a retry.
        if(TextUtils.isEmpty(permission)) {
            Logger2.w("STATISTIC -> Permission name is not set");
            return Result.failure();
        }

        // Defaults to false when the flag is absent.
        boolean isGranted = getInputData().getBoolean("isgranted", false);

        DsgvoPermission dsgvoPermission = new DsgvoPermission();
        dsgvoPermission.setPermission(permission);
        dsgvoPermission.setGranted(isGranted);

        Logger2.d("STATISTIC -> PostDsgvoPermissionWorker onRunJob dsgvoPermission=%s", dsgvoPermission);

        // Checked after injection and validation; from the 76th run on, the work gives up for
        // good.
        if(getRunAttemptCount() >= 75) {
            Logger2.w("STATISTIC -> PostDsgvoPermissionWorker too many failures, aborting");
            return Result.failure();
        }

        boolean[] hasError = new boolean[1];

        // blockingGet waits for the post and hands back any error as a Throwable; null means it
        // succeeded.
        Throwable throwable = dataManager.postDsgvoPermission(dsgvoPermission)
                .subscribeOn(RxSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread())
                .unsubscribeOn(RxSchedulers.background()).blockingGet();

        if(throwable != null) {

            hasError[0] = true;

            String errorMessage = "STATISTIC -> Error while sending permission to server: ";
            // Only Retrofit errors get the app's readable message appended; other errors log the
            // prefix alone.
            if (throwable instanceof RetrofitException) {
                errorMessage += dataManager.getAppStateStore()
                        .getErrorMessage((RetrofitException) throwable);
            }
            Logger2.e(errorMessage);
        }

        // Any error, whatever its kind, leads to a retry with linear backoff.
        if(hasError[0]) return Result.retry();

        return Result.success();
    }

    /**
     * Public so other code can rebuild the tag that schedule puts on the request.
     */
    public static String createTag(String permission) {
        return "PostDsgvoPermissionWorker_"+permission;
    }
}
