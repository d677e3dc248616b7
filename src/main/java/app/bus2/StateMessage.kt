package app.bus2

/** Messages for the web widgets of the dashboard. */
class StateMessage : RxStringMessageBus() {
    companion object {
        // A dashboard reload or a login change reloads the widgets.
        const val REFRESH = "REFRESH"
        const val MESSAGE = REFRESH
        const val LOGIN_CHANGED = REFRESH
        const val LOCATION_UPDATED = "LOCATION_UPDATED"
        const val LOCATION_UPDATE = LOCATION_UPDATED
    }
}
