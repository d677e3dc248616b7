package app.bus2

/** Messages for the latest-issues widgets of the dashboard. */
class SessionMessage : RxStringMessageBus() {
    companion object {
        // A dashboard reload or a login change reloads the issues.
        const val REFRESH = "REFRESH"
        const val MESSAGE = REFRESH
        const val LOGIN_CHANGED = REFRESH
    }
}
