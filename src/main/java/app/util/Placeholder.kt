/*
 * Wraps a sharing or share-link enum constant, using its name as the keyString that
 * TemplateBuilder wraps in delimiters.
 */
package app.util

sealed class Placeholder(val keyString: String) {
    data class Sharing(
        private val key: SharingParam
    ) : Placeholder(keyString = key.name)

    data class ShareLink(
        private val key: ShareLinkParam
    ) : Placeholder(keyString = key.name)
}
