/*
 * Statistic events form a sealed, serializable hierarchy whose subclasses supply resolve().
 * toJsonElement builds a Json configuration whose module registers MpsStatisticEvent
 * polymorphically under StatisticEvent. It then encodes the event through the base class
 * serializer, so the result is a JSON tree rather than a string.
 */
package at.apa.statistictracker.data.model.statisticevent

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule

@Serializable
sealed class StatisticEvent {
    abstract fun resolve(): StatisticEvent

    fun toJsonElement(): JsonElement {
        return jsonOf().encodeToJsonElement(StatisticEvent.serializer(), this) 
    }

    companion object {
        /**
         * Builds a new Json instance on every call, so nothing is cached between encodings.
         */
        private fun jsonOf(): Json {
            // When adding possible statistic events add them here.
            val eventModule = SerializersModule {
                polymorphic(StatisticEvent::class, MpsStatisticEvent::class, MpsStatisticEvent.serializer())
            }
            return Json{
                serializersModule = eventModule
                // make sure to always encode the default values
                encodeDefaults = true
                // Only affects decoding, so it has no effect on the encoding done in this class.
                ignoreUnknownKeys = false
            }
        }
    }
}
