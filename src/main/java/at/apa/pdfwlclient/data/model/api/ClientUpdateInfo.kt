package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Update hint of the application settings; stored in one row under updateInfoId 0. An empty
 * infoText means there is nothing to show.
 */
@Entity
data class ClientUpdateInfo(
    @PrimaryKey
    var updateInfoId: Long,
    @SerializedName("infoText") var infoText: String?,
    @SerializedName("updateUrl") var updateUrl: String?,
    @SerializedName("minVersion") var minVersion: String?
)
