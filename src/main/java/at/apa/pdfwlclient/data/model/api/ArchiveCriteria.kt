package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * Search terms of an archive search; unset fields are left out of the request.
 */
class ArchiveCriteria(
    @SerializedName("searchExpression") var searchExpression: String? = null,
    @SerializedName("dateFrom") var dateFrom: String? = null,
    @SerializedName("dateTo") var dateTo: String? = null,
    @SerializedName("region") var region: String? = null,
    @SerializedName("psSearchId") var psSearchId: String? = null
)
