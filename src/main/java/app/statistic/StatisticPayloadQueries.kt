package app.statistic

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlinx.serialization.json.JsonElement

interface StatisticPayloadQueries : Transacter {
  /**
   * The payload is written as JSON text through the column adapter.
   */
  fun insert(payload: JsonElement, timestampUnixMillis: Long)

  fun count(): Query<Long>

  /**
   * The id of the row that the last insert on this connection created.
   */
  fun lastInsertedId(): Query<Long>

  fun selectAll(): Query<StatisticPayloadTable>

  fun deleteByIds(ids: Collection<Long>)
}
