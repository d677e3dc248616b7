/*
 * Loads one issue for the debug info screen and flips its active flag on the backend, handing each
 * result to the view on the main thread. loadIssue reads the issue from the database helper, or
 * converts the first matching bus response with toIssue. toggleIssueActive calls
 * toggleIssueStatus. Both run on the io scheduler and keep their subscription in subscriptions.
 * Each callback checks getView for null because the view may have detached while the call ran.
 */
package c1;

import android.view.View;

import app.bus2.RxIssueResponseBus;
import app.data.DataManager;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.ui.BasePresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

/**
 * Presenter of the debug info screen: loads the issue from the database or takes the shelf's issue
 * that its caller posted to the issue response bus, and toggles the issue's active state on the
 * backend.
 */
public class DebugInfoScreenPresenter extends BasePresenter<DebugInfoScreenView> {

    private final DataManager dataManager;
    private final RxIssueResponseBus issueBus;

    public DebugInfoScreenPresenter(DataManager dataManager, RxIssueResponseBus issueBus) {
        this.dataManager = dataManager;
        this.issueBus = issueBus;
    }

    public void loadIssue(String issueId, boolean openFromDatabase) {
        Timber.d("DebugInfoScreen -> loadIssue(%s, openFromDatabase=%s)", issueId, openFromDatabase);
        // The bus branch drops responses for other ids and completes after the first match, so
        // later posts for the same id are not shown; until a match arrives, nothing is shown.
        Flowable<Issue> issues = openFromDatabase
                ? dataManager.getIssueDatabaseHelper().getIssue(issueId).toFlowable()
                : issueBus.getEvents().filter(response -> response.getIssueId().equals(issueId)).take(1).map(DebugInfoScreenPresenter::toIssue);
        subscriptions.add(issues
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(issue -> {
                    if (getView() != null) getView().showIssue(issue);
                }, e -> Timber.e(e, "DebugInfoScreen -> loadIssue error")));
    }

    /** The shelf's issue as the screen shows it: the main issue and its sub issues, nothing downloaded. */
    private static Issue toIssue(IssueResponse response) {
        Issue issue = new Issue(response.getIssueId(), response.getZipBytes(), false, false, null, false, null,
                response.getBanderoleUrl(), response.getStatsId(), null, null, response.getNewsItemCount(), response.getPageCount());
        issue.setActive(response.isActive());
        List<SubIssue> subIssues = new ArrayList<>();
        // The main response goes first, then its sub issues, so the list always starts with the
        // main issue itself; two sub issues give three entries, each with the main id as parent.
        List<IssueResponse> parts = new ArrayList<>();
        parts.add(response);
        parts.addAll(response.getSubIssues());
        for (IssueResponse part : parts) {
            // Content types are joined with commas, so ["a","b"] becomes "a,b"; a null list
            // becomes an empty string.
            subIssues.add(new SubIssue(part.getIssueId(), response.getIssueId(), null, part.getIssueName(), part.getMutation().getName(),
                    part.getMutation().getShortcut(), part.getContentTypes() == null ? "" : String.join(",", part.getContentTypes()),
                    part.getZipBytes(), part.getIssueDate(), part.getFirstPageThumbUrl()));
        }
        issue.setSubIssueList(subIssues);
        return issue;
    }

    /**
     * The button is dimmed and disabled while the call runs; the view enables it again.
     */
    public void toggleIssueActive(String issueId, boolean isActive, View button) {
        button.setEnabled(false);
        button.setAlpha(0.5f);
        subscriptions.add(dataManager.toggleIssueStatus(issueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    // The new state is the negation of the caller's flag, not read from the
                    // returned status: isActive true reports false.
                    if (getView() != null) getView().onIssueActiveChanged(!isActive);
                }, e -> {
                    Timber.e(e, "DebugInfoScreen -> toggleIssueActive error");
                    if (getView() != null) getView().onIssueActiveChangeFailed();
                }));
    }
}
