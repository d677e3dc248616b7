/*
 * Room accessor that saves the Device row and reads it back.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.Device

/**
 * The registered device; null before registration.
 */
@Dao
interface DeviceDao {
    /**
     * Replace makes a second save overwrite the row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(device: Device)

    @Query("SELECT * FROM Device LIMIT 1")
    fun get(): Device?
}
