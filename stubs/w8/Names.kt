// Half-obfuscated Kotlin names for RxJava 2 disposables: the CompositeDisposable adapter w8.b_2
// and io.reactivex.disposables.Disposable.
package w8

typealias CompositeDisposable = b_2
typealias Disposable = io.reactivex.disposables.Disposable
