package app.zalnolor;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BasePresenter;

import app.data.DataManager;
import app.util.Disposables;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.util.List;

/**
 * "My issues": the issues stored on the device, each with its current data from the backend, and
 * deleting a selection of them.
 */
public class ZalnoLorPresenter extends BasePresenter<ZalnoLorView> {

    private final DataManager dataManager;

    private Disposable disposable;

    public ZalnoLorPresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void loadIssues() {
        checkViewAttached();
        getView().showLoading();
        reload(false);
    }

    /**
     * Issues the backend no longer knows are left out of the list.
     */
    public void reload(boolean forceDownload) {
        Timber.d("ZalnoLor -> reload(forceDownload=%s)", forceDownload);
        // Drops any earlier load so only the latest list reaches the view.
        Disposables.dispose(disposable);
        disposable = Flowable.defer(() -> Flowable.fromIterable(dataManager.getIssueDatabaseHelper().getIssueIds()))
                .concatMapMaybe(issueId -> dataManager.getIssueById(issueId).toMaybe().onErrorComplete())
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onIssuesLoaded, this::onLoadError);
        subscriptions.add(disposable);
    }

    public void deleteIssues(List<String> issueIds) {
        Timber.d("ZalnoLor -> deleteIssues(%s)", issueIds);
        dataManager.triggerIssueDelete(issueIds, 0);
    }

    private void onIssuesLoaded(List<IssueResponse> issues) {
        if (getView() == null) return;
        getView().hideLoading();
        getView().hideRefreshIndicator();
        getView().onIssuesLoaded(issues);
    }

    private void onLoadError(Throwable error) {
        Timber.e(error, "ZalnoLor -> loading the local issues failed");
        if (getView() == null) return;
        getView().hideLoading();
        getView().hideRefreshIndicator();
    }
}
