package app.issue

import at.apa.pdfwlclient.data.model.issue.Issue

interface IssueDownloadCallbacks {

    fun onIssueReady(issue: Issue)

    /**
     * Called once progress reaches 100 percent, after which the registration is dropped.
     */
    fun onDownloadFinished(issueId: String)
}
