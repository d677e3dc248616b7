package app.content

import androidx.room.Embedded
import androidx.room.Relation

// All items of a group:
data class ContentGroupWithLoadableItems(
    @Embedded val contentGroup: ContentGroup,
    @Relation(parentColumn = "groupId", entityColumn = "groupId")
    val loadableItems: List<LoadableItem>
)
