/*
 * Converts a UserSegmentRequest to and from a JSON object with the required keys "identities" and
 * "siteGroupIds". The Kotlin property siteGroups is read from and written to the JSON key
 * siteGroupIds, and error messages name both. Each identity goes through the adapter that the
 * Moshi instance resolves for UserIdentity. fromJson gathers both lists in any key order, skips
 * unknown keys and builds the request after the closing brace.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserSegmentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UserSegmentRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("identities", "siteGroupIds")

    private val listOfUserIdentityAdapter: JsonAdapter<List<UserIdentity>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, UserIdentity::class.java),
        emptySet(),
        "identities"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "siteGroups"
    )

    override fun fromJson(reader: JsonReader): UserSegmentRequest {
        var identities: List<UserIdentity>? = null
        var siteGroups: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> identities = listOfUserIdentityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identities", "identities", reader)
                // An explicit null fails here, while an empty array is accepted as an empty list;
                // for example, {"identities":[],"siteGroupIds":[]} parses.
                1 -> siteGroups = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteGroups", "siteGroupIds", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails only at this point, after the whole object has been read.
        return UserSegmentRequest(
            identities = identities ?: throw Util.missingProperty(
                "identities",
                "identities",
                reader
            ),
            siteGroups = siteGroups ?: throw Util.missingProperty(
                "siteGroups",
                "siteGroupIds",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserSegmentRequest?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identities")
        listOfUserIdentityAdapter.toJson(writer, value_.identities)
        // The JSON key differs from the property name, so a rename on either side must keep this
        // string and the options entry in step.
        writer.name("siteGroupIds")
        listOfStringAdapter.toJson(writer, value_.siteGroups)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"UserSegmentRequest"})"
}
