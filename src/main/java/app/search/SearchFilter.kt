/*
 * Bundles the search filter: oldest allowed date, period, date bounds, available regions and the
 * chosen region shortCut. It implements Serializable, so it can go through Java serialization.
 */
package app.search

import at.apa.pdfwlclient.data.model.api.Region
import java.io.Serializable
import java.util.Date

data class SearchFilter(
    val oldestPossibleDate: Date,
    val searchPeriod: String,
    val dateFrom: Date,
    val dateTo: Date,
    val regions: MutableList<Region>,
    val selectedRegionShortCut: String?
) : Serializable
