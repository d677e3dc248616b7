/*
 * Request body that wraps the abo credentials for an issue details call.
 */
package at.apa.pdfwlclient.data.model.api

import com.google.gson.annotations.SerializedName

class IssueDetailsRequestWrapper(
    @SerializedName("aboCredentials") var aboCredentials: AboCredentials? = null
)
