package app.bus2

/** Messages for the RSS feed widgets of the dashboard. */
class JobMessage : RxStringMessageBus() {
    companion object {
        // A dashboard reload or a login change reloads the feeds.
        const val REFRESH = "REFRESH"
        const val MESSAGE = REFRESH
        const val LOGIN_CHANGED = REFRESH
    }
}
