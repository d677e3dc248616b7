package state

import app.bus.DownloadEvents.DownloadEvent

/**
 * The download commands for a change of the network: online starts the content loader again,
 * offline stops it (the cases of DownloadJob.resolveEvent).
 */
class NetworkState {
    companion object {
        fun online() = DownloadEvent(6)

        fun offline() = DownloadEvent(7)
    }
}
