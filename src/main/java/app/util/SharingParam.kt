/*
 * Names of the sharing parameters; each constant's name becomes a Placeholder keyString.
 */
package app.util

enum class SharingParam {
    APP_NAME,
    MUTATION_NAME,
    ISSUE_DATE,
    ARTICLE_TITLE
}
