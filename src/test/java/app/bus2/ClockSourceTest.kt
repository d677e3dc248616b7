package app.bus2

import android.net.NetworkInfo
import org.junit.Test

class ClockSourceTest {

    @Test
    fun aScreenStartedLaterGetsTheCurrentNetworkState() {
        val clock = ClockSource()
        clock.post(ClockSource.NetworkEvent(NetworkInfo.State.CONNECTED, withInternet = true, serverReachable = false))

        // online, but the backend did not answer: connected, the server flags both false
        clock.networkEvents()
            .map { listOf(it.isConnected, it.isConnectionLimited, it.isValidated) }
            .test()
            .assertValue(listOf(true, false, false))
    }
}
