/*
 * Room queries Section rows of one owning issue, either all sections of a sub-issue or one section
 * by id.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.Section
import p.BaseDao

@Dao
abstract class SectionDao(): BaseDao<Section>() {

    @Query("SELECT * FROM Section WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId")
    abstract fun findBySubIssueId(subIssueId: String, owningIssueId: String): List<Section>

    /**
     * Returns null when the section id does not exist in that issue.
     */
    @Query("SELECT * FROM Section WHERE id=:sectionId AND owningIssueId=:owningIssueId")
    abstract fun findById(sectionId: String, owningIssueId: String): Section?

}
