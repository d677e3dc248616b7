package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class VerifyPaymentRequest(
    @SerializedName("issueId") var issueId: String? = null,
    @SerializedName("paymentProvider") var paymentProvider: String? = null,
    @SerializedName("paymentId") var paymentId: String? = null
)
