/*
 * Answers reachability requests with a Single<Boolean> whose value depends only on httpResponse,
 * true for 204 and false otherwise. The h4.b_2 checks on host, port and timeoutInMs run when a is
 * called, before the Single is built, not when it is subscribed.
 */
package app.network

import app.util.callerTag
import io.reactivex.Single
import io.reactivex.SingleEmitter

class ServerReachabilityCheck : i4.b_2 {
    override fun a(
        host: String,
        port: Int,
        timeoutInMs: Int,
        httpResponse: Int,
        errorHandler: j4.b_2
    ): Single<Boolean> {
        gc.a_2.a.t(callerTag()).a("NETWORK - check server with url %s", host)
        h4.b_2.c(host, "host is null or empty")
        h4.b_2.a(port, "port is not a positive number")
        h4.b_2.a(timeoutInMs, "timeoutInMs is not a positive number")

        // The reachability result is decided by the given response code alone
        return Single.create { emitter ->
            checkResponseCode(httpResponse, emitter)
        }
    }

    companion object {
        /**
         * Calls onSuccess exactly once, so the Single never fails from here; for example 200 or 0
         * both give false.
         */
        private fun checkResponseCode(responseCode: Int, emitter: SingleEmitter<Boolean>) {
            gc.a_2.a.a("NETWORK - check server responseCode=%s", responseCode)
            if (responseCode == 204) {
                emitter.onSuccess(true)
            } else {
                emitter.onSuccess(false)
            }
        }
    }
}
