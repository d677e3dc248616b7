package podcast

import at.apa.pdfwlclient.data.model.AudioPlayerObject

/**
 * One podcast of the podcast widget: its feed address and cover, the label of its episodes, the
 * premium type needed to play it (if any) and, once loaded, the parsed feed.
 */
data class PodcastEntry(
    val feedUrl: String,
    val imageUrl: String?,
    val episodeLabel: String?,
    val isPaidContent: String?
) {
    var feed: AudioPlayerObject? = null
}
