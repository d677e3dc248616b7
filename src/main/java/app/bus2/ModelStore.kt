package app.bus2

import app.util.OptionalValue
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import timber.log.Timber

/**
 * Tells the shelves that an issue was deleted (also by the automatic deletion). The event stays
 * until a receiver that removed the issue acknowledges it.
 */
class ModelStore {

    data class IssueDeletedEvent(val issueId: String)

    private val subject: FlowableProcessor<OptionalValue<IssueDeletedEvent>> = BehaviorProcessor.create()

    fun post(event: IssueDeletedEvent) {
        Timber.d("RxSendIssueDeletedStatusBus post: %s", event)
        subject.onNext(OptionalValue.of(event))
    }

    fun getEvents(): Flowable<OptionalValue<IssueDeletedEvent>> = subject
    fun observe() = getEvents()

    fun acknowledge() {
        subject.onNext(OptionalValue.empty())
    }

    // Callers use several names for acknowledge.
    fun reload() = acknowledge()
    fun reset() = acknowledge()
}
