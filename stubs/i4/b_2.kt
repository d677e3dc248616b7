package i4

import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingStrategy
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/** Adapter: ReactiveNetwork's InternetObservingStrategy; a = checkInternetConnectivity. */
interface b_2 : InternetObservingStrategy {
    fun a(host: String, port: Int, timeoutInMs: Int, httpResponse: Int, errorHandler: j4.b_2): Single<Boolean>

    override fun checkInternetConnectivity(host: String, port: Int, timeoutInMs: Int, httpResponse: Int, errorHandler: ErrorHandler): Single<Boolean> =
        a(host, port, timeoutInMs, httpResponse, errorHandler)

    // repeats the single check at the given interval
    override fun observeInternetConnectivity(initialIntervalInMs: Int, intervalInMs: Int, host: String, port: Int, timeoutInMs: Int, httpResponse: Int, errorHandler: ErrorHandler): Observable<Boolean> =
        Observable.interval(initialIntervalInMs.toLong(), intervalInMs.toLong(), TimeUnit.MILLISECONDS)
            .flatMapSingle { a(host, port, timeoutInMs, httpResponse, errorHandler) }
            .distinctUntilChanged()

    override fun getDefaultPingHost() = "http://clients3.google.com/generate_204"
}
