/*
 * Sends one tracking request through the OkHttp client and reports the outcome as a Result that
 * carries back the same TrackingRequest on a 2xx status.
 */
package sync

import java.io.IOException
import app.network2.await
import app.data.entities.TrackingRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class SingleRequestSender(
    private val client: OkHttpClient
) : SyncRequestSender<TrackingRequest> {

    override suspend fun sendRequest(request: Request, receiver: TrackingRequest) : Result<TrackingRequest> {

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
            Result.failure(e)
        } finally {
            // The response is closed on every path where await returned one; it stays null when
            // await threw.
            response?.close()
        }
    }

}
