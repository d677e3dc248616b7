package app.bus2

import android.net.NetworkInfo
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import timber.log.Timber

/**
 * Network state as resolved by ConnectivityMonitor. A new subscriber gets the last state first.
 */
class ClockSource {

    data class NetworkEvent(val state: NetworkInfo.State, val withInternet: Boolean, val serverReachable: Boolean) {
        val isConnected: Boolean get() = state == NetworkInfo.State.CONNECTED && withInternet
        val isNetworkAvailable: Boolean get() = isConnected
        // The server answered the connectivity check.
        val isValidated: Boolean get() = serverReachable
        // The callers take this flag as "server reachable" (the splash goes on, MainActivity's
        // start intent stores it as isServerReachable).
        val isConnectionLimited: Boolean get() = serverReachable
    }

    private val subject: FlowableProcessor<NetworkEvent> = BehaviorProcessor.create()

    fun post(event: NetworkEvent) {
        Timber.d("NETWORK - post %s", event)
        subject.onNext(event)
    }

    fun observe(): Flowable<NetworkEvent> = subject

    // Callers use several names for the stream.
    fun networkEvents() = observe()
    fun observeNetworkEvents() = observe()
}
