package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Settings the backend hands out at start. Room stores the plain fields in one row (id 0); the
 * nested features, abo settings and update info have tables of their own.
 */
@Entity
data class ApplicationSettings(
    @PrimaryKey
    var id: Long,
    @SerializedName("emergencyStatusUrl") var emergencyStatusUrl: String?,
    @SerializedName("serverVersion") var serverVersion: String?,
    @SerializedName("deviceLogUrl") var deviceLogUrl: String?,
    @SerializedName("deviceLogUsername") var deviceLogUsername: String?,
    @SerializedName("deviceLogPassword") var deviceLogPassword: String?
) {
    @Ignore
    @SerializedName("features")
    var features: ApplicationFeatures? = null

    @Ignore
    @SerializedName("aboSettings")
    var aboSettings: AboSettings? = null

    @Ignore
    @SerializedName("statisticsTrackerSettings")
    var statisticsTrackerSettings: StatisticsTrackerSettings? = null

    @Ignore
    @SerializedName("updateInfo")
    var updateInfo: ClientUpdateInfo? = null
}
