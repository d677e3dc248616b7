/*
 * Room query that lists the blocks of one page within one owning issue; the list is empty when
 * none match.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.Block
import p.BaseDao

@Dao
abstract class BlockDao(): BaseDao<Block>() {
    @Query("SELECT * FROM Block WHERE pageId=:pageId AND owningIssueId=:owningIssueId")
    abstract fun findByPageId(pageId: String, owningIssueId: String): List<Block>
}
