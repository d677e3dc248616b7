package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonClass

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** A group of a user profile item with its count and weight. */
@JsonClass(generateAdapter = true)
class UserProfileGroup(val group: String?, val count: Int, val weight: Double)
