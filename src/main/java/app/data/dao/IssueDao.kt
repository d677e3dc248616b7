/*
 * Room access to Issue rows: lookups, deletion marking, the download flag, size, and listing by
 * save date.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.Issue
import p.BaseDao

@Dao
abstract class IssueDao(): BaseDao<Issue>() {

    @Query("SELECT * FROM Issue WHERE id=:issueId")
    abstract fun findById(issueId: String): Issue?

    @Query("SELECT * FROM Issue")
    abstract fun getAll(): List<Issue>

    /**
     * Together with getNotMarkedForDeletion, this covers rows with markedForDeletion 1, 0 or NULL;
     * Room stores the Boolean as 1 or 0.
     */
    @Query("SELECT * FROM Issue WHERE markedForDeletion=1")
    abstract fun getMarkedForDeletion(): List<Issue>

    @Query("SELECT * FROM Issue WHERE markedForDeletion IS NULL OR markedForDeletion=0")
    abstract fun getNotMarkedForDeletion(): List<Issue>

    /**
     * Matches by id only, so an unknown id updates no rows.
     */
    @Query("UPDATE Issue SET isFullyDownloaded=:downloaded WHERE id=:issueId")
    abstract fun updateFullyDownloaded(issueId: String, downloaded: Boolean)

    /**
     * Ascending order puts the issue saved earliest first.
     */
    @Query("SELECT * FROM Issue ORDER BY saveDate ASC")
    abstract fun getAllSortedBySaveDate(): List<Issue>

    @Query("UPDATE Issue SET markedForDeletion=:markedForDeletion WHERE id=:issueId")
    abstract fun updateMarkedForDeletion(issueId: String, markedForDeletion: Boolean);

    @Query("UPDATE Issue SET height=:height, width=:width WHERE id=:issueId")
    abstract fun updateSize(issueId: String, height: Double, width: Double);

}
