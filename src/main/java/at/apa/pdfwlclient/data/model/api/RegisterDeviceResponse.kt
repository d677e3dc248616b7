/*
 * Answer holding the device id from the backend, null if absent.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class RegisterDeviceResponse(
    @SerializedName("deviceId") var deviceId: String? = null
)
