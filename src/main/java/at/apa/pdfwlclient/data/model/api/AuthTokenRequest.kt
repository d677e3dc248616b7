/*
 * Request body for an auth token: app key, app secret, device id, and preferredTTL, which is 0
 * unless set.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class AuthTokenRequest(
    @SerializedName("appKey") var appKey: String? = null,
    @SerializedName("appSecret") var appSecret: String? = null,
    @SerializedName("deviceId") var deviceId: String? = null,
    @SerializedName("preferredTTL") var preferredTTL: Int = 0
)
