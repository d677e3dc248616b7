/*
 * Request body of user identities and site groups; siteGroups maps to the JSON key "siteGroupIds".
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserSegmentRequest(
    @Json(name = "identities") val identities: List<UserIdentity>,
    @Json(name = "siteGroupIds") val siteGroups: List<String>
)
