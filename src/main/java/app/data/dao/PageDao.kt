/*
 * Room queries Page rows by sub-issue or by id, either scoped to an owning issue or not.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.Page
import p.BaseDao

@Dao
abstract class PageDao(): BaseDao<Page>() {

    /**
     * The list is empty when the sub-issue has no pages in that issue.
     */
    @Query("SELECT * FROM Page WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId")
    abstract fun findBySubIssueId(subIssueId: String, owningIssueId: String): List<Page>

    /**
     * Scoped to one issue; null when no row matches.
     */
    @Query("SELECT * FROM Page WHERE id=:pageId AND owningIssueId=:owningIssueId")
    abstract fun findByIdAndIssueId(pageId: String, owningIssueId: String): Page?

    @Query("SELECT * FROM Page WHERE id=:pageId")
    abstract fun findById(pageId: String): Page?

    @Query("SELECT * FROM Page WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId LIMIT 1")
    abstract fun findFirstBySubIssueId(subIssueId: String, owningIssueId: String): Page?
}
