/*
 * Room entity for one loadable item, keyed by itemId and tied to its ContentGroup row through
 * groupId; the mutable pause and priority fields let the same object be changed and written back.
 */
package app.content

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Deleting a ContentGroup row deletes its items by CASCADE, and the groupId index serves that
 * lookup and the group-to-items relation; a null groupId passes the key check and leaves the item
 * outside any group.
 */
@Entity(
    primaryKeys = ["itemId"],
    foreignKeys = [ForeignKey(
        entity = ContentGroup::class,
        parentColumns = ["groupId"],
        childColumns = ["groupId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("groupId")]
)
data class LoadableItem(
    val itemId: String,
    val url: String?,
    @Suppress("unused")
    val groupId: String?,
    var isPaused: Boolean,
    var groupPrio: Int?,
    var itemPrio: Int,
    val type: String?,
    val xmlFilePath: String?,
    val thumbnailUrl: String?, // optional
    val banderoleUrl: String?, // optional
    val contentLength: Long?, // optional
    val width: Double?, // optional
    val height: Double?, // optional
    val isOpenFromBackgroundPush: Boolean,
    val bezugsArt: String?,
    val statsId: String?,
    val newsItemCount: Int?,
    val pageCount: Int?
) {
    /**
     * Empty companion that lets extension members be declared on LoadableItem.Companion.
     */
    companion object
}
