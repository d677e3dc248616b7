/*
 * Host callbacks for an issue list, taking a message resource id or the issue acted on.
 */
package app.main;

import at.apa.pdfwlclient.data.model.api.IssueResponse;

public interface IssueListener {
    void showMessageRes(int msgId);

    void onIssueClick(IssueResponse issue);

    void onIssueDownload(IssueResponse issue);
}
