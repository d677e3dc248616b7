package c1;

import app.base.MessageView;

import at.apa.pdfwlclient.data.model.issue.Issue;

/**
 * Screen contract of the debug info screen: the issue to show and the result of the admin
 * active-state toggle.
 */
public interface DebugInfoScreenView extends MessageView {

    void showIssue(Issue issue);

    void onIssueActiveChanged(boolean active);

    void onIssueActiveChangeFailed();
}
