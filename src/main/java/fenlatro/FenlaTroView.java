/*
 * Screen callbacks for a fresh issue list, ending a refresh, and appending a numbered further
 * page.
 */
package fenlatro;

import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;

import app.main.MainView;

public interface FenlaTroView extends MainView {
    void showIssues(ShelfIssuesResponse noLimitIssue);

    void stopRefreshing();

    void addIssues(ShelfIssuesResponse additionalIssues, int pageNumber);
}
