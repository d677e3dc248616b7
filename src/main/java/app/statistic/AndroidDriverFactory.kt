/*
 * Opens the statistics store as the SQLite file statistic_tracker.db through SQLDelight's Android
 * driver, using the schema from StatisticDatabase.
 */
package app.statistic

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

object AndroidDriverFactory {

    fun createDriver(context: Context): SqlDriver =
        AndroidSqliteDriver(StatisticDatabase.createSchema(), context, "statistic_tracker.db")
}
