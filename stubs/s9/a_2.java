// Adapter under an obfuscated name: hands on to RxJava 2's io.reactivex.schedulers.Schedulers.
package s9;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler b() {
        return Schedulers.io();
    }

    // Observing on the single shared thread keeps the download manager's callbacks in order.
    public static Scheduler c() {
        return Schedulers.single();
    }
}
