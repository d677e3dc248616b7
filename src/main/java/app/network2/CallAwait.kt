package app.network2

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Suspends until the enqueued call finishes, then returns the Response or throws the IOException.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine {
    val callback = object : Callback {

        override fun onFailure(call: Call, e: IOException) {
            // Don't bother with resuming the continuation if it is already cancelled.
            if (it.isCancelled) return
            it.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // The caller receives the open Response and must close it; after a cancel it is
            // closed here.
            it.resume(response) { response.close() }
        }

    }

    it.invokeOnCancellation { cancel() }
    enqueue(callback)
}
