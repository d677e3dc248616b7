/*
 * Answer holding only the bookmark list's change time, as a string.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class BookmarkListChangeTimeResponse(
    @SerializedName("changeTime") var changeTime: String? = null
)
