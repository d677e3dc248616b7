/*
 * Gson fills these fields from the snake_case keys of a token answer, and @JvmField exposes them
 * to Java as plain fields without getters.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * Token endpoint answer (OAuth2 field names).
 */
class OAuth2TokenResponse {
    @JvmField @SerializedName("access_token") var accessToken: String? = null
    @JvmField @SerializedName("refresh_token") var refreshToken: String? = null
    /**
     * This is boxed, so an answer without expires_in leaves it null instead of 0.
     */
    @JvmField @SerializedName("expires_in") var expiresInSeconds: Long? = null
}
