// Adapter under an obfuscated name: hands on to RxJava 2's RxJavaPlugins.
package q9;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public final class a_2 {
    private a_2() {
    }

    // setErrorHandler
    public static void A(Consumer<? super Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler);
    }
}
