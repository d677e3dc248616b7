package com.altetra.cxensesdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** A widget impression: the click url and how long it was visible. */
@JsonClass(generateAdapter = true)
class Impression(val clickUrl: String, @Json(name = "visibilitySeconds") val seconds: Int)
