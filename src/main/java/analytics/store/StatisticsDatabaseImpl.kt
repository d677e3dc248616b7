/*
 * Builds the statistics database around one driver shared by both query objects. Each query object
 * is handed this instance, so its writers can reach the other listener lists and the payload
 * adapter. DatabaseSchema creates the two tables and the timestamp index at version 1.
 */
package analytics.store

import app.statistic.StatisticDatabase
import app.statistic.StatisticPayloadTable
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class StatisticsDatabaseImpl(
  driver: SqlDriver,
  statisticPayloadTableAdapter: StatisticPayloadTable.PayloadAdapterHolder,
) : TransacterImpl(driver), StatisticDatabase {
  override val userPropertyQueries: UserPropertyQueriesImpl = UserPropertyQueriesImpl(this, driver)

  override val statisticPayloadQueries: StatisticPayloadQueriesImpl = StatisticPayloadQueriesImpl(this, driver)

  /**
   * Holds the adapter whose payloadAdapter encodes and decodes the payload column's text.
   */
  val statisticPayloadAdapter: StatisticPayloadTable.PayloadAdapterHolder = statisticPayloadTableAdapter

  object DatabaseSchema : SqlDriver.Schema {
    override val version: Int
      get() = 1

    override fun create(driver: SqlDriver) {
      driver.execute(null, """
          |CREATE TABLE userPropertyTable (
          |    userPropertyTypeTag TEXT NOT NULL PRIMARY KEY,
          |    value TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // AUTOINCREMENT keeps the ids of deleted rows from being reused.
      driver.execute(null, """
          |CREATE TABLE statisticPayloadTable (
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    payload TEXT NOT NULL,
          |    timestampUnixMillis INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // The index lets lookups and ordering by timestampUnixMillis avoid a full table scan.
      driver.execute(null, "CREATE INDEX statisticPayloadTable_timestamp_index ON statisticPayloadTable(timestampUnixMillis)", 0)
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ) {
    }
  }
}
