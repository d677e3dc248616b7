/*
 * Region is both a Gson-parsed API model and a Room table keyed by its shortcut, and
 * regionGroupShortcut links each stored row to a RegionGroup.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable
import com.google.gson.annotations.SerializedName

@Entity
data class Region(
    @SerializedName(value = "shortcut")
    @PrimaryKey var shortCut: String,
    @SerializedName(value = "name")
    var name: String?,
    @SerializedName(value = "defaultRegion")
    @ColumnInfo(name = "defaultRegion")
    var isDefaultRegion: Boolean = false,
    @ColumnInfo(name = "selected")
    var isSelected: Boolean = false,
    var regionGroupShortcut: String?,
): Serializable {

    /**
     * Room ignores this field, so group lists parsed from JSON are not stored, and rows read from
     * the database have an empty list.
     */
    @SerializedName(value = "regionGroups")
    @Ignore
    var regionGroups: List<RegionGroup> = emptyList()
}
