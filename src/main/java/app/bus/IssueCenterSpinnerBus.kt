/*
 * Relays issue-center spinner events: send logs each event and pushes it into one stream, and
 * getEvents returns that same stream as a Flowable.
 */
package app.bus

import gc.a_2
import io.reactivex.Flowable
import r9.b_2
import r9.c_2

class IssueCenterSpinnerBus {
    data class IssueCenterEvent(val issueId:String, val showSpinner:Boolean)
    private val subject : b_2<IssueCenterEvent> = c_2.d0()

    fun send(issueCenterEvent: IssueCenterEvent) {
        a_2.a.o("RxIssueCenterSpinnerBus -> send issueCenterEvent: $issueCenterEvent")
        subject.onNext(issueCenterEvent)
    }

    fun getEvents(): Flowable<IssueCenterEvent> = subject
}
