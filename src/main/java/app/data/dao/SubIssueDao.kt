/*
 * Room queries SubIssue rows of one owning issue, as a full list, by id, or a single row.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.SubIssue
import p.BaseDao

@Dao
abstract class SubIssueDao(): BaseDao<SubIssue>() {

    @Query("SELECT * FROM SubIssue WHERE owningIssueId=:issueId")
    abstract fun findByIssueId(issueId: String): List<SubIssue>

    /**
     * Null when no sub-issue with this id belongs to the issue.
     */
    @Query("SELECT * FROM SubIssue WHERE id=:subIssueId AND owningIssueId=:owningIssueId")
    abstract fun findByIdAndIssueId(subIssueId: String, owningIssueId: String): SubIssue?

    @Query("SELECT * FROM SubIssue WHERE owningIssueId=:issueId LIMIT 1")
    abstract fun findFirstByIssueId(issueId: String): SubIssue?

}
