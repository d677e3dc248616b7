package app.util

import android.content.Context
import android.util.TypedValue
import app.config.AppPreferences
import app.config.DbRepository
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Dates as the app shows them (German, "dd.MM.yyyy") and as the backend sends and takes them
 * ("yyyy-MM-dd" for issue dates, ISO 8601 in UTC for times). Null or unparsable input gives "".
 */
class DateFormatter(
    private val context: Context,
    private val appPreferences: AppPreferences,
    private val dbRepository: DbRepository
) {

    private fun pattern(pattern: String) = SimpleDateFormat(pattern, Locale.GERMANY)

    private fun iso8601() = pattern("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }

    // A new instance on each call: SimpleDateFormat is not thread-safe.
    val sdfDateISO8601: SimpleDateFormat get() = iso8601()

    fun getApiDateFormat(): SimpleDateFormat = pattern(API_DATE)

    fun format(date: Date?): String = date?.let { pattern(DISPLAY_DATE).format(it) } ?: ""

    /** An issue date as the backend sends it ("yyyy-MM-dd" or ISO 8601). */
    fun format(date: String?): String = format(parse(date))

    fun formatDate(date: Date?): String = format(date)

    fun formatMonthYear(date: Date?): String = date?.let { pattern("MMMM yyyy").format(it) } ?: ""

    fun formatTimestamp(date: Date?): String = date?.let { pattern("dd.MM.yyyy HH:mm").format(it) } ?: ""

    // e.g. "Freitag, 3. Mai 2024"
    fun getMPSDefaultDateText(date: Date?): String = date?.let { pattern("EEEE, d. MMMM yyyy").format(it) } ?: ""

    fun getMPSDefaultDate(date: Date?): String = format(date)

    fun convertDateISO8601ToMPSDefaultDate(date: String?): String = format(date)

    fun getDateISO8601(date: Date?): String = date?.let { iso8601().format(it) } ?: ""

    /** The issue date in the form that article links carry ("yyyy-MM-dd"). */
    fun getArticleReaderDate(date: Date?): String = date?.let { getApiDateFormat().format(it) } ?: ""

    /** Seconds as "m:ss", or "h:mm:ss" from one hour on. */
    fun formatDuration(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.GERMANY, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.GERMANY, "%d:%02d", m, s)
    }

    /** The change time of the bookmark list, compared with the server's (see parseDate). */
    fun formatChangeTime(date: Date): String = iso8601().format(date)

    fun toTimestamp(date: Date): String = formatChangeTime(date)

    /**
     * An ISO 8601 time (also the backend's, with milliseconds and offset), an API date
     * ("yyyy-MM-dd"), a shown date or a feed's RFC 822 time; a form matches only the whole text.
     */
    @Throws(ParseException::class)
    fun parseDate(text: String?): Date {
        val formats = listOf(iso8601(), pattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), pattern("yyyy-MM-dd'T'HH:mm:ssXXX"),
            getApiDateFormat(), pattern(DISPLAY_DATE), SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US))
        for (format in formats) {
            val position = ParsePosition(0)
            val date = format.parse(text ?: "", position)
            if (date != null && position.index == (text ?: "").length) return date
        }
        throw ParseException("unknown date: $text", 0)
    }

    fun parse(text: String?): Date? = try {
        parseDate(text)
    } catch (e: ParseException) {
        null
    }

    /** Cuts a date or time string down to the API date ("yyyy-MM-dd"). */
    @Throws(ParseException::class)
    fun normalizeDateString(text: String): String = getApiDateFormat().format(parseDate(text))

    /** Server date of a bookmark ("yyyy-MM-dd" or ISO 8601) to the date the app stores and shows. */
    fun toBookmarkDate(serverDate: String?): String = format(serverDate)

    /** Stored bookmark date ("dd.MM.yyyy") back to the server's "yyyy-MM-dd". */
    fun toServerDate(bookmarkDate: String?): String = try {
        getApiDateFormat().format(pattern(DISPLAY_DATE).parse(bookmarkDate ?: "")!!)
    } catch (e: ParseException) {
        ""
    }

    fun isInPast(date: Date): Boolean = date.before(Date())

    /** Null and the epoch (what the backend sends for "none") are not set. */
    fun isDateSet(date: Date?): Boolean = date != null && date.time > 0

    fun isInvalidDate(date: Date?): Boolean = !isDateSet(date)

    fun isMoreThan24HoursAgo(timestamp: Long): Boolean =
        System.currentTimeMillis() - timestamp > TimeUnit.HOURS.toMillis(24)

    /** Whole days from now until the date; 0 when it is unset or past. */
    fun daysUntil(date: Date?): Int {
        if (!isDateSet(date)) return 0
        val millis = date!!.time - System.currentTimeMillis()
        return if (millis <= 0) 0 else Math.ceil(millis / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
    }

    fun toFreedays(date: Date?): Int = daysUntil(date)

    /** The app was last started on an earlier day: the splash loads the new issues again. */
    fun isRelaunchNeeded(): Boolean {
        val last = Calendar.getInstance().apply { timeInMillis = appPreferences.lastStartApp }
        val now = Calendar.getInstance()
        return last.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
            last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)
    }

    /** The first day the archive holds; nothing configures it, so it is ARCHIVE_START. */
    val oldestArchiveDate: Date get() = getApiDateFormat().parse(ARCHIVE_START)!!

    fun getMinDate(): Date = oldestArchiveDate

    fun getMaxDate(): Date = Date()

    fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    companion object {
        const val API_DATE = "yyyy-MM-dd"
        const val DISPLAY_DATE = "dd.MM.yyyy"
        const val ARCHIVE_START = "2010-01-01"
    }
}
