/*
 * Room DAO for the tracking_data table. Reads return TrackingRequest rows oldest first by
 * time_stamp, either all of them or only those whose request_state is in a given list, each read
 * in a transaction. Writes take ProgressTracker rows to insert, update, delete or clear.
 */
package app.data.params

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.data.entities.ProgressTracker
import app.data.entities.TrackingRequest

@Dao
interface TrackingDataDao {
    @Query("SELECT * FROM tracking_data ORDER BY time_stamp")
    @Transaction
    suspend fun getAllTrackingData(): List<TrackingRequest>

    @Query("SELECT * FROM tracking_data WHERE request_state IN (:requestStates) ORDER BY time_stamp")
    @Transaction
    suspend fun getTrackingDataByStates(requestStates: List<String>): List<TrackingRequest>

    /**
     * On a key conflict REPLACE removes the existing row and inserts this one; the returned Long
     * is the new row ID.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackRequest(trackRequest: ProgressTracker): Long

    @Delete
    suspend fun deleteTrackRequests(trackRequests: List<ProgressTracker>)

    @Update
    suspend fun updateTrackRequests(trackRequests: Array<ProgressTracker>)

    @Query("DELETE FROM tracking_data")
    suspend fun deleteAllTrackingData()
}
