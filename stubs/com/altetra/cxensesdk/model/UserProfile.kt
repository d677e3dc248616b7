package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonClass

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** A user profile item and its groups. */
@JsonClass(generateAdapter = true)
class UserProfile(val item: String?, val groups: List<UserProfileGroup>?)
