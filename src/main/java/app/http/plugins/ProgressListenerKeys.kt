package app.http.plugins

object ProgressListenerKeys {
    /**
     * Listeners take two Long values; the keys are reachable only through the read-only properties
     * below.
     */
    private val UploadProgressListenerKey = h8.a_2<suspend (Long, Long) -> Unit>(
        "UploadProgressListenerAttributeKey"
    )
    private val DownloadProgressListenerKey = h8.a_2<suspend (Long, Long) -> Unit>(
        "DownloadProgressListenerAttributeKey"
    )

    val uploadKey: h8.a_2<suspend (Long, Long) -> Unit>
        get() = UploadProgressListenerKey

    val downloadKey: h8.a_2<suspend (Long, Long) -> Unit>
        get() = DownloadProgressListenerKey

    /**
     * BodyProgress proceeds with the returned call, not the one passed in, so the listener takes
     * effect only through the result.
     */
    fun addProgressListener(call: z7.c_2, listener: suspend (Long, Long) -> Unit): z7.c_2 {
        return x7.b_2.b(call, a8.a_2.a(call.b(), call.coroutineContext, c8.s_2.b(call), listener))
    }
}
