package sync

import okhttp3.Request

/**
 * Generic Abstraction for executing Tracking Requests across network.
 */
internal interface SyncRequestSender<R> {

    /**
     * Implementations return the given receiver on success, or the failure cause.
     */
    suspend fun sendRequest(request: Request, receiver: R): Result<R>
}
