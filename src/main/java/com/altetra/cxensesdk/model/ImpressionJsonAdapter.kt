/*
 * Converts Impression to and from a JSON object with a required "clickUrl" string and a required
 * "visibilitySeconds" integer, which is held in the seconds property. fromJson reads keys by their
 * index in options, skips unknown ones and builds Impression after endObject. toJson writes the
 * same two keys, so its output reads back through fromJson.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ImpressionJsonAdapter(moshi: Moshi) : JsonAdapter<Impression>() {
  private val options: JsonReader.Options = JsonReader.Options.of("clickUrl", "visibilitySeconds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "clickUrl")

  /**
   * Reads the JSON number as an Int, so a fraction such as 1.5 is rejected rather than truncated.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "seconds")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Impression").append(')') }

  public override fun fromJson(reader: JsonReader): Impression {
    var clickUrl: String? = null
    var visibilitySeconds: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> clickUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickUrl",
            "clickUrl", reader)
        // The key is "visibilitySeconds", but errors name the property seconds; a JSON null throws
        // instead of defaulting.
        1 -> visibilitySeconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seconds",
            "visibilitySeconds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either key absent makes missingProperty throw, so no Impression is built from partial input.
    return Impression(
        clickUrl = clickUrl ?: throw Util.missingProperty("clickUrl", "clickUrl", reader),
        seconds = visibilitySeconds ?: throw Util.missingProperty("seconds",
            "visibilitySeconds", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: Impression?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clickUrl")
    stringAdapter.toJson(writer, value.clickUrl)
    writer.name("visibilitySeconds")
    intAdapter.toJson(writer, value.seconds)
    writer.endObject()
  }
}
