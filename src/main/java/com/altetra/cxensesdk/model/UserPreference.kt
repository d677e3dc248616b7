/*
 * Pairs a list of category strings with a Double boost value for Moshi serialization.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserPreference(
    val categories: List<String>,
    val boost: Double
)
