/*
 * Room entity for a content group keyed by groupId; the two @Ignore fields live only in memory and
 * are never stored.
 */
package app.content

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class ContentGroup(
    @PrimaryKey val groupId: String,

    val totalBytes: Long?,
    val pubDate: String?,
    val mutation: String?,
) {
    /**
     * Not a column, so it restarts at 0 whenever Room builds the object from a row.
     */
    @Ignore
    var downloadedBytes: Long = 0

    @Ignore
    var downloadState = 0
}
