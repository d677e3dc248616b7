/*
 * A bookmark list from the server: its id, its change time as a string and its items, all null
 * unless set.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class BookmarkList(
    @SerializedName("id") var id: String? = null,
    @SerializedName("changeTime") var changeTime: String? = null,
    @SerializedName("bookmarkItems") var bookmarkItems: List<BookmarkItem>? = null
)
