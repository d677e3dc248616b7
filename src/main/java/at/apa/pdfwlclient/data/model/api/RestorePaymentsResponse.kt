package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class RestorePaymentsResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("statusMessage") var statusMessage: String? = null
)
