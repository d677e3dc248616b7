/*
 * Maps a Date to its epoch milliseconds and back, so Room can store dates; null passes through as
 * null.
 */
package app.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverters {
    @TypeConverter
    fun dateToLong(date: Date?) = date?.time

    @TypeConverter
    fun longToDate(value: Long?) = value?.let(::Date)
}
