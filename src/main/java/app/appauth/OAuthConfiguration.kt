/*
 * Holds OAuth endpoint URLs, client credentials, redirect URL and scopes as nullable strings, with
 * data-class equality and copying.
 */
package app.appauth

data class OAuthConfiguration(
    val discoveryUri    : String?,
    val authClientId    : String?,
    val authClientSecret: String?,
    val authLoginUrl    : String?,
    val authTokenUrl    : String?,
    val authLogoutUrl   : String?,
    val authRefreshUrl  : String?,
    val redirectUrl     : String?,
    val scopes          : String?
)
