/*
 * Models a JSON body whose only field, "error", is an optional string.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiError(@Json(name = "error") val error: String? = null)
