/*
 * Declares the one call that loads an issue, reporting through an optional navigator and callback.
 */
package app.issue

import at.apa.pdfwlclient.data.model.api.IssueResponse

interface IssueLoader {
    fun loadIssue(
        issueId: String,
        metaData: IssueOpenMetaData,
        navigator: IssueOpenNavigator?,
        onIssueOpenUpdate: ((IssueResponse, AboErrorWrapper?, Boolean) -> Unit)?
    )
}
