package j4

/** Adapter: ReactiveNetwork's ErrorHandler. */
typealias b_2 = com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler
