package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonClass

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** One external data item of a group. */
@JsonClass(generateAdapter = true)
class ExternalItem(val group: String, val item: String)
