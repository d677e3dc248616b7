package app.statistic

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface StatisticDatabase : Transacter {
  val statisticPayloadQueries: StatisticPayloadQueries
  val userPropertyQueries: UserPropertyQueries

  companion object {
    /**
     * The adapter holder is required because payload is kept as text but exposed as JsonElement.
     */
    fun newInstance(
      driver: SqlDriver,
      statisticPayloadTableAdapter: StatisticPayloadTable.PayloadAdapterHolder
    ): StatisticDatabase = analytics.store.newDatabase(StatisticDatabase::class, driver,
        statisticPayloadTableAdapter)
    /**
     * AndroidDriverFactory passes this schema when opening the database file.
     */
    fun createSchema(): SqlDriver.Schema = analytics.store.schema(StatisticDatabase::class)
  }
}
