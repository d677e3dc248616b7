/*
 * Room accessor that saves, reads and deletes podcast progress entries by guid.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.PodcastProgress

@Dao
interface PodcastProgressDao {
    /**
     * Saving again for the same key replaces the stored progress.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(podcastProgress: PodcastProgress)

    /**
     * Null when nothing is stored for the guid.
     */
    @Query("SELECT * FROM PodcastProgress WHERE guid = :guid")
    fun getByGuid(guid: String): PodcastProgress?

    @Query("DELETE FROM PodcastProgress WHERE guid = :guid")
    fun deleteByGuid(guid: String)
}
