/*
 * Gives d_2<StatisticDatabase> two extensions: one returns the fixed version-1 schema, the other
 * wraps a driver and payload adapter in StatisticsDatabaseImpl.
 */
package analytics.store

import app.statistic.StatisticDatabase
import app.statistic.StatisticPayloadTable
import com.squareup.sqldelight.db.SqlDriver
import oa.d_2

fun d_2<StatisticDatabase>.schema(): SqlDriver.Schema =StatisticsDatabaseImpl.DatabaseSchema

fun d_2<StatisticDatabase>.newDatabase(
 driver: SqlDriver,
 statisticPayloadTableAdapter: StatisticPayloadTable.PayloadAdapterHolder,
): StatisticDatabase = StatisticsDatabaseImpl(driver, statisticPayloadTableAdapter)
