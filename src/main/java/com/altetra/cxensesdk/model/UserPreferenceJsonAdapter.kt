/*
 * Converts a UserPreference to and from a JSON object with the keys "categories" (a string list)
 * and "boost" (a number), both required. The two field adapters are obtained from the Moshi
 * instance once, at construction, and reused for every read and write. fromJson collects values
 * into local nullables while it scans keys in any order, then builds the object after the closing
 * brace. toJson writes both keys in a fixed order.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserPreferenceJsonAdapter(moshi: Moshi) : JsonAdapter<UserPreference>() {
    /**
     * The order of keys here fixes the indices that selectName returns in fromJson: 0 for
     * categories and 1 for boost.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories", "boost")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "categories"
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "boost")

    override fun fromJson(reader: JsonReader): UserPreference {
        var categories: List<String>? = null
        var boost: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> categories = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "categories",
                    "categories",
                    reader
                )
                1 -> boost = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "boost",
                    "boost",
                    reader
                )
                else -> {
                    // selectName returns -1 without consuming an unknown key, so both its name and
                    // its value must be skipped; for example, {"x":[1],"boost":2} ignores x.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, and an absent key fails here with a
        // JsonDataException once the whole object has been read.
        return UserPreference(
            categories = categories ?: throw Util.missingProperty(
                "categories",
                "categories",
                reader
            ),
            boost = boost ?: throw Util.missingProperty("boost", "boost", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserPreference?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        listOfStringAdapter.toJson(writer, value_.categories)
        writer.name("boost")
        doubleAdapter.toJson(writer, value_.boost)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"UserPreference"})"
}
