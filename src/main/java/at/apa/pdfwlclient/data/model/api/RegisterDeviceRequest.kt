/*
 * Request body with a udid and a device type string, both null unless set.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class RegisterDeviceRequest(
    @SerializedName("udid") var udid: String? = null,
    @SerializedName("deviceType") var deviceType: String? = null
)
