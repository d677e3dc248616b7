/*
 * Paged request for shelf issues: page and size default to 0, and criteria to null.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class ShelfIssuesRequest(
    @SerializedName("page") var page: Int = 0,
    @SerializedName("size") var size: Int = 0,
    @SerializedName("criteria") var criteria: ShelfIssuesRequestCriteria? = null
)
