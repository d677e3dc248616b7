package app.zalnolor;

import at.apa.pdfwlclient.data.model.api.IssueResponse;

import app.main.MainView;

import java.util.List;

/**
 * The view a presenter attaches to. Loaded issues and refresh state arrive through it.
 */
public interface ZalnoLorView extends MainView {

    /**
     * Updates the adapter so the issue list will be correctly displayed
     * @param zalnoLor the issues
     */
    void onIssuesLoaded(List<IssueResponse> zalnoLor);

    /**
     * Hides the refresh indicator when pulled down to refresh
     */
    void hideRefreshIndicator();
}
