package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import at.apa.pdfwlclient.data.model.SlideshowImage
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * An add-on (video, slideshow, image, web link) of a block or a news item. Rows get a generated
 * key; blockId/blockPageId or newsItemId/newItemOwnerId tell whom they belong to.
 */
@Xml(name = "ADDON")
@Entity(
    indices = [Index("owningIssueId")],
    foreignKeys = [ForeignKey(
        entity = Issue::class,
        parentColumns = ["id"],
        childColumns = ["owningIssueId"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class AddOn(
    @PrimaryKey(autoGenerate = true) var id: Long,
    @Attribute(name = "id") var addonId: String?,
    var owningIssueId: String,
    @Attribute var type: String?,
    @Attribute var iconType: String?,
    @Attribute var title: String?,
    @Attribute var directory: String?,
    @Attribute var filename: String?,
    @Attribute var url: String?,
    @Attribute var doneFile: String?,
    @Attribute var bytesOfAddon: Long?,
    var blockId: String?,
    var blockPageId: String?,
    var newsItemId: String?,
    var newItemOwnerId: String?
) {
    // Opened in the external browser rather than in the app
    var isExternal: Boolean? = null

    @Ignore
    var slideshowImages: ArrayList<SlideshowImage> = ArrayList()

    // XML constructor: owners are set when the add-on is saved
    constructor(addonId: String?, type: String?, iconType: String?, title: String?, directory: String?,
                filename: String?, url: String?, doneFile: String?, bytesOfAddon: Long?) :
            this(0, addonId, "", type, iconType, title, directory, filename, url, doneFile, bytesOfAddon,
                null, null, null, null)

    @Suppress("EnumEntryName")
    enum class TYPE { video, slideshow, image, weblink }
}
