package q7

import io.ktor.http.content.OutgoingContent
import io.ktor.util.AttributeKey
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

/** Ktor's internal ObservableContent under its obfuscated name: the delegate's body, reported to the listener while read. */
class a_2(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val listener: suspend (Long, Long) -> Unit
) : OutgoingContent.ReadChannelContent() {

    override val contentType get() = delegate.contentType
    override val contentLength get() = delegate.contentLength
    override val status get() = delegate.status
    override val headers get() = delegate.headers

    override fun <T : Any> getProperty(key: AttributeKey<T>): T? = delegate.getProperty(key)
    override fun <T : Any> setProperty(key: AttributeKey<T>, value: T?) = delegate.setProperty(key, value)

    @OptIn(DelicateCoroutinesApi::class)
    override fun readFrom(): ByteReadChannel {
        // A protocol-upgrade delegate falls to the else branch here and gives an empty body,
        // unlike Ktor's ObservableContent, which throws UnsupportedContentTypeException for it.
        val body = when (delegate) {
            is ByteArrayContent -> ByteReadChannel(delegate.bytes())
            is ReadChannelContent -> delegate.readFrom()
            is WriteChannelContent -> GlobalScope.writer(callContext, autoFlush = true) { delegate.writeTo(channel) }.channel
            else -> ByteReadChannel.Empty
        }
        return a8.a_2.a(body, callContext, contentLength, listener)
    }
}
