/*
 * View contract for MainPresenter: showIssue after a load, showMessage2 for plain bus messages.
 */
package app.main;

import at.apa.pdfwlclient.data.model.api.IssueResponse;

import app.base.MessageView;

public interface MainView extends MessageView {
    void showIssue(IssueResponse issue, String pageId, String articleId, int pagePosition);
    void showMessage2(String message);
}
