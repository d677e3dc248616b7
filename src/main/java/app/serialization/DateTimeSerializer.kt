package app.serialization

import k7.d_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import za.e_2
import za.h_2

/**
 * Stored as a string; values pass through a Double in both directions.
 */
object DateTimeSerializer : KSerializer<d_2> {
    override val descriptor: SerialDescriptor =
        h_2.a("DateTime", e_2.i_2)

    override fun deserialize(decoder: Decoder): d_2 =
        d_2.c(deserializeDateTime(decoder))

    override fun serialize(encoder: Encoder, value: d_2) {
        serializeDateTime(encoder, value.P())
    }

    fun deserializeDateTime(decoder: Decoder): Double {
        val string = decoder.decodeString()
        // Parse the text, then reduce it to the Double that d_2.c accepts.
        return d_2.g.j(string).f()
    }

    fun serializeDateTime(encoder: Encoder, value: Double) {
        // The formatted output depends on the value k7.h_2.a.a() returns.
        encoder.encodeString(d_2.q(value, k7.h_2.a.a()))
    }
}
