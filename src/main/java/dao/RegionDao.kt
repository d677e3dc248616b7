/*
 * Room accessor that replaces the region list, moves the selected flag, and reads the selected,
 * default or all regions.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.Region

/**
 * At most one region carries the selected flag; getDefault is the backend's default region.
 */
@Dao
interface RegionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAll(regions: List<Region>)

    @Query("DELETE FROM Region")
    fun deleteAll()

    /**
     * Call before select when changing regions, or the old and new region both stay selected.
     */
    @Query("UPDATE Region SET selected = 0")
    fun clearSelection()

    /**
     * Marks every region with that shortCut; an unknown id leaves none selected after
     * clearSelection.
     */
    @Query("UPDATE Region SET selected = 1 WHERE shortCut = :regionId")
    fun select(regionId: String)

    /**
     * Null when no region is selected.
     */
    @Query("SELECT * FROM Region WHERE selected = 1 LIMIT 1")
    fun getSelected(): Region?

    @Query("SELECT * FROM Region")
    fun getAll(): List<Region>

    @Query("SELECT * FROM Region WHERE defaultRegion = 1 LIMIT 1")
    fun getDefault(): Region?
}
