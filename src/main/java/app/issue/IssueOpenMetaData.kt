/*
 * Optional background flag and item or page target for opening an issue.
 */
package app.issue

data class IssueOpenMetaData(
    val isBackgroundDownload: Boolean = false,
    val newsItemId: String? = null,
    val pageId: String? = null,
    val pagePosition: Int? = null
)
