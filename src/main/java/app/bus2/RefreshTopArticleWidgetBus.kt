/*
 * Pushes optional strings into one shared subject: send wraps the message with OptionalValue.of,
 * sendEmpty pushes OptionalValue.empty, and observe returns the subject as a Flowable.
 */
package app.bus2

import app.util.OptionalValue
import io.reactivex.Flowable

class RefreshTopArticleWidgetBus {

    private val subject: r9.b_2<OptionalValue<String>> = r9.a_2.d0()

    fun send(message: String) {
        gc.a_2.a.a("RxRefreshTopArticleWidget send: $message")
        subject.onNext(OptionalValue.of(message))
    }

    fun sendEmpty() {
        subject.onNext(OptionalValue.empty())
    }

    fun observe(): Flowable<OptionalValue<String>> {
        return subject
    }

    companion object
}
