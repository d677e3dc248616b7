/*
 * Names of the share-link parameters; each constant's name becomes a Placeholder keyString.
 */
package app.util

enum class ShareLinkParam {
    MPS_PLATFORM,
    MPS_PAGENR,
    MPS_MUTATIONSHORTCUT,
    MPS_ISSUEDATE,
    MPS_RESSORT
}
