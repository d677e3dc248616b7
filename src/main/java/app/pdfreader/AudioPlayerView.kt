/*
 * Defines what an audio player screen must handle: messages, issue and page display, progress,
 * starting, stopping and resetting playback, and closing.
 */
package app.pdfreader

import app.base.MessageView
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page

interface AudioPlayerView: MessageView {

    fun showMessage(message: String)

    fun showIssueInfo(title: String, datePublished: String)

    fun showIssue(issue: Issue)

    fun setProgress(progress : Float)

    fun showPage(pageDetails: Page)

    fun playAudio(audioPlayerObject: AudioPlayerObject)

    fun stopPlayback()

    fun resetPlayer()

    fun close()
}
