package dashboard;

/**
 * Told by the widget's web client when the widget page could not be reached (host lookup failed),
 * so the widget can show its offline state.
 */
public interface DashboardWidgetListener {

    void onDashboardRefresh();
}
