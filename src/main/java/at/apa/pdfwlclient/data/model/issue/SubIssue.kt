/*
 * Defines SubIssue, a record that is both a Room table row and the target of the XML mapping
 * above. Its table key combines id with owningIssueId, and deleting the parent Issue row deletes
 * its sub-issues through the cascading foreign key. Pages and sections arrive only from XML and
 * are kept out of the table.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index

import app.converter.DateConverter
import app.converter.StringConverter
import app.util.StringUtils
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml
import java.util.Date
import java.util.Collections as CollectionUtils

@Xml(name = "ISSUE")
@Entity(
    primaryKeys = ["id", "owningIssueId"],
    indices = [Index("owningIssueId")],
    foreignKeys = [ForeignKey(
        entity = Issue::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("owningIssueId"),
        onDelete = ForeignKey.CASCADE
    )]
)
data class SubIssue constructor(
    var id: String,

    var owningIssueId: String,

    var directory: String?,

    var issueName: String?,

    var mutationName: String?,

    var mutationShortcut: String?,

    var contentType: String?,

    var bytesOfAllZips: Long?,

    var issueDate: Date?,

    var thumbnailUrl: String?
) {
    // @Ignore keeps these lists out of the table, and because they sit outside the primary
    // constructor, data-class equals, hashCode and copy ignore them too.
    @Ignore
    var pageList: List<Page> = CollectionUtils.emptyList()

    @Ignore
    var sectionList: List<Section> = CollectionUtils.emptyList()

    // Constructor used for XML parsing; owningIssueId and thumbnailUrl start out empty
    constructor(
        @Attribute id: String,
        @Attribute directory: String?,
        @Attribute issueName: String?,
        @Attribute(converter = StringConverter::class) mutationName: String?,
        @Attribute mutationShortcut: String?,
        @Attribute contentType: String?,
        @Attribute bytesOfAllZips: Long?,
        @Attribute(converter = DateConverter::class) issueDate: Date?,
        @Element(name = "PAGE") pageList: List<Page>?,
        @Element(name = "SECTION") sectionList: List<Section>?
    ) : this(
        id = id,
        owningIssueId = "",
        directory = directory,
        issueName = issueName,
        mutationName = mutationName,
        mutationShortcut = mutationShortcut,
        contentType = contentType,
        bytesOfAllZips = bytesOfAllZips,
        issueDate = issueDate,
        thumbnailUrl = ""
    ) {
        // A null list from the parser becomes an empty list, so callers can always iterate without
        // a null check.
        this.pageList = pageList ?: CollectionUtils.emptyList()
        this.sectionList = sectionList ?: CollectionUtils.emptyList()
    }


    // Returns issueName unless StringUtils.isEmpty reports it empty, and in that case
    // mutationName, which may itself be null.
    fun getIssueOrMutationName(): String? {
        return if (!StringUtils.isEmpty(issueName)) issueName else mutationName
    }
}
