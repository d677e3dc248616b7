package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * One page of archive hits; psSearchId is passed on with the requests for the next pages.
 */
class ArchiveCriteriaResponse(
    @SerializedName("psSearchId") var psSearchId: String? = null,
    @SerializedName("archivePage") var archivePage: PageInfo = PageInfo(),
    @SerializedName("archiveArticleList") var archiveArticleList: List<ArchiveArticle> = emptyList()
) {
    class ArchiveArticle(
        @SerializedName("issueId") var issueId: Int = 0,
        @SerializedName("issueTitle") var issueTitle: String? = null,
        @SerializedName("issueDate") var issueDate: String? = null,
        @SerializedName("newsItemId") var newsItemId: Int = 0,
        @SerializedName("newsItemTitle") var newsItemTitle: String? = null,
        @SerializedName("newsItemText") var newsItemText: String? = null
    ) {
        @Transient
        var isReadable: Boolean = false
    }
}
