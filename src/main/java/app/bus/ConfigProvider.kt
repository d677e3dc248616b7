package app.bus

import app.util.OptionalValue
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor

/**
 * Tells the readers that an open issue was replaced by an updated one, so they close. The event
 * stays until a reader of that issue resets it.
 */
class ConfigProvider {

    /** issueId is the replaced issue, newIssueId the one that replaces it. */
    data class ReloadIssueEvent(val issueId: String, val newIssueId: String)

    private val subject: FlowableProcessor<OptionalValue<ReloadIssueEvent>> = BehaviorProcessor.create()

    fun post(event: ReloadIssueEvent) {
        subject.onNext(OptionalValue.of(event))
    }

    val events: Flowable<OptionalValue<ReloadIssueEvent>> get() = subject

    fun reset() {
        subject.onNext(OptionalValue.empty())
    }

    fun acceptOptional() = reset()
}
