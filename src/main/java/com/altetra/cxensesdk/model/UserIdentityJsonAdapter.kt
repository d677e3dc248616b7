/*
 * Converts UserIdentity to and from a JSON object with two required string keys, "type" and "id",
 * both handled by one shared string adapter. fromJson accepts the keys in any order, skips unknown
 * ones, and builds the object only after the closing brace.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserIdentityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserIdentity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserIdentity").append(')') }

  override fun fromJson(reader: JsonReader): UserIdentity {
    var type: String? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The index follows the order in options: 0 is "type" and 1 is "id". An explicit null
        // throws here, while a key that never appears throws later, at construction.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserIdentity(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: UserIdentity?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // Keys are written in this fixed order whatever order they had when read.
    writer.name("type")
    stringAdapter.toJson(writer, `value`.type)
    writer.name("id")
    stringAdapter.toJson(writer, `value`.id)
    writer.endObject()
  }
}
