/*
 * Injects the ViewPagerIssueAdapter into a WidgetViewLatestIssuesPager by setting its
 * latestIssuesPagerAdapter field directly.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

public final class LatestIssuesPagerBinder {
    public static void setIssuesPagerAdapter(WidgetViewLatestIssuesPager holder, ViewPagerIssueAdapter latestIssuesPagerAdapter) {
        holder.latestIssuesPagerAdapter = latestIssuesPagerAdapter;
    }
}
