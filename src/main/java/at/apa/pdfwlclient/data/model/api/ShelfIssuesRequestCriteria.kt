/*
 * Shelf filter: a multishelf row config id, includeSubIssues (false by default), and an archive
 * date given as a string.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class ShelfIssuesRequestCriteria(
    @SerializedName("multishelfRowConfigId") var multishelfRowConfigId: Int? = null,
    @SerializedName("includeSubIssues") var includeSubIssues: Boolean = false,
    @SerializedName("archiveDate") var archiveDate: String? = null
)
