/*
 * Converts klock DateTime values to and from strings for kotlinx.serialization. serialize formats
 * the Unix-millisecond value with DateFormat.DEFAULT_FORMAT. deserialize parses the text, takes
 * its UTC Unix milliseconds and rebuilds a DateTime from them.
 */
package app.serialization

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateTimeSerializer : KSerializer<DateTime> {
    /**
     * Declared as a primitive string kind, so formats encode each value as a single text value.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DateTime", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): DateTime =
        DateTime.fromUnix(deserializeDateTime(decoder))

    override fun serialize(encoder: Encoder, value: DateTime) {
        serializeDateTime(encoder, value.unixMillis)
    }

    /**
     * Both helpers are public and work on raw Unix milliseconds as a Double, so they can be called
     * without a DateTime instance.
     */
    fun deserializeDateTime(decoder: Decoder): Double {
        val string = decoder.decodeString()
        // Parse the text, then reduce it to the Double that DateTime.fromUnix accepts.
        return DateTime.parse(string).utc.unixMillis
    }

    fun serializeDateTime(encoder: Encoder, value: Double) {
        // The formatted output depends on DateFormat.DEFAULT_FORMAT.
        encoder.encodeString(DateTime.fromUnix(value).format(DateFormat.DEFAULT_FORMAT))
    }
}
