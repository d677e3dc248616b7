package i4

import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingStrategy
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler

/** Adapter: InternetObservingSettings.builder() of ReactiveNetwork. */
object a_2 {
    fun a() = Builder(InternetObservingSettings.builder())

    class Builder(private val builder: InternetObservingSettings.Builder) {
        fun k(host: String) = apply { builder.host(host) }
        fun l(strategy: InternetObservingStrategy) = apply { builder.strategy(strategy) }
        fun j(errorHandler: ErrorHandler) = apply { builder.errorHandler(errorHandler) }
        /** timeout in ms */
        fun m(timeoutInMs: Int) = apply { builder.timeout(timeoutInMs) }
        fun i(): InternetObservingSettings = builder.build()
    }
}
