package com.altetra.cxensesdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** A performance event; its JSON form is read and written by PerformanceEventJsonAdapter. */
@JsonClass(generateAdapter = true)
class PerformanceEvent(
    @Transient val eventId: String = UUID.randomUUID().toString(),
    @Json(name = "userIds") val identities: List<UserIdentity>,
    val siteId: String,
    val origin: String,
    @Json(name = "type") val eventType: String,
    val prnd: String?,
    val time: Long,
    @Json(name = "segmentIds") val segments: List<String>?,
    val customParameters: List<CustomParameter>,
    @Json(name = "consent") val consentOptions: List<String>,
    val rnd: String = UUID.randomUUID().toString()
) : Event(eventId) {

    /** a = customParameters, c = prnd (the rnd of the page view it belongs to), b = build. */
    class Builder(private val siteId: String, private val origin: String, private val eventType: String) {
        private var customParameters: List<CustomParameter> = emptyList()
        private var prnd: String? = null

        fun a(customParameters: List<CustomParameter>) = apply { this.customParameters = customParameters }
        fun c(prnd: String) = apply { this.prnd = prnd }
        fun b() = PerformanceEvent(
            identities = emptyList(), siteId = siteId, origin = origin, eventType = eventType, prnd = prnd,
            time = System.currentTimeMillis(), segments = null, customParameters = customParameters, consentOptions = emptyList()
        )
    }
}
