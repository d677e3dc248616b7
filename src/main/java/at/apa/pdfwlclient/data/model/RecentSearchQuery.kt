/*
 * Room table row holding one search text, which is its own primary key.
 */
package at.apa.pdfwlclient.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RecentSearchQuery(
        @PrimaryKey
        val query: String
)
