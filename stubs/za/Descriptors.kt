// Adapters under obfuscated names: kotlinx.serialization descriptors (h_2.a =
// PrimitiveSerialDescriptor, e_2.i_2 = PrimitiveKind.STRING).
package za

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

object e_2 {
    val i_2: PrimitiveKind = PrimitiveKind.STRING
}

object h_2 {
    fun a(serialName: String, kind: PrimitiveKind): SerialDescriptor = PrimitiveSerialDescriptor(serialName, kind)
}
