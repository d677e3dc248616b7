package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * Error body of a failed backend call.
 */
class ApiErrorResponse(
    @SerializedName("error") var error: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("details") var details: List<Detail>? = null
) {
    class Detail(
        @SerializedName("key") var key: String? = null,
        @SerializedName("message") var message: String? = null
    )
}
