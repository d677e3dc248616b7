/*
 * Creates a CoroutineExceptionHandler that logs each uncaught coroutine exception as a warning
 * through the given Logger2, and does nothing else with it.
 */
package app.common

import logging.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

fun createExceptionHandler(logger: Logger2): CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.warn("Caught coroutine exception $exception")
    }
}
