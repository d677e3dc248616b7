package at.apa.pdfwlclient.data.model

import com.google.gson.annotations.SerializedName

/**
 * One remote log line as the device-log service receives it.
 */
class RemoteLogObject(
    @SerializedName("appName") var appName: String?,
    @SerializedName("environment") var environment: String?,
    @SerializedName("timestamp") var timestamp: String?,
    @SerializedName("deviceId") var deviceId: String?,
    @SerializedName("deviceOs") var deviceOs: String?,
    @SerializedName("sessionId") var sessionId: String?,
    @SerializedName("eventName") var eventName: String?,
    @SerializedName("logLevel") var logLevel: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("issueId") var issueId: String?
)
