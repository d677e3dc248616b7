package app.bus

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/** Tells the PDF reader that a page has been downloaded. */
class PageReadyBus {

    data class PageReadyEvent(val pageId: String)

    private val subject: FlowableProcessor<PageReadyEvent> = PublishProcessor.create()

    fun post(event: PageReadyEvent) {
        subject.onNext(event)
    }

    val events: Flowable<PageReadyEvent> get() = subject
}
