package app.bus2

import at.apa.pdfwlclient.data.model.issue.Issue
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import timber.log.Timber

/**
 * Hands the issue being opened to the reader that starts next: the reader subscribes after the
 * issue was published and still gets it.
 */
class IssueBus {

    private val subject: FlowableProcessor<Issue> = BehaviorProcessor.create()

    fun publish(issue: Issue) {
        Timber.d("RxIssueBus publish: %s", issue.id)
        subject.onNext(issue)
    }

    fun setIssue(issue: Issue) = publish(issue)

    val events: Flowable<Issue> get() = subject

    fun hotObservable() = events
}
