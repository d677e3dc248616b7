package app.bus2

/** Messages for the podcast widgets of the dashboard. */
class CacheMessage : RxStringMessageBus() {
    companion object {
        // A dashboard reload or a login change reloads the podcasts.
        const val RELOAD_PODCAST_WIDGETS = "RELOAD_PODCAST_WIDGETS"
        const val MESSAGE = RELOAD_PODCAST_WIDGETS
        const val LOGIN_CHANGED = RELOAD_PODCAST_WIDGETS
    }
}
