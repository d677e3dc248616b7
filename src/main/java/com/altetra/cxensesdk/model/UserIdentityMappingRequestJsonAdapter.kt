/*
 * Maps UserIdentityMappingRequest to and from JSON, where the property altetraId travels as "cxid"
 * beside "type" and an optional "id". The two required keys use a non-null string adapter and id
 * uses a nullable one. fromJson tracks in a bit mask whether "id" was present. It then calls
 * Kotlin's default-argument constructor, which is looked up by reflection once and cached, so a
 * missing "id" takes the class default of null.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UserIdentityMappingRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserIdentityMappingRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cxid", "type", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "altetraId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<UserIdentityMappingRequest>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("UserIdentityMappingRequest").append(')') }

  override fun fromJson(reader: JsonReader): UserIdentityMappingRequest {
    var altetraId: String? = null
    var type: String? = null
    var id: String? = null
    // Bit 2 stands for id, the third constructor parameter and the only one with a default.
    // Reading "id" clears that bit, turning -1 into -5.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          altetraId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altetraId", "cxid",
              reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        2 -> {
          // Unlike the required keys, an explicit null is accepted here and still clears the mask
          // bit.
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<UserIdentityMappingRequest> = this.constructorRef ?:
        UserIdentityMappingRequest::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        altetraId ?: throw Util.missingProperty("altetraId", "cxid", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        id,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: UserIdentityMappingRequest?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("cxid")
    stringAdapter.toJson(writer, `value`.altetraId)
    writer.name("type")
    stringAdapter.toJson(writer, `value`.type)
    // "id" is named even when its value is null. The writer's null handling decides what actually
    // appears.
    writer.name("id")
    nullableStringAdapter.toJson(writer, `value`.id)
    writer.endObject()
  }
}
