/*
 * Request body naming one news item of one issue by numeric ids, plus an auth type string.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class ShareLinkRequest(
    @SerializedName("issueId") var issueId: Int = 0,
    @SerializedName("newsItemId") var newsItemId: Int = 0,
    @SerializedName("authType") var authType: String? = null
)
