/*
 * Paged request for dashboard issues: page and size default to 0, and criteria stays null unless
 * set.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class DashboardIssueRequest(
    @SerializedName("page") var page: Int = 0,
    @SerializedName("size") var size: Int = 0,
    @SerializedName("criteria") var criteria: DashboardIssueRequestCriteria? = null
)
