package com.altetra.cxensesdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * altetraId maps to JSON "cxid"; id may be absent, defaulting to null.
 */
@JsonClass(generateAdapter = true)
internal class UserIdentityMappingRequest internal constructor(
    @Json(name = "cxid") internal val altetraId: String,
    @Json(name = "type") internal val type: String,
    @Json(name = "id") internal val id: String? = null,
)
