/*
 * A statistics event: its type string and the id of the issue it concerns.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class StatsEvent(
    @SerializedName("eventType") var eventType: String? = null,
    @SerializedName("issueId") var issueId: String? = null
)
