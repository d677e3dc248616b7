package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonClass

// Stand-in for a class of the renamed Cxense SDK (not served under this package); the obfuscated
// member names are the ones its callers use.

/** The user a content request is made for: ids and optional likes and dislikes. */
@JsonClass(generateAdapter = true)
class ContentUser {
    var ids: MutableMap<String, String> = mutableMapOf()
    var likes: UserPreference? = null
    var dislikes: UserPreference? = null
}
