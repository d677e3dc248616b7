/*
 * Room queries AddOn rows scoped to one owning issue, finding them by add-on id, by block on a
 * page, or by news item.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.AddOn
import p.BaseDao

@Dao
abstract class AddOnDao(): BaseDao<AddOn>() {

    /**
     * Returns null when no row matches the add-on id within that issue.
     */
    @Query("SELECT * FROM AddOn WHERE addonId=:addOnId AND owningIssueId=:owningIssueId")
    abstract fun findByAddOnId(addOnId: String, owningIssueId: String): AddOn?

    @Query("SELECT * FROM AddOn WHERE blockId=:blockId AND owningIssueId=:owningIssueId AND  blockPageId=:blockPageId")
    abstract fun findByBlockId(blockId: String, owningIssueId: String, blockPageId: String): List<AddOn>

    /**
     * The owner parameter is compared against the newItemOwnerId column. An empty list means
     * nothing matched.
     */
    @Query("SELECT * FROM AddOn WHERE newsItemId=:newsItemId AND owningIssueId=:owningIssueId and newItemOwnerId=:newsItemOwnerId")
    abstract fun findByNewsItemId(newsItemId: String, owningIssueId: String, newsItemOwnerId: String): List<AddOn>
}
