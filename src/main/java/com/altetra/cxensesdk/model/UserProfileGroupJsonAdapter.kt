/*
 * Converts a UserProfileGroup to and from a JSON object with the keys "group", "count" and
 * "weight". fromJson reads keys in any order into local variables, skips unknown keys and builds
 * the object after the closing brace. toJson writes the three keys in a fixed order. Only group
 * may be absent or null; count and weight must be present and non-null, or reading fails with a
 * JsonDataException.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserProfileGroupJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfileGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("group", "count", "weight")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "group")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "weight")

    override fun fromJson(reader: JsonReader): UserProfileGroup {
        var group: String? = null
        var count: Int? = null
        var weight: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null and a missing key both leave group null, so the two cases
                // cannot be told apart afterwards.
                0 -> group = nullableStringAdapter.fromJson(reader)
                1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "count",
                    "count",
                    reader
                )
                2 -> weight = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "weight",
                    "weight",
                    reader
                )
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value; for example, {"count":1,"count":3,"weight":0.5}
        // gives count 3, group null and weight 0.5.
        return UserProfileGroup(
            group = group,
            count = count ?: throw Util.missingProperty("count", "count", reader),
            weight = weight ?: throw Util.missingProperty("weight", "weight", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserProfileGroup?) {
        if (value_ == null) {
            // Callers that need to write null must use nullSafe(), which handles null before this
            // method runs.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group")
        nullableStringAdapter.toJson(writer, value_.group)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("weight")
        doubleAdapter.toJson(writer, value_.weight)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"UserProfileGroup"})"
}
