/*
 * Room accessor that saves loadable items in bulk and changes pause state, priority and size per
 * group.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.content.LoadableItem

@Dao
interface LoadableItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAll(items: List<LoadableItem>)

    /**
     * Pauses or resumes every item of the group in one statement.
     */
    @Query("UPDATE LoadableItem SET isPaused = :paused WHERE groupId = :groupId")
    fun setPaused(groupId: String, paused: Boolean)

    /**
     * Gives every item of the group the same priority.
     */
    @Query("UPDATE LoadableItem SET groupPrio = :priority WHERE groupId = :groupId")
    fun updateGroupPriority(groupId: String, priority: Int)

    /**
     * Changes one item only; a null size clears contentLength.
     */
    @Query("UPDATE LoadableItem SET contentLength = :size WHERE groupId = :groupId AND itemId = :itemId")
    fun updateSize(groupId: String, itemId: String, size: Long?)
}
