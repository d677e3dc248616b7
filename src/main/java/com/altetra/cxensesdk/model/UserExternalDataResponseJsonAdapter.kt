/*
 * Reads and writes UserExternalDataResponse as a JSON object whose only recognised key, "data",
 * holds a list of UserExternalData that a delegate list adapter parses. fromJson records in a bit
 * mask whether "data" appeared. It then calls Kotlin's default-argument constructor, which is
 * looked up by reflection once and cached, so an absent key falls back to the class default.
 * toJson always writes the list under "data".
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserExternalDataResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserExternalDataResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfUserExternalDataAdapter: JsonAdapter<List<UserExternalData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserExternalData::class.java),
      emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<UserExternalDataResponse>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UserExternalDataResponse").append(')') }

  override fun fromJson(reader: JsonReader): UserExternalDataResponse {
    var items: List<UserExternalData>? = null
    // Every bit starts set, meaning "use the default". Reading "data" clears bit 0, so -1 becomes
    // -2 and the constructor takes items as given.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of reaching the non-null list. A repeated
          // key overwrites the earlier value.
          items = listOfUserExternalDataAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("items", "data", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<UserExternalDataResponse> = this.constructorRef ?:
        UserExternalDataResponse::class.java.getDeclaredConstructor(List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      items,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: UserExternalDataResponse?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("data")
    listOfUserExternalDataAdapter.toJson(writer, `value`.items)
    writer.endObject()
  }
}
