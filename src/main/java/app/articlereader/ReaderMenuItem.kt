/*
 * Lists the reader menu entry kinds, with DIVIDER alongside the actions.
 */
package app.articlereader

enum class ReaderMenuItem {
    TTS,
    BOOKMARK,
    SHARE,
    PRINT,
    SEARCH,
    PDFREADER,
    FONTSIZE,
    DARKMODE,
    DIVIDER
}
