/*
 * Authentication configuration read from JSON under the JsonName keys and persisted as a Room row.
 * Every field is a nullable var, so a payload can omit fields and values can be changed after
 * loading.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import json.JsonName

/**
 * Room names each column after its property, except isAppAuthEnabled, which is stored as
 * appAuthEnabled, while the JSON key is appAuth.
 */
@Entity
data class AboSettings
(
    /**
     * Database unique id of abo settings
     */
    @PrimaryKey
    var aboSettingsId: Long?,

    @JsonName("authUrl")
    var authUrl: String?,

    @JsonName("authRefreshUrl")
    var authRefreshUrl: String?,

    @JsonName("authClientId")
    var authClientId: String?,

    @JsonName("authClientSecret")
    var authClientSecret: String?,

    @JsonName("authType")
    var authType: String?,

    @JsonName("authLoginUrl")
    var authLoginUrl: String?,

    @JsonName("authLogoutUrl")
    var authLogoutUrl: String?,

    @JsonName("redirectUrl")
    var redirectUrl: String?,

    @JsonName("appAuth")
    @ColumnInfo(name = "appAuthEnabled")
    var isAppAuthEnabled: Boolean?,

    @JsonName("grantType")
    var grantType: String?,

    @JsonName("scopes")
    var scopes: String?,

    @JsonName("oidcConfigUrl")
    var oidcConfigUrl: String?,

    @JsonName("clientAuthMethod")
    var clientAuthMethod: String?
)
