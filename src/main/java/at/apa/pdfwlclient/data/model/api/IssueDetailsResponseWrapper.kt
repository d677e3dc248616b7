package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * An issue with the URLs of its zip files, or, when not authorized, the abo result that says why.
 */
class IssueDetailsResponseWrapper(
    @SerializedName("issue") var issue: IssueResponse? = null,
    @SerializedName("bezugsartInfo") var bezugsartInfo: BezugsartInfo? = null,
    @SerializedName("downloadUrls") var downloadUrls: List<String>? = null,
    @SerializedName("authorized") var isAuthorized: Boolean = false,
    @SerializedName("aboResultCode") var aboResultCode: String? = null,
    @SerializedName("aboCustomerErrorCode") var aboCustomerErrorCode: String? = null,
    @SerializedName("aboErrorMessage") var aboErrorMessage: String? = null
) {
    class BezugsartInfo(@SerializedName("bezugsart") var bezugsart: String? = null)
}
