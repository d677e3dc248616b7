/*
 * Request body for an archive search: the criteria, plus page and size, which both default to 0.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class ArchiveCriteriaRequest(
    @SerializedName("archiveCriteria") var archiveCriteria: ArchiveCriteria? = null,
    @SerializedName("page") var page: Int = 0,
    @SerializedName("size") var size: Int = 0
)
