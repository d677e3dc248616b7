/*
 * Callbacks the accessibility presenter uses to hand over a playlist and loaded issue header data.
 */
package accessibility

import app.base.MessageView
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import accessibilitydata.AccessibilityIssueUiData

interface AccessibilityView : MessageView {

    fun playAudio(audioPlayerObject: AudioPlayerObject)
    fun showIssueData(issueData: AccessibilityIssueUiData)

}
