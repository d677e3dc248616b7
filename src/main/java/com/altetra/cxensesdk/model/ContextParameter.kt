/*
 * Holds one key and value string pair, both required and non-null.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContextParameter(
    val key: String,
    val value: String
)
