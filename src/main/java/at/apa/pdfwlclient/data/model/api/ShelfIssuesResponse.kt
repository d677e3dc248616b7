package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * One page of shelf issues.
 */
class ShelfIssuesResponse(
    @SerializedName("issueResponse") var issueResponse: MutableList<IssueResponse> = ArrayList(),
    @SerializedName("shelfPage") var shelfPage: PageInfo = PageInfo()
)
