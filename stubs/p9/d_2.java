// Adapter under an obfuscated name: RxJava 2's io.reactivex.observers.DisposableObserver.
package p9;

import io.reactivex.observers.DisposableObserver;

public abstract class d_2<T> extends DisposableObserver<T> {
}
