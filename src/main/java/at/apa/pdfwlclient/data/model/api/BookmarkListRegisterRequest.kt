/*
 * Request body carrying only a user name for the bookmark list.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class BookmarkListRegisterRequest(
    @SerializedName("userName") var userName: String? = null
)
