/*
 * Declares the statistics database as a SQLDelight transacter exposing payload and user property
 * queries. Its companion builds an instance from a driver and the payload column adapter, and
 * supplies the schema. Both go through extensions on the interface's class.
 */
package app.statistic

import analytics.store.newDatabase
import analytics.store.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface StatisticDatabase : Transacter {
  val statisticPayloadQueries: StatisticPayloadQueries
  val userPropertyQueries: UserPropertyQueries

  companion object {
    fun newInstance(
      driver: SqlDriver,
      statisticPayloadTableAdapter: StatisticPayloadTable.PayloadAdapterHolder
    ): StatisticDatabase = StatisticDatabase::class.newDatabase(driver,
        statisticPayloadTableAdapter)
    fun createSchema(): SqlDriver.Schema = StatisticDatabase::class.schema()
  }
}
