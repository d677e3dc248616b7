/*
 * Request body for the Mes status call, holding only the app identifier.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class MesStatusRequest(
    @SerializedName("appIdentifier") var appIdentifier: String? = null
)
