/*
 * On non-native platforms, copies the engine's input into a channel that turns socket timeouts
 * into Ktor's timeout exception. Native platforms get the input back unchanged.
 */
package net.zenvator

import io.ktor.client.request.HttpRequestData
import io.ktor.util.PlatformUtils
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyAndClose
import io.ktor.utils.io.writer
import kotlinx.coroutines.CoroutineScope

// Copies the engine's input into a channel that maps socket timeouts to Ktor's timeout exception.
@PublishedApi
internal fun CoroutineScope.mapEngineExceptions(
    input: ByteReadChannel,
    request: HttpRequestData,
): ByteReadChannel {
    if (PlatformUtils.IS_NATIVE) return input
    val channel = wrapSocketTimeout(request)
    // The writer runs in the receiver scope, so the copy continues concurrently after the channel
    // is returned.
    writer(channel = channel) {
        val exception: Throwable? = try {
            input.copyAndClose(channel)
            return@writer
        } catch (e: Throwable) {
            e
        }

        // This is reached only on failure, because success exits through return@writer.
        input.cancel(exception)
    }
    return channel
}
