/*
 * Room entity storing an integer progress value per podcast guid.
 */
package at.apa.pdfwlclient.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class PodcastProgress(@PrimaryKey var guid: String, var progress: Int)
