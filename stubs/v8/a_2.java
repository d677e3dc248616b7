// Adapter under an obfuscated name: hands on to RxAndroid 2's AndroidSchedulers.
package v8;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
