/*
 * Contract for starting an issue download and receiving its completion callbacks.
 */
package app.issue

interface IssueDownloader {
    fun download(downloadInfoWrapper: DownloadInfoWrapper, callbacks: IssueDownloadCallbacks)
}
