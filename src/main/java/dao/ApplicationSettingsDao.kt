/*
 * Room accessor that saves the ApplicationSettings row and reads it back.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.ApplicationSettings

/**
 * The one stored ApplicationSettings row; null until saved.
 */
@Dao
interface ApplicationSettingsDao {
    /**
     * A save with an existing key replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(applicationSettings: ApplicationSettings)

    /**
     * Returns the first row SQLite finds; no ordering is applied.
     */
    @Query("SELECT * FROM ApplicationSettings LIMIT 1")
    fun get(): ApplicationSettings?
}
