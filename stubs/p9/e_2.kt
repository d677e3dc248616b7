// Adapter under an obfuscated name: RxJava 2's io.reactivex.observers.DisposableSingleObserver.
package p9

import io.reactivex.observers.DisposableSingleObserver

abstract class e_2<T> : DisposableSingleObserver<T>()
