/*
 * Room accessor that saves the ApplicationFeatures row and reads it back.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures

/**
 * The one stored ApplicationFeatures row; null until saved.
 */
@Dao
abstract class ApplicationFeaturesDao {
    /**
     * Replace on a key conflict turns a repeated save into an update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdate(applicationFeatures: ApplicationFeatures)

    /**
     * With no ORDER BY, one unspecified row is returned if several exist.
     */
    @Query("SELECT * FROM ApplicationFeatures LIMIT 1")
    abstract fun get(): ApplicationFeatures?

    fun getApplicationFeatures(): ApplicationFeatures? = get()
}
