/*
 * Status answer with a status string and a message, both null if absent.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class MesStatusResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("message") var message: String? = null
)
