/*
 * Sends one request for a batch of tracking requests and returns a Result holding that same list
 * when the status is 2xx, or the error otherwise.
 */
package sync

import java.io.IOException
import app.network2.await
import app.data.entities.TrackingRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class SyncPostRequestSender(
    private val client: OkHttpClient
) : RequestSender<List<TrackingRequest>> {

    override suspend fun sendRequest(request: Request, receiver: List<TrackingRequest>): Result<List<TrackingRequest>> {

        var response: Response? = null
        val call = client.newCall(request)

        return try {
            response = call.await()
            if (response.isSuccessful) {
                Result.success(receiver)
            } else {
                Result.failure(IOException("Unexpected response $response"))
            }
        } catch (e: Exception) {
            // An exception from the call, including one from await, is returned as a failure
            // rather than thrown to the caller.
            Result.failure(e)
        } finally {
            response?.close()
        }
    }

}
