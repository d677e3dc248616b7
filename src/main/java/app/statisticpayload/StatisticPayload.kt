package app.statisticpayload

import kotlinx.serialization.json.JsonElement

/**
 * A statistic event as stored until it is sent: its JSON and the time it was tracked. The id is
 * the row's, 0 before it is stored.
 */
data class StatisticPayload(
    val payloadString: JsonElement,
    val timestampUnixMillis: Long,
    val id: Long = 0
)
