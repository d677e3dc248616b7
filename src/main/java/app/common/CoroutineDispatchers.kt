/*
 * Groups the main, default and IO coroutine dispatchers into one value.
 */
package app.common

import kotlinx.coroutines.CoroutineDispatcher

data class CoroutineDispatchers(
    val mainDispatcher: CoroutineDispatcher,
    val defaultDispatcher: CoroutineDispatcher,
    val ioDispatcher: CoroutineDispatcher
)
