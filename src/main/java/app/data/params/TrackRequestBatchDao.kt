/*
 * Room DAO that inserts a list of CustomParam rows and returns their row IDs.
 */
package app.data.params

import androidx.room.Dao
import androidx.room.Insert
import app.data.entities.CustomParam

@Dao
interface TrackRequestBatchDao {
    @Insert
    suspend fun insertTrackRequests(customParams: List<CustomParam>): List<Long>
}
