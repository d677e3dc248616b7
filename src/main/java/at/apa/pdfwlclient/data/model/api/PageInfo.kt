package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Paging block of a list answer: page number (from 0), page size, total count, more pages.
 */
class PageInfo(
    @SerializedName("number") var number: Int = 0,
    @SerializedName("size") var size: Int = 0,
    @SerializedName("totalElements") var totalElements: Int = 0,
    @SerializedName("hasNext") var isHasNext: Boolean = false
) : Serializable
