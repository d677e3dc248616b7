/*
 * Turns a stream of connectivity values into NetworkEvent posts on rxConnectionBus, running extra
 * checks first where the value alone is not enough. startObserving subscribes to the stream, and
 * onConnectivityChanged sends each value down one of four paths: a manual HTTP probe, an immediate
 * disconnected post, a walled-garden check followed by the server check, or the server check
 * alone. Every path ends in resolveInternetState, which logs and then posts one event. Four
 * Disposable fields each hold the latest subscription of one kind, and each new subscription is
 * also passed to the caller's compositeDisposable.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.bus2.ClockSource
import app.config.AppConfig
import app.config.AppPreferences
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.Disposables
import app.util.AnalyticsParams as EventParams
import io.reactivex.Single
import s9.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import w8.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * assetsHelper supplies pingUrl for the server check, preferencesHelper decides whether remote log
 * events are sent, and rxConnectionBus receives every resolved state.
 */
class ConnectivityMonitor(
    private val context: Context,
    private val assetsHelper: AppConfig,
    private val rxConnectionBus: ClockSource,
    private val statisticManager: StatisticsTracker,
    private val preferencesHelper: AppPreferences
) {

    /**
     * Subscription to the connectivity stream, replaced on each startObserving call.
     */
    private var serverCheckSubscription: Disposable? = null
    /**
     * Subscription for the manual probe started on DISCONNECTED/BLOCKED values.
     */
    private var manualCheckSubscription: Disposable? = null
    /**
     * Subscription for the walled-garden check started on Wi-Fi values.
     */
    private var walledGardenSubscription: Disposable? = null
    /**
     * Subscription for the ping against assetsHelper.pingUrl.
     */
    private var serverCheckSubscriptionSecondary: Disposable? = null

    /* ************************** OBSERVE SUBSCRIPTION ****************************** */

    /**
     * Subscribe to the observable that emits Connectivity events for Network and pings a server
     * to determine if there is actually internet
     * (don't be fooled by this - DISCONNECTED events will also be emitted)
     */
    fun startObserving(compositeDisposable: CompositeDisposable) {
        // The old stream subscription goes to Disposables.dispose before the field is overwritten,
        // so the field only ever references the latest stream.
        Disposables.dispose(serverCheckSubscription)

        // Subscribed on Schedulers.b() and observed on the Android main thread, so
        // onConnectivityChanged, and every check it starts, begins on the main thread.
        serverCheckSubscription = h4.c_2.d(context)
            .subscribeOn(Schedulers.b())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { connectivity ->
                onConnectivityChanged(compositeDisposable, connectivity)
            }

        serverCheckSubscription?.let {
            compositeDisposable.a(it)
        }
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkType then gives -1.
     */
    fun isWifiConnected(): Boolean {
        val activeNetType = getActiveNetworkType()
        return activeNetType == ConnectivityManager.TYPE_WIFI
    }

    /**
     * Branch order matters: the BLOCKED test must come before the plain DISCONNECTED test, or a
     * blocked network would be posted as offline without the probe. Example: h() DISCONNECTED with
     * f() BLOCKED runs the probe; DISCONNECTED with any other f() posts offline at once; otherwise
     * i() equal to TYPE_WIFI takes the walled-garden path; anything else goes to the server check.
     */
    private fun onConnectivityChanged(compositeDisposable: CompositeDisposable, connectivity: h4.a_2) {
        gc.a_2.a.a("NETWORK - observeNetwork Connectivity connectivity=$connectivity")

        if (connectivity.h() == NetworkInfo.State.DISCONNECTED && connectivity.f() == NetworkInfo.DetailedState.BLOCKED) {

            Disposables.dispose(manualCheckSubscription)

            manualCheckSubscription = checkConnectionManually()

            manualCheckSubscription?.let {
                compositeDisposable.a(it)
            }
        } else if (connectivity.h() == NetworkInfo.State.DISCONNECTED) {
            resolveInternetState(
                NetworkInfo.State.DISCONNECTED,
                withInternet = false,
                serverReachable = false
            )
        } else if (connectivity.i() == ConnectivityManager.TYPE_WIFI) {
            checkWalledGarden(compositeDisposable, connectivity)
        } else {
            // True only when h() equals CONNECTED; a CONNECTING value still gets a server check
            // but is posted with withInternet false.
            val withInternet = connectivity.h() == NetworkInfo.State.CONNECTED

            checkServerConnection(compositeDisposable, connectivity, withInternet)
        }
    }

    /**
     * Pings assetsHelper.pingUrl with ServerReachabilityCheck as the checker and posts its Boolean
     * as serverReachable, together with the caller's withInternet and connectivity.h() unchanged.
     */
    private fun checkServerConnection(
        compositeDisposable: CompositeDisposable,
        connectivity: h4.a_2,
        withInternet: Boolean
    ) {
        gc.a_2.a.a("NETWORK - checkServerConnection")

        Disposables.dispose(serverCheckSubscriptionSecondary)

        serverCheckSubscriptionSecondary =
            h4.c_2.a(
                i4.a_2.a()
                    .k(assetsHelper.pingUrl)
                    .l(ServerReachabilityCheck())
                    .j { exception, message ->
                        logNetworkEvent("checkServerConnection Error: $message, exception: ${exception.message}")
                        // This handler only logs; the posted result comes from the subscribe
                        // callbacks below.
                        gc.a_2.a.e(exception, "NETWORK - checkServerConnection ERROR=$message")
                    }
                    .i()
            )
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isConnectedToHost: Boolean ->
                        gc.a_2.a.a("NETWORK - checkServerConnection isConnectedToHost=$isConnectedToHost")
                        logNetworkEvent("checkServerConnection: connectivity=$connectivity, isConnectedToHost: $isConnectedToHost, withInternet: $withInternet")

                        resolveInternetState(connectivity.h(), withInternet, isConnectedToHost)
                    },
                    { throwable: Throwable ->
                        gc.a_2.a.e(throwable, "NETWORK - checkServerConnection error")

                        logNetworkEvent("checkServerConnection Error: connectivity=$connectivity, isConnectedToHost: false, withInternet: $withInternet, throwable: ${throwable.message}")

                        // On error the check counts as unreachable, so subscribers still get an
                        // event.
                        resolveInternetState(connectivity.h(), withInternet, false)
                    }
                )

        serverCheckSubscriptionSecondary?.let {
            compositeDisposable.a(it)
        }
    }

    /**
     * Only a true result goes on to checkServerConnection; a false result or an error posts a
     * plain DISCONNECTED event and skips the server check.
     */
    private fun checkWalledGarden(compositeDisposable: CompositeDisposable, connectivity: h4.a_2) {
        gc.a_2.a.a("NETWORK - checkWalledGardenConnection")

        Disposables.dispose(walledGardenSubscription)

        walledGardenSubscription =
            h4.c_2.a(
                i4.a_2.a().m(5000).i()
            )
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isConnectedToHost: Boolean ->
                        gc.a_2.a.a("NETWORK - checkWalledGardenConnection isConnectedToHost=$isConnectedToHost")

                        if (!isConnectedToHost) {
                            logNetworkEvent("checkWalledGardenConnection: isConnectedToHost: false")

                            resolveInternetState(NetworkInfo.State.DISCONNECTED, withInternet = false, serverReachable = false)
                        } else {
                            logNetworkEvent("checkWalledGardenConnection: connectivity=$connectivity, isConnectedToHost: $isConnectedToHost")

                            // isConnectedToHost is always true in this branch, so the server check
                            // posts withInternet true.
                            checkServerConnection(compositeDisposable, connectivity, isConnectedToHost)
                        }
                    },
                    { throwable: Throwable ->
                        gc.a_2.a.e(throwable, "NETWORK - checkWalledGardenConnection error")
                        logNetworkEvent("checkWalledGardenConnection Error: isConnectedToHost: false, withInternet: false, throwable: ${throwable.message}")

                        resolveInternetState(NetworkInfo.State.DISCONNECTED, withInternet = false, serverReachable = false)
                    }
                )

        walledGardenSubscription?.let {
            compositeDisposable.a(it)
        }
    }

    /* ***************************** LOG HELPER *************************** */

    private fun getActiveNetworkType(): Int {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        // activeNetworkInfo is null when there is no active network; -1 is returned then and never
        // equals TYPE_WIFI.
        return info?.type ?: -1
    }

    private fun logNetworkEvent(message: String) {
        // When device logging is off, messages are dropped without any event.
        if (preferencesHelper.isDeviceLogActivated) {
            statisticManager.sendEventWithParams(
                StatisticEvent2.ChangeNetworkStatus,
                EventParams.of(AnalyticsParam.RemoteLogPayload, message)
            )
        }
    }

    /* *************************** MANUAL SOLUTION **************************** */


    private fun checkConnectionManually(): Disposable {
        gc.a_2.a.a("NETWORK - observeNetworkConnectivity: State is DISCONNECTED/BLOCKED. Manually check internet connection")

        // The probe runs inside Single.fromCallable on Schedulers.b(), and its Boolean reaches
        // onManualCheckResult on the main thread.
        return Single.fromCallable { performManualProbe() }
            .subscribeOn(Schedulers.b())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { connected -> onManualCheckResult(connected) }
    }

    /**
     * Returns true only for an HTTP 204 answer; any other code, or an IOException while connecting
     * or reading, gives false.
     */
    private fun performManualProbe(): Boolean {
        var urlc: HttpURLConnection? = null
        try {
            val url = URL("http://connectivitycheck.gstatic.com/generate_204")
            urlc = url.openConnection() as HttpURLConnection
            // Redirects are not followed, so a redirect answer keeps its own non-204 code and
            // counts as a failure.
            urlc.instanceFollowRedirects = false
            // Connect and read each wait at most 5000 ms, so a silent network ends in an
            // IOException after about ten seconds at most.
            urlc.connectTimeout = 5000
            urlc.readTimeout = 5000
            urlc.useCaches = false
            // Reading inputStream sends the request; for codes of 400 and above HttpURLConnection
            // throws here, which ends in the IOException branch.
            urlc.inputStream

            return if (urlc.responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                true
            } else {
                gc.a_2.a.c("NETWORK - Manual network failed because response code was " + urlc.responseCode)

                false
            }
        } catch (e: IOException) {
            gc.a_2.a.b(e, "NETWORK - Manual network failed")
            return false
        } finally {
            // Runs on every exit, including after an exception; urlc stays null if the connection
            // was never opened.
            urlc?.disconnect()
        }
    }

    /**
     * Maps the probe result to either a fully connected event (both flags true) or a fully
     * disconnected one (both false).
     */
    private fun onManualCheckResult(succeeded: Boolean) {
        if (succeeded) {
            gc.a_2.a.a("NETWORK - Manual network check succeeded. We are online!")

            resolveInternetState(NetworkInfo.State.CONNECTED, withInternet = true, serverReachable = true)
        } else {
            gc.a_2.a.a("NETWORK - Manual network check did not succeed. We are really offline.")

            resolveInternetState(NetworkInfo.State.DISCONNECTED, withInternet = false, serverReachable = false)
        }
    }

    /**
     * Every path ends here: the state is logged, sent remotely when logging is on, then posted as
     * one ClockSource.NetworkEvent carrying networkState, withInternet and serverReachable in that
     * order.
     */
    private fun resolveInternetState(
        networkState: NetworkInfo.State,
        withInternet: Boolean,
        serverReachable: Boolean
    ) {
        gc.a_2.a.j("NETWORK - resolveInternetBus - mWithInternet: $withInternet, serverReachable: $serverReachable, \n-> state=($networkState)")
        logNetworkEvent("resolveInternetBus: state=$networkState, serverReachable: $serverReachable, withInternet: $withInternet")

        rxConnectionBus.post(ClockSource.NetworkEvent(networkState, withInternet, serverReachable))
    }
}
