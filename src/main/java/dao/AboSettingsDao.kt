package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.AboSettings

/**
 * The one stored AboSettings row (id 0); get is null until the settings were saved.
 */
@Dao
abstract class AboSettingsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdate(aboSettings: AboSettings)

    @Delete
    abstract fun delete(aboSettings: AboSettings)

    @Query("SELECT * FROM AboSettings LIMIT 1")
    abstract fun get(): AboSettings?

    fun getAboSettings(): AboSettings? = get()

    fun loadSettings(): AboSettings? = get()
}
