/*
 * Injects the FixedHeightIssueAdapter into a WidgetViewLatestIssuesList by setting its
 * latestIssuesAdapter field.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

public final class LatestIssuesListBinder {
    public static void setIssuesListAdapter(WidgetViewLatestIssuesList holder, FixedHeightIssueAdapter latestIssuesAdapter) {
        holder.latestIssuesAdapter = latestIssuesAdapter;
    }
}
