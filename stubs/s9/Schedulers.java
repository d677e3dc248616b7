// Adapter under a half-obfuscated name: RxJava 2's Schedulers with b() = io().
package s9;

import io.reactivex.Scheduler;

public final class Schedulers {
    private Schedulers() {
    }

    public static Scheduler b() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
