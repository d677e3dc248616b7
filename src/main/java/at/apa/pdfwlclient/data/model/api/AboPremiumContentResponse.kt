/*
 * Immutable response holding a result code, a list of content type names, and an optional error
 * message and code.
 */
package at.apa.pdfwlclient.data.model.api

data class AboPremiumContentResponse(
        val aboResultCode: String,
        val contentTypes: List<String>,
        val customerErrorMessage: String?,
        val customErrorCode: String?
)
