package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Feature switches of the application settings; stored in one row under parentId 0.
 */
@Entity
data class ApplicationFeatures(
    @PrimaryKey
    var parentId: Long,
    @SerializedName("nativeAuthView") var isNativeAuthViewEnabled: Boolean?,
    @SerializedName("nativeIAP") var isNativeIAPEnabled: Boolean,
    @SerializedName("voucher") var isVoucherEnabled: Boolean,
    @SerializedName("shareLink") var isShareLinkEnabled: Boolean?,
    @SerializedName("powerSearch") var isPowerSearchEnabled: Boolean?
)
