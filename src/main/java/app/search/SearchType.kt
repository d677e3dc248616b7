/*
 * The search scope; GLOBAL_ARCHIVE switches the result adapter to server-supplied highlight
 * markup.
 */
package app.search

enum class SearchType {
    GLOBAL_ARCHIVE,
    LOCAL_ALL,
    LOCAL_ISSUE
}
