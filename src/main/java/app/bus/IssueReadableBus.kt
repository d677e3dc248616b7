/*
 * Passes Issue objects to subscribers: publish just calls send, which logs the issue id and pushes
 * the issue into the stream getEvents returns.
 */
package app.bus

import at.apa.pdfwlclient.data.model.issue.Issue
import gc.a_2
import io.reactivex.Flowable
import r9.b_2
import r9.c_2

class IssueReadableBus {

    private val subject : b_2<Issue> = c_2.d0()

    fun publish(issue: Issue) = send(issue)

    fun send(issue: Issue) {
        a_2.a.o("RxIssueReadableBus -> send IssueReadable: ${issue.id}")
        subject.onNext(issue)
    }

    fun getEvents(): Flowable<Issue> = subject

}
