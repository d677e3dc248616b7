/*
 * Operations for opening an issue: open it or a given page, show or hide download progress,
 * prompts, issue details, messages and state. Prompt methods take confirm and decline lambdas, and
 * the progress view takes a cancel lambda, so the implementer reports the user's choice back by
 * invoking them.
 */
package app.issue

import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper

interface IssueOpenNavigator {
    fun openIssue(issueId: String, pageToOpen: String?, noDialog: Boolean, openFromDatabase: Boolean, isBackgroundDownload: Boolean)
    /**
     * pageIdToOpen and pagePositionToOpen may both be null.
     */
    fun openIssueAtPage(issueId: String, pageIdToOpen: String?, pagePositionToOpen: Int?, openFromDatabase: Boolean)
    fun showDownloadProgress(percentComplete: Int, isBackgroundDownload: Boolean, onCancelDownloadClicked: () -> Unit)
    fun setState(issueOpenState: IssueOpenState)
    fun showDownloadPrompt(onDownloadConfirmed: () -> Unit, onDownloadDeclined: () -> Unit)
    fun showIssueDetails(issueDetailsResponseWrapper: IssueDetailsResponseWrapper, onDownloadConfirmed: () -> Unit, onDownloadDeclined: () -> Unit)
    fun confirmDownload(onDownloadConfirmed: () -> Unit, onDownloadDeclined: () -> Unit)
    fun hideProgress()
    fun reloadIssue()
    fun showMessage(message: String)
    fun showIssuePage(issueId: String, pageId: String)
}
