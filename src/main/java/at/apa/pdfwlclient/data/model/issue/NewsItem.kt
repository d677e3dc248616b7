package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * One article. The same id is stored once from the page XML (ownerId = page id) and once from the
 * section XML (ownerId = section id, isParsedFromSectionXml); deleting the Issue deletes both.
 */
@Xml(name = "NEWSITEM")
@Entity(
    primaryKeys = ["id", "ownerId", "owningIssueId"],
    indices = [Index("owningIssueId")],
    foreignKeys = [ForeignKey(
        entity = Issue::class,
        parentColumns = ["id"],
        childColumns = ["owningIssueId"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class NewsItem(
    @Attribute var id: String,
    var ownerId: String,
    var owningIssueId: String,
    var sectionId: String?,
    @Attribute var pageId: String?,
    @Attribute var title: String?,
    @Attribute var lead: String?,
    @Attribute var directory: String?,
    @Attribute var html: String?,
    @Attribute var text: String?,
    @Attribute var pageNumber: String?,
    @Attribute var sharinglink: String?,
    @Attribute var textChars: Int?,
    var isBookmarked: Boolean,
    var isParsedFromSectionXml: Boolean
) {
    // Key of the article for the statistics
    var customKey: String? = null

    @Ignore
    var addOnList: List<AddOn> = emptyList()

    // XML constructor: owner and issue keys are set when the item is saved
    constructor(id: String, pageId: String?, title: String?, lead: String?, directory: String?,
                html: String?, text: String?, pageNumber: String?, sharinglink: String?,
                textChars: Int?) : this(id, "", "", null, pageId, title, lead, directory, html, text,
        pageNumber, sharinglink, textChars, false, false)
}
