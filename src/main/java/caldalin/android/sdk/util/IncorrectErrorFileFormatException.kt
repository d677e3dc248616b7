/*
 * Exception subclass that carries only a message, with no cause.
 */
package caldalin.android.sdk.util

class IncorrectErrorFileFormatException(message: String) : Exception(message)
