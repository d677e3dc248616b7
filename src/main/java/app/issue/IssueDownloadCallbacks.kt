package app.issue

import at.apa.pdfwlclient.data.model.issue.Issue

interface IssueDownloadCallbacks {

    fun onIssueReady(issue: Issue)

    /**
     * Called once progress reaches 100 percent; the registration is dropped when the issue was
     * readable too.
     */
    fun onDownloadFinished(issueId: String)
}
