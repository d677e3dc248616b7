package com.altetra.cxensesdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** A user with its profile and identities. */
@JsonClass(generateAdapter = true)
class User(val type: String, val id: String, @Json(name = "profile") val profiles: List<UserProfile>, val identities: List<UserIdentity>)
