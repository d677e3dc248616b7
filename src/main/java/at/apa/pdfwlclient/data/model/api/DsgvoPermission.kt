package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

/**
 * One consent switch (permission name) and whether it is granted.
 */
class DsgvoPermission(
    @SerializedName("permission") var permission: String? = null,
    @SerializedName("granted") var isGranted: Boolean = false
)
