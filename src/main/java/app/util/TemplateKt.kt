/*
 * Starts a TemplateBuilder on this string; placeholders are delimited by braces unless other
 * characters are given.
 */
package app.util

fun String.createTemplate(
    openingChar: Char? = '{',
    closingChar: Char? = '}'
): TemplateBuilder {
    return TemplateBuilder(
        format = this,
        openingChar = openingChar,
        closingChar = closingChar
    )
}
