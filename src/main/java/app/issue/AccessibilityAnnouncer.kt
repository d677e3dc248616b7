/*
 * Speaks the download-started message through the shared accessibility helper, using the string
 * resource resolved from the given context.
 */
package app.issue

import android.content.Context
import app.util.AccessibilityAnnouncer as AccessibilityHelper
import at.apa.pdfwlclient.vrm_zentralhessen.R

class AccessibilityAnnouncer(private val context: Context) {

    fun announceDownloadStarted() {
        AccessibilityHelper.announce(context, context.getString(R.string.accessibility_download_announcement))
    }
}
