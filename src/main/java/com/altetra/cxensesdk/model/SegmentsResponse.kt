/*
 * Holds segment ids read from the JSON key segments, defaulting to empty.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SegmentsResponse(
        @Json(name = "segments")
        val ids: List<String> = emptyList()
)
