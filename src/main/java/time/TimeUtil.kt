package time

import com.soywiz.klock.DateTime

/**
 * Time of the statistic tracker: Default tells the current moment, toTimestamp gives its Unix
 * milliseconds.
 */
object TimeUtil {
    object Default {
        fun now(): DateTime = DateTime.now()
    }

    fun toTimestamp(dateTime: DateTime): Long = dateTime.unixMillisLong
}
