/*
 * Reads and writes ContentUser as a JSON object with dislikes, ids and likes, and skips unknown
 * keys. Reading starts from a ContentUser built by its no-argument constructor and replaces only
 * the properties the JSON supplied. Absent fields therefore keep whatever defaults that
 * constructor sets. Writing always emits all three names in a fixed order.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentUser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dislikes", "ids", "likes")
    private val nullableUserPreferenceAdapter: JsonAdapter<UserPreference?> = moshi.adapter(UserPreference::class.java,
        emptySet(), "dislikes")
    private val mutableMapOfStringStringAdapter: JsonAdapter<MutableMap<String, String>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java),
            emptySet(), "ids")

    override fun fromJson(reader: JsonReader): ContentUser {
        var dislikes: UserPreference? = null
        var ids: MutableMap<String, String>? = null
        var likes: UserPreference? = null
        // Bit 0x1 marks dislikes as present and 0x4 marks likes. ids needs no bit because a null
        // ids is rejected, so a non-null value already means it was present.
        var mask0 = 0
        reader.beginObject()
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dislikes = nullableUserPreferenceAdapter.fromJson(reader)
                    mask0 = mask0 or 0x1
                }
                1 -> {
                    ids = mutableMapOfStringStringAdapter.fromJson(reader)
                    if (ids == null) {
                        // An explicit null for ids fails with JsonDataException rather than
                        // clearing the map.
                        throw Util.unexpectedNull("ids", "ids", reader)
                    }
                }
                2 -> {
                    likes = nullableUserPreferenceAdapter.fromJson(reader)
                    mask0 = mask0 or 0x4
                }
            }
        }
        reader.endObject()
        return ContentUser().apply {
            // Presence, not value, decides here: {"likes":null} sets mask0 to 4, so likes becomes
            // null while dislikes keeps its default.
            this.dislikes = if (mask0 and 0x1 == 0) this.dislikes else dislikes
            this.ids = ids ?: this.ids
            this.likes = if (mask0 and 0x4 == 0) this.likes else likes
        }
    }

    override fun toJson(writer: JsonWriter, user: ContentUser?) {
        if (user == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dislikes")
        nullableUserPreferenceAdapter.toJson(writer, user.dislikes)
        writer.name("ids")
        mutableMapOfStringStringAdapter.toJson(writer, user.ids)
        writer.name("likes")
        nullableUserPreferenceAdapter.toJson(writer, user.likes)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContentUser").append(')')
    }
}
