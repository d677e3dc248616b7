package h4

import com.github.pwittchen.reactivenetwork.library.rx2.Preconditions

/** Adapter: ReactiveNetwork's Preconditions. */
object b_2 {
    fun c(string: String?, message: String) = Preconditions.checkNotNullOrEmpty(string, message)
    fun a(number: Int, message: String) = Preconditions.checkGreaterThanZero(number, message)
}
