package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonClass

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** An id of the given type. */
@JsonClass(generateAdapter = true)
class UserIdentity(val type: String, val id: String)
