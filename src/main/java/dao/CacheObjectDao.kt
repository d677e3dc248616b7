/*
 * Room accessor for cached entries stored and looked up by URL.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import at.apa.pdfwlclient.data.model.CacheObject

@Dao
interface CacheObjectDao {
    /**
     * A repeated insert with the same key replaces the entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(cacheObject: CacheObject)

    /**
     * Null on a cache miss.
     */
    @Query("SELECT * FROM CacheObject WHERE url = :url")
    fun getByUrl(url: String): CacheObject?
}
