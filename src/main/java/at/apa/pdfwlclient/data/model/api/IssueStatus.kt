/*
 * Answer that carries only whether an issue is active; it is false if absent.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class IssueStatus(
    @SerializedName("active") var isActive: Boolean = false
)
