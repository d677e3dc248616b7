package app.bus2

/** Messages for the action widgets of the dashboard. */
class DashboardRefreshBus : RxStringMessageBus() {
    companion object {
        // A dashboard reload reloads the action widgets, online or offline.
        const val REFRESH_ACTION_WIDGETS = "REFRESH_ACTION_WIDGETS"
        const val RELOAD_DASHBOARD_ACTION_WIDGETS = REFRESH_ACTION_WIDGETS
        const val MESSAGE = REFRESH_ACTION_WIDGETS
    }
}
