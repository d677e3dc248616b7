package app.dashboard;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetView;

/**
 * The widget and paid content type that asked for a login; when the login screen returns, the
 * dashboard checks the paid content of that widget again.
 */
public class DashboardWidgetCallback {

    private final WidgetView widgetView;
    private final String paidContentType;

    public DashboardWidgetCallback(WidgetView widgetView, String paidContentType) {
        this.widgetView = widgetView;
        this.paidContentType = paidContentType;
    }

    public WidgetView getWidgetView() {
        return widgetView;
    }

    public String getPaidContentType() {
        return paidContentType;
    }
}
