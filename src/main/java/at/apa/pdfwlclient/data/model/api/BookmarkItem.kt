package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * A bookmark as the bookmark list on the server holds it; id is the server's id.
 */
class BookmarkItem(
    @SerializedName("id") var id: String? = null,
    @SerializedName("issueId") var issueId: Int? = null,
    @SerializedName("issueDate") var issueDate: String? = null,
    @SerializedName("issueTitle") var issueTitle: String? = null,
    @SerializedName("issueRessort") var issueRessort: String? = null,
    @SerializedName("newsItemId") var newsItemId: Int? = null,
    @SerializedName("newsItemTitle") var newsItemTitle: String? = null,
    @SerializedName("newsItemLead") var newsItemLead: String? = null,
    @SerializedName("pageId") var pageId: Int? = null,
    @SerializedName("videoCount") var videoCount: Int? = null,
    @SerializedName("slideshowCount") var slideshowCount: Int? = null,
    @SerializedName("linkCount") var linkCount: Int? = null
)
