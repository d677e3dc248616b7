// Adapter under an obfuscated name: RxJava 2's io.reactivex.functions.Predicate.
package y8;

import io.reactivex.functions.Predicate;

public interface p_2<T> extends Predicate<T> {
}
