/*
 * Holds the attribute keys under which callers attach upload and download progress callbacks,
 * exposed through read-only getters. It also rewraps a response so that its body goes through
 * a8.a_2.a together with the listener.
 */
package app.http.plugins

import io.ktor.client.plugins.observer.wrapWithContent
import io.ktor.client.statement.HttpResponse
import io.ktor.http.contentLength
import io.ktor.util.AttributeKey
import io.ktor.util.InternalAPI

object ProgressListenerKeys {
    private val UploadProgressListenerKey = AttributeKey<suspend (Long, Long) -> Unit>(
        "UploadProgressListenerAttributeKey"
    )
    private val DownloadProgressListenerKey = AttributeKey<suspend (Long, Long) -> Unit>(
        "DownloadProgressListenerAttributeKey"
    )

    val uploadKey: AttributeKey<suspend (Long, Long) -> Unit>
        get() = UploadProgressListenerKey

    val downloadKey: AttributeKey<suspend (Long, Long) -> Unit>
        get() = DownloadProgressListenerKey

    @OptIn(InternalAPI::class)
    fun addProgressListener(call: HttpResponse, listener: suspend (Long, Long) -> Unit): HttpResponse {
        return call.call.wrapWithContent(a8.a_2.a(call.content, call.coroutineContext, call.contentLength(), listener)).response
    }
}
