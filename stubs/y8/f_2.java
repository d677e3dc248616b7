// Adapter under an obfuscated name: RxJava 2's io.reactivex.functions.Consumer.
package y8;

import io.reactivex.functions.Consumer;

public interface f_2<T> extends Consumer<T> {
}
