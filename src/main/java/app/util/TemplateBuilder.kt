/*
 * Fills a format string: put wraps a placeholder name in the optional delimiters, for example
 * "{APP_NAME}", and format replaces each occurrence of each key with the value's toString.
 */
package app.util

class TemplateBuilder(
    private val format: String,
    private val openingChar: Char?,
    private val closingChar: Char?
) {
    private val values = mutableMapOf<String, Any>()

    fun format(): String {
        var formattedString = format

        // Keys are replaced one after another in insertion order, each on the result of the
        // replacements before it.
        values.forEach { (key, value) ->
            formattedString = formattedString.replace(key, value.toString())
        }
        return formattedString
    }

    fun put(stringPlaceholder: Placeholder, value: Any): TemplateBuilder {
        val key = "${openingChar ?: ""}${stringPlaceholder.keyString}${closingChar ?: ""}"
        // Putting the same placeholder again overwrites its earlier value.
        values[key] = value
        return this
    }
}
