/*
 * Converts ExternalItem to and from a JSON object whose two string fields, "group" and "item", are
 * both required. fromJson matches each key against options by its index, reads every value through
 * the one shared String adapter and skips unknown keys. The object is built only after endObject,
 * so a missing key fails there. toJson writes both fields in a fixed order.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ExternalItemJsonAdapter(moshi: Moshi) : JsonAdapter<ExternalItem>() {
  /**
   * Index order here is what the when branches in fromJson rely on: 0 is group, 1 is item.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("group", "item")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "group")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ExternalItem").append(')') }

  public override fun fromJson(reader: JsonReader): ExternalItem {
    var group: String? = null
    var item: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once; if a key repeats, the last value read wins.
        0 -> group = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group", "group",
            reader)
        1 -> item = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("item", "item",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExternalItem(
        group = group ?: throw Util.missingProperty("group", "group", reader),
        item = item ?: throw Util.missingProperty("item", "item", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ExternalItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("group")
    stringAdapter.toJson(writer, value.group)
    writer.name("item")
    stringAdapter.toJson(writer, value.item)
    writer.endObject()
  }
}
