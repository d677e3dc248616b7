/*
 * One stored statistics payload row: a numeric id, the JSON payload and its time in Unix
 * milliseconds, with a multi-line toString. PayloadAdapterHolder carries the adapter that converts
 * the payload column.
 */
package app.statistic

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.serialization.json.JsonElement

public data class StatisticPayloadTable(
  public val id: Long,
  public val payload: JsonElement,
  public val timestampUnixMillis: Long
) {
  override fun toString(): String = """
  |StatisticPayloadTable [
  |  id: $id
  |  payload: $payload
  |  timestampUnixMillis: $timestampUnixMillis
  |]
  """.trimMargin()

  public class PayloadAdapterHolder(
    public val payloadAdapter: ColumnAdapter<JsonElement, String>
  )
}
