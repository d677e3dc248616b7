package app.bus

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/** Tells the article reader that a section has been downloaded. */
class GroupProvider {

    data class SectionReadyEvent(val sectionId: String)

    private val subject: FlowableProcessor<SectionReadyEvent> = PublishProcessor.create()

    fun post(event: SectionReadyEvent) {
        subject.onNext(event)
    }

    val bus: Flowable<SectionReadyEvent> get() = subject
}
