/*
 * Room accessor returning all content groups with their loadable items.
 */
package dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.content.ContentGroupWithLoadableItems

@Dao
interface ContentGroupWithLoadableItemsDao {
    /**
     * Groups and items are read in one transaction.
     */
    @Transaction
    @Query("SELECT * FROM ContentGroup")
    fun getAll(): List<ContentGroupWithLoadableItems>
}
