package app.comparator

import app.util.DateFormatter
import at.apa.pdfwlclient.data.model.Bookmark

/**
 * Orders bookmarks by issue, the newest issue first (undated ones last), and within an issue by
 * page number.
 */
class BookmarkComparator(private val dateFormatter: DateFormatter) : Comparator<Bookmark> {

    override fun compare(first: Bookmark, second: Bookmark): Int {
        val byDate = compareValues(dateOf(second), dateOf(first))
        if (byDate != 0) return byDate
        return compareValuesBy(first, second, { it.issueId }, { it.pageNumber?.toIntOrNull() ?: Int.MAX_VALUE })
    }

    private fun dateOf(bookmark: Bookmark): Long = dateFormatter.parse(bookmark.issueDate)?.time ?: Long.MIN_VALUE
}
