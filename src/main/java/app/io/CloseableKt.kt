/*
 * Closes a nullable Closeable; when a cause is given, any failure from close is added to it as
 * suppressed instead of being thrown.
 */
package app.io

import java.io.Closeable

@PublishedApi
internal fun Closeable?.closeFinally(cause: Throwable?): Unit =
    when {
        this == null -> {}
        cause == null -> close()
        else ->
            try {
                close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
    }
