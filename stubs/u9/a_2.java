// Adapter under an obfuscated name: RxJava 2's io.reactivex.subscribers.DisposableSubscriber.
package u9;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class a_2<T> extends DisposableSubscriber<T> {
}
