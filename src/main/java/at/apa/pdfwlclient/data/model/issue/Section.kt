package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * One chapter (ressort) of a sub issue; its articles come from the section XML. Composite key as
 * for Page; deleting the SubIssue row deletes its sections.
 */
@Xml(name = "SECTION")
@Entity(
    primaryKeys = ["id", "owningIssueId"],
    indices = [Index(value = ["subIssueId", "owningIssueId"])],
    foreignKeys = [ForeignKey(
        entity = SubIssue::class,
        parentColumns = ["id", "owningIssueId"],
        childColumns = ["subIssueId", "owningIssueId"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class Section(
    @Attribute var id: String,
    var subIssueId: String,
    var owningIssueId: String,
    @Attribute var title: String?,
    @Attribute var directory: String?,
    @Attribute var sectionXml: String?,
    var isComplete: Boolean
) {
    @Ignore
    var newsItemList: List<NewsItem> = emptyList()

    // XML constructor: the keys of the owning sub issue are set when the issue is saved
    constructor(id: String, title: String?, directory: String?, sectionXml: String?) :
            this(id, "", "", title, directory, sectionXml, false)
}
