/*
 * Issue serves both as a Room table row and as the parsed root "ISSUES" element of the issue XML.
 * The primary constructor's fields are the stored columns. The @Ignore fields hold runtime state
 * and the parsed sub issues, so Room does not save them and they start at their defaults after a
 * database load. The XML path goes through the internal constructor, which leaves id empty and
 * sets the flags to false. numberOfPages is derived from subIssueList when it is first read.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml
import java.util.Date

@Xml(name = "ISSUES")
@Entity
data class Issue(
        @PrimaryKey
        var id: String,
        var bytesOfAllZips: Long?,
        var isFullyDownloaded: Boolean,
        var isReadable: Boolean,
        var saveDate: Date?,

        @ColumnInfo(name="markedForDeletion")
        var isMarkedForDeletion: Boolean,
        var bezugsArt: String?,

        var banderoleUrl: String?,
        var statsId: String?,
        var width: Double?,
        var height: Double?,
        var newsItemCount: Int?,
        var pageCount: Int?
) {



        @Ignore
        var isActive = false

        @Ignore
        var visibilityDate: Date? = null

        @Ignore
        var subIssueList: List<SubIssue> = emptyList()

        // Cached page count, summed up from the sub issues on first access
        @Ignore
        var numberOfPages: Int = 0
                get() {
                        // Zero means "not yet computed", so a sum of zero, for example from an
                        // empty subIssueList, is recomputed on every read. Once positive, the
                        // value stays fixed even if subIssueList is later replaced.
                        if (field > 0) {
                                return field
                        } else {
                                field = 0
                                // For example, sub issues with 4 and 6 pages give 10.
                                for (subIssue in subIssueList) {
                                        field = field + subIssue.pageList.size
                                }
                                return field
                        }
                }


        /**
         * Used by the XML type adapter, which only knows bytesOfAllZips and the sub issues. Every
         * other column gets an empty id, false or null, so a caller must fill those in before the
         * row is meaningful.
         */
        internal constructor(@Attribute
                             bytesOfAllZips: Long?, @Element(name="ISSUE")
                             subIssueList: List<SubIssue>) : this("", bytesOfAllZips, false, false, null, false, null, null, null, null, null, null, null) {
                this.bytesOfAllZips = bytesOfAllZips
                this.subIssueList = subIssueList
        }

        /**
         * Reading numberOfPages here may run its summing getter and cache the result.
         */
        override fun toString(): String {
                return "Issue {" +
                        "id='" + id + '\''.toString() +
                        ", bytesOfAllZips=" + bytesOfAllZips +
                        ", isFullyDownloaded=" + isFullyDownloaded +
                        ", isReadable=" + isReadable +
                        ", saveDate=" + saveDate +
                        ", banderoleUrl='" + banderoleUrl +
                        "', width='" + width +
                        "', height='" + height +
                        "', numberOfPages=" + numberOfPages +
                        ", markedForDeletion=" + isMarkedForDeletion +
                        ", bezugsArt=" + bezugsArt +
                        ", statsId=" + statsId +
                        ", newsItemCount=" + newsItemCount +
                        ", pageCount=" + pageCount +
                        '}'.toString()
        }
}
