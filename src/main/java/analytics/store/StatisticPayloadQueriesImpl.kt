/*
 * Runs the payload table's SQL through the shared SqlDriver, turning JsonElement payloads into
 * stored text and back via the database's payload adapter. Each read returns a Query registered in
 * a listener list. Insert and deleteByIds notify the selectAll and statistic lists afterward, so
 * live selectAll and count queries re-run.
 */
package analytics.store

import app.statistic.StatisticPayloadQueries
import app.statistic.StatisticPayloadTable
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import kotlinx.serialization.json.JsonElement

internal class StatisticPayloadQueriesImpl(
  private val database: StatisticsDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), StatisticPayloadQueries {
  val selectAll: MutableList<Query<*>> = copyOnWriteList()

  val statistic: MutableList<Query<*>> = copyOnWriteList()

  private val lastInsertedId: MutableList<Query<*>> = copyOnWriteList()

  fun <T : Any> selectAll(mapper: (
    id: Long,
    payload: JsonElement,
    timestampUnixMillis: Long
  ) -> T): Query<T> {
    // Cursor columns 0, 1 and 2 follow SELECT * over the declared order id, payload,
    // timestampUnixMillis. The payload text is decoded back to a JsonElement.
    return Query(-1852074612, selectAll, driver, "StatisticPayload.sq", "selectAll",
      "SELECT * FROM statisticPayloadTable") { cursor ->
      mapper(
        cursor.getLong(0)!!,
        database.statisticPayloadAdapter.payloadAdapter.decode(cursor.getString(1)!!),
        cursor.getLong(2)!!
      )
    }
  }

  override fun selectAll(): Query<StatisticPayloadTable> = selectAll { id, payload, timestampUnixMillis ->
    StatisticPayloadTable(
      id,
      payload,
      timestampUnixMillis
    )
  }

  /**
   * Counts the rows in statisticPayloadTable; insert and deleteByIds notify it through statistic.
   * Its statement id differs from lastInsertedId's, so the driver caches the two apart.
   */
  override fun count(): Query<Long> = Query(94851343, statistic, driver, "StatisticPayload.sq", "count", "SELECT count(*) FROM statisticPayloadTable") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * last_insert_rowid() reports the rowid of the latest insert made on the driver's connection.
   */
  override fun lastInsertedId(): Query<Long> = Query(265524578, lastInsertedId, driver, "StatisticPayload.sq", "lastInsertedId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  override fun insert(payload: JsonElement, timestampUnixMillis: Long) {
    // The payload is stored as the text the adapter's encode returns, and AUTOINCREMENT assigns
    // the id.
    driver.execute(-914920046, """INSERT INTO statisticPayloadTable(payload, timestampUnixMillis) VALUES (?, ?)""", 2) {
      bindString(1, database.statisticPayloadAdapter.payloadAdapter.encode(payload))
      bindLong(2, timestampUnixMillis)
    }
    notifyQueries(-914920046) { database.statisticPayloadQueries.selectAll + database.statisticPayloadQueries.statistic }
  }

  override fun deleteByIds(ids: Collection<Long>) {
    val ids_param = createArguments(count = ids.size)
    // No statement identifier is passed, so the driver does not cache this statement, whose text
    // varies with ids.size. For ids [3, 7] it reads WHERE id IN (?, ?), binding 3 at index 1 and 7
    // at index 2.
    driver.execute(null, """
        |DELETE FROM statisticPayloadTable
        |WHERE id IN $ids_param
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index: Int, id_: Long ->
      bindLong(index + 1, id_)
    }
         }
    notifyQueries(-494801004) { database.statisticPayloadQueries.selectAll + database.statisticPayloadQueries.statistic }
  }
}
