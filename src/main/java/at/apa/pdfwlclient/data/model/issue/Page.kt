package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * One PDF page of a sub issue. Composite key: the same page id may appear once per owning Issue;
 * deleting the SubIssue row deletes its pages. Blocks and news items come from the page XML only.
 */
@Xml(name = "PAGE")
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
data class Page(
    @Attribute var id: String,
    var subIssueId: String,
    var owningIssueId: String,
    @Attribute var directory: String?,
    @Attribute var pageXml: String?,
    @Attribute var pdf: String?,
    @Attribute var thumbnail: String?,
    @Attribute var number: String?,
    @Attribute var chapter: String?,
    @Attribute var type: String?,
    @Attribute var width: Double?,
    @Attribute var height: Double?,
    @Attribute(name = "doublePage") var isDoublePage: Boolean?,
    var isComplete: Boolean
) {
    // Key of the page for the statistics
    var customKey: String? = null

    @Ignore
    var blockList: List<Block> = emptyList()

    @Ignore
    var newsItemList: List<NewsItem> = emptyList()

    @Ignore
    var isFullyLoadedInPDFReader: Boolean = false

    // XML constructor: the keys of the owning sub issue are set when the issue is saved
    constructor(id: String, directory: String?, pageXml: String?, pdf: String?, thumbnail: String?,
                number: String?, chapter: String?, type: String?, width: Double?, height: Double?,
                isDoublePage: Boolean?) : this(id, "", "", directory, pageXml, pdf, thumbnail, number,
        chapter, type, width, height, isDoublePage, false)

    fun isAdPage(): Boolean = TYPE_AD.equals(type, ignoreCase = true)

    companion object {
        const val TYPE_AD = "AD"
    }
}
