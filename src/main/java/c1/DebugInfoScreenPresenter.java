package c1;

import android.view.View;

import app.bus2.IssueBus;
import app.data.DataManager;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.ui.BasePresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Presenter of the debug info screen: loads the issue from the database or takes it from the issue
 * bus, and toggles the issue's active state on the backend.
 */
public class DebugInfoScreenPresenter extends BasePresenter<DebugInfoScreenView> {

    private final DataManager dataManager;
    private final IssueBus issueBus;

    public DebugInfoScreenPresenter(DataManager dataManager, IssueBus issueBus) {
        this.dataManager = dataManager;
        this.issueBus = issueBus;
    }

    public void loadIssue(String issueId, boolean openFromDatabase) {
        Timber.d("DebugInfoScreen -> loadIssue(%s, openFromDatabase=%s)", issueId, openFromDatabase);
        Flowable<Issue> issues = openFromDatabase
                ? dataManager.getIssueDatabaseHelper().getIssue(issueId).toFlowable()
                : issueBus.getEvents().take(1);
        subscriptions.add(issues
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(issue -> {
                    if (getView() != null) getView().showIssue(issue);
                }, e -> Timber.e(e, "DebugInfoScreen -> loadIssue error")));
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
                    if (getView() != null) getView().onIssueActiveChanged(!isActive);
                }, e -> {
                    Timber.e(e, "DebugInfoScreen -> toggleIssueActive error");
                    if (getView() != null) getView().onIssueActiveChangeFailed();
                }));
    }
}
