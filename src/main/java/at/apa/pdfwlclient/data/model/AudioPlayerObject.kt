/*
 * Serializable audio playlist with a title, subtitle, image and items.
 */
package at.apa.pdfwlclient.data.model

import java.io.Serializable

data class AudioPlayerObject(
        val title: String,
        val subtitle: String,
        val imageUrl: String,
        val playListItems: List<PlaylistItem>
) : Serializable {
    /**
     * Declared outside the constructor, so equals and copy ignore it.
     */
    var podcastUrl: String? = ""

}
