/*
 * Callbacks the region presenter uses to drive the region screen: list the grouped regions with
 * the current one, hide the list, record a pick and end selection.
 */
package app.region

import app.base.MessageView
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions

interface RegionsView : MessageView {
    fun showRegions(
        allRegionGroupsWithRegions: MutableList<RegionGroupWithRegions>,
        currentSelectedRegion: Region
    )

    fun onRegionSelectionFinished(sendRegionChangedEvent: Boolean)

    fun hideRegionList()

    fun onRegionSelected(region: Region)
}
