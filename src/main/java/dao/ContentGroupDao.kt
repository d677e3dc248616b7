package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.content.ContentGroup

/**
 * Deleting a group deletes its loadable items (foreign key cascade).
 */
@Dao
interface ContentGroupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(contentGroup: ContentGroup)

    @Query("DELETE FROM ContentGroup WHERE groupId = :groupId")
    fun deleteById(groupId: String)
}
