package at.apa.pdfwlclient.data.model.api

import at.apa.pdfwlclient.data.model.Mutation
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * An issue as the shelf, dashboard and issue calls return it. Progress, pause and readable state
 * are kept on the client only (-1 progress: no download running).
 */
class IssueResponse(
    @SerializedName("issueId") var issueId: String = "",
    @SerializedName("issueName") var issueName: String? = null,
    @SerializedName("issueDate") var issueDate: Date? = null,
    @SerializedName("mutation") var mutation: Mutation = Mutation(),
    @SerializedName("subIssues") var subIssues: List<IssueResponse> = ArrayList(),
    @SerializedName("contentTypes") var contentTypes: List<String>? = null,
    @SerializedName("firstPageThumbUrl") var firstPageThumbUrl: String? = null,
    @SerializedName("banderoleUrl") var banderoleUrl: String? = null,
    @SerializedName("thumbWidth") var thumbWidth: Int = 0,
    @SerializedName("thumbHeight") var thumbHeight: Int = 0,
    @SerializedName("zipBytes") var zipBytes: Long = 0,
    @SerializedName("statsId") var statsId: String? = null,
    @SerializedName("newsItemCount") var newsItemCount: Int? = null,
    @SerializedName("pageCount") var pageCount: Int? = null,
    @SerializedName("active") var isActive: Boolean = false,
    @SerializedName("alreadyPurchased") var isAlreadyPurchased: Boolean = false
) : Serializable {
    @Transient
    var downloadProgress: Float = -1.0f

    @Transient
    var isDownloadPaused: Boolean = false

    @Transient
    var isReadable: Boolean = false

    fun changeProgress(progress: Float, paused: Boolean) {
        downloadProgress = progress
        isDownloadPaused = paused
    }
}
