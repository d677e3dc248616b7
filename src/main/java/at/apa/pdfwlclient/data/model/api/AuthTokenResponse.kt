/*
 * Answer with an auth token and its lifetime in seconds; a missing lifetime stays 0.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class AuthTokenResponse(
    @SerializedName("authToken") var authToken: String? = null,
    @SerializedName("expiresInSeconds") var expiresInSeconds: Long = 0
)
