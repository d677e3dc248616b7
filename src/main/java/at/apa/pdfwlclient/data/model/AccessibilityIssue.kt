/*
 * Holds an issue id, its date string and a downloaded flag.
 */
package at.apa.pdfwlclient.data.model

data class AccessibilityIssue(
        val issueId: String,
        val date: String,
        val isDownloaded: Boolean
)
