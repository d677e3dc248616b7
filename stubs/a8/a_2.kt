package a8

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

/** Ktor's internal ByteReadChannel.observable under its obfuscated name (internal, so not callable from here). */
object a_2 {
    /** Copies the channel and reports the bytes copied so far and the content length (-1 unknown). */
    @OptIn(DelicateCoroutinesApi::class)
    fun a(source: ByteReadChannel, context: CoroutineContext, contentLength: Long?, listener: suspend (Long, Long) -> Unit): ByteReadChannel =
        GlobalScope.writer(context, autoFlush = true) {
            val buffer = ByteArray(8192)
            var copied = 0L
            while (true) {
                val read = source.readAvailable(buffer, 0, buffer.size)
                if (read == -1) break
                channel.writeFully(buffer, 0, read)
                copied += read
                listener(copied, contentLength ?: -1)
            }
            channel.close(source.closedCause)
            if (copied == 0L && source.closedCause == null) listener(copied, contentLength ?: -1)
        }.channel
}
