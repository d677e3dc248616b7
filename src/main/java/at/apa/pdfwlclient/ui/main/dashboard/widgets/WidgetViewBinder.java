/*
 * Static setters that inject three dependencies into any WidgetView by writing its fields
 * directly. Each call replaces the earlier value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.data.AuthViewLauncher;
import app.premium.PremiumContentChecker;
import app.bus2.ClockSource;

public final class WidgetViewBinder {
    public static void setWidgetRenderer(WidgetView widgetView, AuthViewLauncher actionHandler) {
        widgetView.actionHandler = actionHandler;
    }
    /**
     * PremiumContentChecker goes into dashboardActionHandler, and the ClockSource below goes into
     * bus.
     */
    public static void setWidgetTheme(WidgetView widgetView, PremiumContentChecker dashboardActionHandler) {
        widgetView.dashboardActionHandler = dashboardActionHandler;
    }

    public static void setWidgetCallback(WidgetView widgetView, ClockSource bus) {
        widgetView.bus = bus;
    }
}
