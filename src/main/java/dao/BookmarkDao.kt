/*
 * Room accessor that stores, updates and removes bookmarks, and lists them all or for one issue.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import at.apa.pdfwlclient.data.model.Bookmark

/**
 * One bookmark per news item id; serverId is set once the bookmark is synced.
 */
@Dao
interface BookmarkDao {
    /**
     * Inserting a bookmark whose key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bookmark: Bookmark)

    /**
     * Only writes rows whose primary key already exists; others are skipped.
     */
    @Update
    fun update(bookmark: Bookmark)

    @Query("DELETE FROM Bookmark WHERE newsItemId = :newsItemId")
    fun deleteByNewsItemId(newsItemId: String)

    /**
     * Null when the news item has no bookmark.
     */
    @Query("SELECT * FROM Bookmark WHERE newsItemId = :newsItemId")
    fun getByNewsItemId(newsItemId: String): Bookmark?

    @Query("SELECT * FROM Bookmark")
    fun getAll(): List<Bookmark>

    /**
     * Keeps the bookmark row but clears its serverId.
     */
    @Query("UPDATE Bookmark SET serverId = NULL WHERE newsItemId = :newsItemId")
    fun deleteServerId(newsItemId: String)

    @Query("SELECT * FROM Bookmark WHERE issueId = :issueId")
    fun getAllFromIssue(issueId: String): List<Bookmark>
}
