// Adapter under an obfuscated name: kotlin.text's padStart.
package qa

object m_2 {
    fun k0(text: String, length: Int, padChar: Char): String = text.padStart(length, padChar)
}
