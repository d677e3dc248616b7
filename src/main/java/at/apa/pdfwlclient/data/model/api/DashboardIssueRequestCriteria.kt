/*
 * Dashboard filter: a widget config id, null unless set, and includeSubIssues, false by default.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class DashboardIssueRequestCriteria(
    @SerializedName("widgetConfigId") var widgetConfigId: Int? = null,
    @SerializedName("includeSubIssues") var includeSubIssues: Boolean = false
)
