/*
 * Room accessor that saves region groups in bulk and empties the table.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.RegionGroup

@Dao
interface RegionGroupDao {
    /**
     * Groups whose key already exists are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAll(regionGroups: List<RegionGroup>)

    @Query("DELETE FROM RegionGroup")
    fun deleteAll()
}
