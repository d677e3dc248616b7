/*
 * Converts PerformanceEvent to and from JSON with Moshi, mapping JSON keys to properties whose
 * names can differ, such as userIds to identities and type to eventType. fromJson reads keys in
 * any order into local variables and checks the required ones. It then builds the object through a
 * reflected constructor that takes a default-argument bit mask, looked up once and cached in
 * constructorRef. toJson writes the ten keys in a fixed order, using the same per-type adapters
 * that the constructor creates from the supplied Moshi instance.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING")
class PerformanceEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PerformanceEvent>() {
    /**
     * selectName returns the position of the matched key in this list, so this order must match
     * the numbered branches in fromJson; a key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userIds",
            "siteId", "origin", "type", "prnd", "time", "segmentIds", "customParameters",
            "consent", "rnd")

    public override fun toString(): String = "GeneratedJsonAdapter(PerformanceEvent)"

    private val listOfUserIdentityAdapter: JsonAdapter<List<UserIdentity>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            UserIdentity::class.java), emptySet(), "identities")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "siteId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "prnd")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "time")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "segments")

    private val listOfCustomParameterAdapter: JsonAdapter<List<CustomParameter>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            CustomParameter::class.java), emptySet(), "customParameters")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "consentOptions")

    /**
     * Filled lazily on the first fromJson call. It is volatile so other threads see the stored
     * constructor, and a race only repeats the same reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PerformanceEvent>? = null

    public override fun fromJson(reader: JsonReader): PerformanceEvent {
        var identities: List<UserIdentity>? = null
        var siteId: String? = null
        var origin: String? = null
        var eventType: String? = null
        var prnd: String? = null
        var time: Long? = null
        var segments: List<String>? = null
        var customParameters: List<CustomParameter>? = null
        var consentOptions: List<String>? = null
        var rnd: String? = null
        // Bit mask handed to the constructor, where each set bit asks it to use that parameter
        // position's default. Starting at -1 sets every bit; only bit 10, which matches rnd's
        // position among the constructor arguments, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value together, so the reader is left on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A required key given as JSON null fails here at once, while a key that never
                // appears is caught later by missingProperty. A repeated key overwrites the
                // earlier value.
                0 -> identities = listOfUserIdentityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identities", "userIds", reader)
                1 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "siteId", reader)
                2 -> origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin", reader)
                3 -> eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType", "type", reader)
                // prnd and segmentIds accept JSON null and may be absent, leaving the local
                // variable null.
                4 -> prnd = nullableStringAdapter.fromJson(reader)
                5 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                6 -> segments = nullableListOfStringAdapter.fromJson(reader)
                7 -> customParameters = listOfCustomParameterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customParameters", "customParameters", reader)
                8 -> consentOptions = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consentOptions", "consent", reader)
                9 -> {
                    rnd = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rnd", "rnd",
                            reader)
                    // rnd was present, so its constructor default must not be applied
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // The lookup includes the extra Int mask and marker parameters, and the result is stored
        // so later calls skip reflection.
        val localConstructor: Constructor<PerformanceEvent> = this.constructorRef
                ?: PerformanceEvent::class.java.getDeclaredConstructor(String::class.java, MutableList::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType, MutableList::class.java, MutableList::class.java, MutableList::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // Arguments follow the constructor's declared order. Required values missing from the JSON
        // throw missingProperty here, only after the whole object has been read. rnd may be null
        // here because its default bit is then still set.
        return localConstructor.newInstance(null,
                identities ?: throw Util.missingProperty("identities", "userIds", reader),
                siteId ?: throw Util.missingProperty("siteId", "siteId", reader), origin
                ?: throw Util.missingProperty("origin", "origin", reader), eventType ?: throw Util.missingProperty("eventType",
                "type", reader), prnd, time ?: throw Util.missingProperty("time", "time", reader),
                segments, customParameters ?: throw Util.missingProperty("customParameters",
                "customParameters", reader), consentOptions ?: throw Util.missingProperty(
                "consentOptions", "consent", reader), rnd, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, value: PerformanceEvent?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written on each call, including prnd and segmentIds when they are null;
        // whether those nulls appear in the output depends on the writer's null setting.
        writer.name("userIds")
        listOfUserIdentityAdapter.toJson(writer, value.identities)
        writer.name("siteId")
        stringAdapter.toJson(writer, value.siteId)
        writer.name("origin")
        stringAdapter.toJson(writer, value.origin)
        writer.name("type")
        stringAdapter.toJson(writer, value.eventType)
        writer.name("prnd")
        nullableStringAdapter.toJson(writer, value.prnd)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.name("segmentIds")
        nullableListOfStringAdapter.toJson(writer, value.segments)
        writer.name("customParameters")
        listOfCustomParameterAdapter.toJson(writer, value.customParameters)
        writer.name("consent")
        listOfStringAdapter.toJson(writer, value.consentOptions)
        writer.name("rnd")
        stringAdapter.toJson(writer, value.rnd)
        writer.endObject()
    }
}
