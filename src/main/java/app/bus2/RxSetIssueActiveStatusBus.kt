package app.bus2

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/** Marks an issue on the shelves as active or inactive. */
class RxSetIssueActiveStatusBus {

    data class ActiveStatusEvent(val issueId: String, val isActive: Boolean)

    private val subject: FlowableProcessor<ActiveStatusEvent> = PublishProcessor.create()

    fun send(event: ActiveStatusEvent) {
        subject.onNext(event)
    }

    fun getEvents(): Flowable<ActiveStatusEvent> = subject
}
