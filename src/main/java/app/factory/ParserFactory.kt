/*
 * Provides one factory method that wraps the given name in a new AuthViewCallback.
 */
package app.factory

object ParserFactory {
    fun create(name: String): AuthViewCallback {
        return AuthViewCallback(name)
    }
}
