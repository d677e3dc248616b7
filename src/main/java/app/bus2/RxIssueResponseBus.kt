package app.bus2

import at.apa.pdfwlclient.data.model.api.IssueResponse
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import timber.log.Timber

/**
 * The issue a shelf, search or widget chose. It stays on the bus, so the issue sheet that opens
 * afterwards still finds it.
 */
class RxIssueResponseBus {

    private val subject: FlowableProcessor<IssueResponse> = BehaviorProcessor.create()

    fun post(issue: IssueResponse) {
        Timber.d("RxIssueResponseBus post: %s", issue.issueId)
        subject.onNext(issue)
    }

    // Callers use several names for post.
    fun publish(issue: IssueResponse) = post(issue)
    fun send(issue: IssueResponse) = post(issue)

    val events: Flowable<IssueResponse> get() = subject
}
