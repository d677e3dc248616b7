/*
 * RegionGroup is a Room entity and a Gson model; equality and hashing use only shortcut, so groups
 * with the same shortcut but different names match in sets and maps.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable
import com.google.gson.annotations.SerializedName

@Entity
data class RegionGroup(
    @SerializedName(value = "shortcut")
    @PrimaryKey
    var shortcut: String,
    @SerializedName(value = "name")
    var name: String?,
) : Serializable {
    /**
     * This flag is not stored by Room and is left out of equals and hashCode.
     */
    @Ignore
    var isExpanded: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RegionGroup

        if (shortcut != other.shortcut) return false

        return true
    }

    override fun hashCode(): Int {
        return shortcut.hashCode()
    }
}
