/*
 * Pairs a product type string with a product id; both are null unless set.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class PaymentProductInfo(
    @SerializedName("type") var type: String? = null,
    @SerializedName("productId") var productId: String? = null
)
