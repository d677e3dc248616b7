/*
 * Dashboard view contract; it adds nothing beyond what MainView declares.
 */
package app.dashboard;

import app.main.MainView;

public interface DashboardView extends MainView {
}
