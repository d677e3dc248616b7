/*
 * Pairs issue details with whether a background push triggered the download.
 */
package app.issue

import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper

data class DownloadInfoWrapper(
    val issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
    val fromBackgroundPush: Boolean
)
