/*
 * Entry for the audio player playlist, either a section header or a playable item. createForTTS
 * builds a playable text-to-speech item from a news item. It reads the article text file stored
 * under the issue's directory, normalises its whitespace and fills in the title, lead, text and a
 * word-count label.
 */
package at.apa.pdfwlclient.data.model

import android.content.Context
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.vrm_zentralhessen.R
import logging.Logger2 as Log2
import app.util.FileUtil
import java.io.File
import java.io.IOException
import java.io.Serializable

/**
 * Only title and isSection take part in equals and hashCode; the mutable playback state below does
 * not.
 */
data class PlaylistItem (val title: String, val isSection: Boolean) : Serializable {
    var id: String = ""
    var lead: String = ""
    var text: String = ""
    var duration: String = ""
    var isLoading: Boolean = false
    var selectedItem: Boolean = false
    var currentlyPlaying: Boolean = false
    var currentProgress: Long = 0L

    companion object {
        fun createForTTS(context: Context, fileUtil: FileUtil, newsItem: NewsItem): PlaylistItem? {

            if ((newsItem.title.isNullOrEmpty()) && (newsItem.lead.isNullOrEmpty())) {
                Log2.warn("Audio -> create object: lead and title empty - ${newsItem.id} not created")
                return null
            }

            // Path is rootDir, owningIssueId, directory and the text file name, joined with the
            // platform separator.
            val textFilePath = StringBuilder()
                .append(fileUtil.rootDir)
                .append(File.separator)
                .append(newsItem.owningIssueId)
                .append(File.separator)
                .append(newsItem.directory)
                .append(File.separator)
                .append(newsItem.text)
                .toString()

            var textContent = ""
            if (File(textFilePath).exists()) {
                try {
                    val content = fileUtil.readText(textFilePath)
                    // Collapses runs of spaces and turns each newline not followed by another into
                    // a space. For example "a  b\nc\n\nd" becomes "a b c\n d".
                    textContent =  content.trim().replace(" +".toRegex(), " ")
                            .replace("\n(?!\n)".toRegex(), " ")
                } catch (e: IOException) {
                    Log2.error(e, "File could not be read ($textFilePath)")
                }
            }

            // A missing file, a read error or whitespace-only content all end here with null.
            if (textContent.isBlank()) {
                Log2.warn("Audio -> create object: text has 0 chars - ${newsItem.id} not created")
                return null
            }

            // Each of title and lead falls back to the other, so when only one exists both fields
            // hold the same string.
            val lead = if (newsItem.title.isNullOrEmpty()) newsItem.lead else newsItem.title
            val text = if (newsItem.lead.isNullOrEmpty()) newsItem.title else newsItem.lead

            return PlaylistItem(lead?:"", false).apply {
                id = newsItem.id
                this.lead = text?:""
                this.text = textContent
                // Counts the pieces after splitting on single whitespace characters, so "a b c\n
                // d" gives 5 because of the empty piece between the newline and the space.
                duration = "${textContent.trim().split("\\s".toRegex()).size} ${context.getString(R.string.audio_tts_wordcount_prefix)}"
            }
        }
    }
}
