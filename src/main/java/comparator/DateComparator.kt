package comparator

import app.search.SearchResult
import app.util.DateFormatter

/**
 * Orders search results by issue date, the newest first (undated ones last).
 */
class DateComparator(private val dateUtil: DateFormatter) : Comparator<SearchResult> {

    override fun compare(first: SearchResult, second: SearchResult): Int =
        compareValues(dateOf(second), dateOf(first))

    private fun dateOf(result: SearchResult): Long = dateUtil.parse(result.issueDate)?.time ?: Long.MIN_VALUE
}
