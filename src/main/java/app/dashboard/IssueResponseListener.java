/*
 * Callback that receives an IssueResponse; it extends MainView2 with that one method.
 */
package app.dashboard;

import at.apa.pdfwlclient.data.model.api.IssueResponse;

import app.main.MainView2;

public interface IssueResponseListener extends MainView2 {
    void onIssueResponse(IssueResponse value);
}
