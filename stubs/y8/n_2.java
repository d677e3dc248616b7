// Adapter under an obfuscated name: RxJava 2's io.reactivex.functions.Function.
package y8;

import io.reactivex.functions.Function;

public interface n_2<T, R> extends Function<T, R> {
}
