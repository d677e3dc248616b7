package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * Login data sent with abo calls: user name and password, or OAuth2 tokens.
 */
class AboCredentials(
    @SerializedName("username") var username: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("refreshToken") var refreshToken: String? = null,
    @SerializedName("accessToken") var accessToken: String? = null,
    @SerializedName("aboDevMode") var aboDevMode: String? = null,
    @SerializedName("oauth2AccessTokenExpirationDateInMillis") var oauth2AccessTokenExpirationDateInMillis: Long? = null
) {
    companion object {
        // A copy for requests that must not carry the refresh token
        @JvmStatic
        fun getCopyWithoutRefreshToken(credentials: AboCredentials?): AboCredentials? = credentials?.let {
            AboCredentials(it.username, it.password, null, it.accessToken, it.aboDevMode, it.oauth2AccessTokenExpirationDateInMillis)
        }
    }
}
