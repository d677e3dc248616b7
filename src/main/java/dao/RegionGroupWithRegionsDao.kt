/*
 * Room accessor returning all region groups with their regions.
 */
package dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions

@Dao
interface RegionGroupWithRegionsDao {
    /**
     * Both tables are read in one transaction.
     */
    @Transaction
    @Query("SELECT * FROM RegionGroup")
    fun getAll(): List<RegionGroupWithRegions>
}
