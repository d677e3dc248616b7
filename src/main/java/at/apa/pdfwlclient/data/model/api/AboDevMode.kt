/*
 * Five fixed constants: two custom variants and three OAuth2 variants (password, code, OIDC).
 */
package at.apa.pdfwlclient.data.model.api

enum class AboDevMode {
    CUSTOM_PASSWORD,
    CUSTOM_TOKEN,
    OAUTH2_PASSWORD,
    OAUTH2_CODE,
    OAUTH2_OIDC
}
