package fenlatro;

import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequestCriteria;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.BasePresenter;

import app.config.AppConfig;
import app.data.DataManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presenter of the shelf archive grid ("FenlaTro"): loads the issues of a shelf row or of a
 * dashboard issue widget page by page, optionally up to an archive date, and marks the ones stored
 * on the device as readable.
 */
public class EventParams extends BasePresenter<FenlaTroView> {

    private static final String DATE_PICKER_TAG = "DatePickerFragment_FLAG";

    private final DataManager dataManager;
    private final AppConfig appConfig;

    public EventParams(DataManager dataManager, AppConfig appConfig) {
        this.dataManager = dataManager;
        this.appConfig = appConfig;
    }

    /**
     * A null archive date asks for the newest issues.
     */
    public Single<ShelfIssuesResponse> fetchIssues(boolean openedFromDashboard, int rowConfigId, int page, int pageSize, String archiveDate) {
        Single<ShelfIssuesResponse> issues;
        if (openedFromDashboard) {
            DashboardIssueRequestCriteria criteria = new DashboardIssueRequestCriteria();
            criteria.setWidgetConfigId(rowConfigId);
            criteria.setIncludeSubIssues(true);
            DashboardIssueRequest request = new DashboardIssueRequest();
            request.setPage(page);
            request.setSize(pageSize);
            request.setCriteria(criteria);
            issues = dataManager.getDashboardLatestIssues(request);
        } else {
            ShelfIssuesRequestCriteria criteria = new ShelfIssuesRequestCriteria();
            criteria.setMultishelfRowConfigId(rowConfigId);
            criteria.setIncludeSubIssues(true);
            criteria.setArchiveDate(archiveDate);
            ShelfIssuesRequest request = new ShelfIssuesRequest();
            request.setPage(page);
            request.setSize(pageSize);
            request.setCriteria(criteria);
            issues = dataManager.getShelfIssues(request);
        }
        return issues.doOnSuccess(this::markReadableIssues);
    }

    /**
     * Page 0 replaces the list, later pages (append) are added to it. A reload (pull to refresh)
     * shows no loading view.
     */
    public void subscribeIssues(Single<ShelfIssuesResponse> issues, int pageNumber, boolean append, boolean isReload) {
        if (getView() == null) return;
        if (!isReload && !append) getView().showLoading();
        subscriptions.add(issues
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    FenlaTroView view = getView();
                    if (view == null) return;
                    view.hideLoading();
                    view.stopRefreshing();
                    if (append) view.addIssues(response, pageNumber); else view.showIssues(response);
                }, error -> {
                    Timber.e(error, "FenlaTro -> loading page %s failed", pageNumber);
                    FenlaTroView view = getView();
                    if (view == null) return;
                    view.hideLoading();
                    view.stopRefreshing();
                }));
    }

    /**
     * A date picker whose sheet did not survive the re-creation of the screen is removed, so the
     * archive item can open a new one.
     */
    public void restoreDatePicker(FragmentManager fragmentManager) {
        Fragment picker = fragmentManager.findFragmentByTag(DATE_PICKER_TAG);
        if (picker instanceof DialogFragment && ((DialogFragment) picker).getDialog() == null) {
            fragmentManager.beginTransaction().remove(picker).commitAllowingStateLoss();
        }
    }

    public void updateArchiveMenuItem(MenuItem archiveItem) {
        if (archiveItem != null) {
            archiveItem.setVisible(appConfig.isShowDatepickerInFenlatroArchive());
        }
    }

    private void markReadableIssues(ShelfIssuesResponse response) {
        for (IssueResponse issue : response.getIssueResponse()) {
            issue.setReadable(dataManager.getIssueDatabaseHelper().isReadable(issue.getIssueId()));
        }
    }
}
