package app.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app runs its streams on: results on the main thread, work in the background.
 */
public class MainThreadSchedulers {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    // Background work (statistics, workers) shares the io pool.
    public static Scheduler background() {
        return io();
    }
}
