/*
 * Builds the statistics database with a column adapter that stores each JSON payload as text.
 */
package app.statistic

import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.db.SqlDriver
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

object StatisticDatabaseFactory {

    /**
     * Encodes a JsonElement to its JSON string and parses it back on read; stored text that is not
     * valid JSON makes decode throw.
     */
    private val payloadAdapter = object : ColumnAdapter<JsonElement, String> {
        override fun encode(value: JsonElement) = Json.encodeToString(value)
        override fun decode(databaseValue: String) = Json.parseToJsonElement(databaseValue)
    }

    fun createDatabase(driver: SqlDriver): StatisticDatabase =
        StatisticDatabase.newInstance(driver, StatisticPayloadTable.PayloadAdapterHolder(payloadAdapter))
}
