/*
 * Converts a UserProfile to and from a JSON object with the keys "item" and "groups", both
 * optional. Each element of groups is read and written through the adapter that the Moshi instance
 * resolves for UserProfileGroup, so an error in any element makes the whole profile fail to parse.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfile>() {
    private val options: JsonReader.Options = JsonReader.Options.of("item", "groups")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "item")

    private val nullableListOfUserProfileGroupAdapter: JsonAdapter<List<UserProfileGroup>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, UserProfileGroup::class.java),
        emptySet(),
        "groups"
    )

    override fun fromJson(reader: JsonReader): UserProfile {
        var item: String? = null
        var groups: List<UserProfileGroup>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> item = nullableStringAdapter.fromJson(reader)
                1 ->
                    groups = nullableListOfUserProfileGroupAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys and explicit nulls both give null fields; an empty object {} yields a
        // UserProfile with item and groups both null.
        return UserProfile(
            item = item,
            groups = groups
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserProfile?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        // When the writer's serializeNulls is off, Moshi drops a key whose value is null, so such
        // fields may be missing from the output.
        nullableStringAdapter.toJson(writer, value_.item)
        writer.name("groups")
        nullableListOfUserProfileGroupAdapter.toJson(writer, value_.groups)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"UserProfile"})"
}
