package app.bus

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import java.util.Hashtable

/**
 * Download progress of all issues, published as one table per change. A new subscriber gets the
 * latest table first.
 */
class RxProgressBus {

    /** progress in percent; -1 when unknown, -99 when the download failed. */
    data class ProgressEntry(@JvmField val progress: Float, @JvmField val paused: Boolean) {
        val percent: Float get() = progress
    }

    /** Progress by issue id. */
    data class ProgressEvent(val progress: Hashtable<String, ProgressEntry>) {
        // Callers use several names for the table.
        val progressMap get() = progress
        val progressByIssue get() = progress
        val entries get() = progress
    }

    private val subject: FlowableProcessor<ProgressEvent> = BehaviorProcessor.create()

    fun send(event: ProgressEvent) {
        subject.onNext(event)
    }

    val events: Flowable<ProgressEvent> get() = subject

    fun progressEvents() = events
    fun observable() = events
}
