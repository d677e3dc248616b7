/*
 * Room accessor that saves the ClientUpdateInfo row and reads it back.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo

/**
 * The one stored ClientUpdateInfo row; null until saved.
 */
@Dao
interface ClientUpdateInfoDao {
    /**
     * Replace on conflict makes each save an update of the row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(clientUpdateInfo: ClientUpdateInfo)

    @Query("SELECT * FROM ClientUpdateInfo LIMIT 1")
    fun get(): ClientUpdateInfo?
}
