/*
 * Response pairing optional user info with a required result code and optional error details.
 */
package at.apa.pdfwlclient.data.model.api

data class AboUserInfoResponse(
        val aboUserInfo: AboUserInfo?,
        val aboResultCode: String,
        val customerErrorMessage: String?,
        val customerErrorCode: String?
)
