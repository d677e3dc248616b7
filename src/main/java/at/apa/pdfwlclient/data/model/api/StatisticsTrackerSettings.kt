/*
 * Gson model holding the base URL and API key for a statistics tracker.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

data class StatisticsTrackerSettings(
    @SerializedName(value = "baseUrl") var baseUrl: String,
    @SerializedName(value = "apiKey") var apiKey: String,
)
