/*
 * Reads and writes ApiError as a JSON object with one "error" field and skips any other keys.
 * Reading builds the object through the synthetic defaults constructor, which is looked up by
 * reflection once and then cached in constructorRef.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ApiErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiError>() {
    /**
     * Volatile so that a constructor cached by one thread is seen by others. Two threads racing
     * here may both look it up, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiError>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("error")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

    override fun fromJson(reader: JsonReader): ApiError {
        var error: String? = null
        // All bits set means every parameter takes its default. Bit 0 is cleared once "error"
        // appears, even as null, so {} gives mask -1 and the default null, while {"error":"x"}
        // gives -2 and "x".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ApiError> = this.constructorRef ?:
            ApiError::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            error, // error: String? = null,
            mask0, // bits of the parameters that take their default value
            null
        )
    }

    override fun toJson(writer: JsonWriter, user: ApiError?) {
        if (user == null) {
            // Null cannot be written here, so callers that need null output use nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        nullableStringAdapter.toJson(writer, user.error)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ApiError").append(')')
    }
}
