/*
 * Room entity for one bookmarked news item, keyed by the item id, with copied issue, page, chapter
 * and add-on count details.
 */
package at.apa.pdfwlclient.data.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class Bookmark(
    @PrimaryKey
    var newsItemId: String,
    var newsItemName: String?,
    var newsItemLead: String?,
    var issueId: String?,
    var issueTitle: String?,
    var issueDate: String?,
    var serverId: String?,
    var pageId: String?,
    var pageNumber: String?,
    var pageThumbnailUrl: String?,
    var chapterTitle: String?,
    var addonCount: Int?,
    var addonLinkCount: Int?,
    var addonSlideshowCount: Int?,
    var addonVideoCount: Int?
){
    /**
     * Ignore keeps these list-state flags out of the table, so every loaded row starts with all
     * three false.
     */
    @Ignore
    var isReadable: Boolean = false
    @Ignore
    var isFirstBookmarkInChapter: Boolean = false
    @Ignore
    var checkedForDeletion: Boolean = false
}
