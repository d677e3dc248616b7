package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class RestorePaymentsRequest(
    @SerializedName("paymentProvider") var paymentProvider: String? = null,
    @SerializedName("paymentIds") var paymentIds: List<String>? = null
)
