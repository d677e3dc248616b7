/*
 * Streams spinner visibility flags: hideSpinner pushes false, setSpinnerVisible pushes its
 * argument, and getEvents returns that same stream.
 */
package app.bus

import io.reactivex.Flowable
import r9.b_2
import r9.c_2

class SpinnerVisibilityBus {
    private val subject : b_2<Boolean> = c_2.d0()

    fun hideSpinner() {
        subject.onNext(false)
    }

    fun setSpinnerVisible(visible: Boolean) {
        subject.onNext(visible)
    }

    fun getEvents(): Flowable<Boolean> = subject
}
