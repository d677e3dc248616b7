/*
 * Room query result that pairs a group with each Region whose regionGroupShortcut equals the
 * group's shortcut.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Embedded
import androidx.room.Relation
import java.io.Serializable

data class RegionGroupWithRegions(
    @Embedded val regionGroup: RegionGroup,
    @Relation(entityColumn = "regionGroupShortcut", parentColumn = "shortcut")
    val regions: List<Region>,
): Serializable
