/*
 * Immutable user record with a required id and username and an optional display name.
 */
package at.apa.pdfwlclient.data.model.api

data class AboUserInfo(
        val userId: String,
        val username: String,
        val displayName: String?
)
