/*
 * Builds a Room database from the application context; missing migrations make Room recreate it,
 * discarding stored data.
 */
package app.common

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

fun <T : RoomDatabase> buildDatabase(context: Context, databaseName: String, database : Class<T>): T {
    return Room.databaseBuilder(context.applicationContext,
        database,
        databaseName)
        .fallbackToDestructiveMigration()
        .build()
}
