/*
 * Answer holding one share link URL, null if absent.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class ShareLink(
    @SerializedName("url") var url: String? = null
)
