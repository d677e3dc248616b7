/*
 * Shows the dashboard with swipe-to-refresh and sends reload messages on several buses so the
 * dashboard's widgets refresh. Dependencies are filled during onCreate, the presenter is attached
 * in onViewCreated and detached in onDestroyView, and binding is cleared there. Reloads come from
 * swipe gestures, a region-change string, the maintenance dialog closing, and showFragment once
 * the stored last-check time is older than the reload interval. Results from login and auth-view
 * screens arrive through two launchers; the login one rechecks paid content on the waiting widget
 * once an abo number is stored.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.fenlatro.FenlaTroActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.StringUtils;
import app.util.UrlHelper;
import app.util.ViewHelper;

import app.main.MainBaseFragment;

import app.bus2.CacheMessage;
import app.bus2.DashboardRefreshBus;
import app.bus2.JobMessage;
import app.bus2.RefreshTopArticleWidgetBus;
import app.bus2.RxIssueResponseBus;
import app.bus2.RxStringMessageBus;
import app.bus2.SessionMessage;
import app.bus2.StateMessage;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;

import download.DownloadJob;

import app.data.AuthViewLauncher;

import app.databinding.DashboardFragmentBinding;

import common.Constants;

public class DashboardFragment extends MainBaseFragment implements DashboardView, IssueResponseListener {

    DashboardPresenter dashboardPresenter;

    UrlHelper dataManager;

    DateFormatter settingsStore;

    AppPreferences userSession;

    StatisticsTracker analytics;

    AppConfig navigator2;

    ViewHelper connectivity;

    DeviceHelper issueRepository;

    FileUtil newsRepository;

    DownloadJob downloadJob;

    RxIssueResponseBus actionCoordinator;

    DashboardRefreshBus refreshEventBus;

    StateMessage regionEventBus;

    SessionMessage reloadEventBus;

    JobMessage topArticlesEventBus;

    CacheMessage pageEventBus;

    RefreshTopArticleWidgetBus messageBus;

    AuthViewLauncher fileOpener;

    /**
     * Set in onCreateView and cleared in onDestroyView. reloadIssues checks it for null because it
     * can run while no view exists.
     */
    DashboardFragmentBinding binding;

    private int layoutResId = R.layout.dashboard_scroll;

    private boolean pendingReload = false;

    /**
     * Widget waiting for login. It is set from outside and read only when a login result comes
     * back.
     */
    public DashboardWidgetCallback loginHandler = null;

    /**
     * Registered in a field initializer because AndroidX allows registerForActivityResult only
     * before the fragment is created.
     */
    public ActivityResultLauncher<Intent> loginResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    gc.a_2.h("onActivityResult (activityResultForLoginOnlyAuthView) in MAIN_DASHBOARD: " + result.getResultCode() + "," + result.getData());

                    // continue the pending action once an abo number is stored
                    if (!StringUtils.isEmpty(userSession.getAboNumber())) {
                        // The result code is not checked: only a stored abo number counts, and
                        // nothing happens when no widget is waiting.
                        if (loginHandler != null) {
                            loginHandler.getWidgetView().checkPaidContent(loginHandler.getPaidContentType());
                        }
                    }
                }
            }
    );

    /**
     * Runs on swipe-to-refresh. With a network it reloads issues and sends on five buses; without
     * one it only stops the refresh spinner. The maintenance dialog is shown in both cases.
     */
    private void reloadDashboard() {
        if (isNetworkAvailable()) {
            reloadIssues();
            refreshEventBus.send(DashboardRefreshBus.MESSAGE);
            regionEventBus.send(StateMessage.MESSAGE);
            topArticlesEventBus.send(JobMessage.MESSAGE);
            pageEventBus.send(CacheMessage.MESSAGE);
            messageBus.send("MESSAGE_RELOAD_DASHBOARD_TOP_ARTICLES_WIDGET");
        } else {
            binding.swipeRefresh.setRefreshing(false);
        }
        showMaintenanceDialog();
    }

    public static DashboardFragment newInstance() {
        DashboardFragment dashboard = new DashboardFragment();
        Bundle arguments = new Bundle();
        dashboard.setArguments(arguments);
        return dashboard;
    }


    /**
     * Sends the session reload message and stops the spinner. It is called from swipe reloads,
     * region changes, showFragment and onMaintenanceHidden, so it must tolerate a missing view.
     */
    private void reloadIssues() {
        gc.a_2.d("## reloadIssuesInDashboard");
        reloadEventBus.send(SessionMessage.MESSAGE);
        if (binding != null) {
            if (binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(false);
        }

    }

    @Override
    public void showMessage2(String str) {
        // Only RxStringMessageBus.MESSAGE triggers a refresh, and a null str throws here. Unlike
        // reloadDashboard, this path checks no network and sends nothing on refreshEventBus.
        if (str.equals(RxStringMessageBus.MESSAGE)) {
            gc.a_2.d("Regionchange -> refresh");
            reloadIssues();
            regionEventBus.send(StateMessage.MESSAGE);
            topArticlesEventBus.send(JobMessage.MESSAGE);
            pageEventBus.send(CacheMessage.MESSAGE);
            messageBus.send("MESSAGE_RELOAD_DASHBOARD_TOP_ARTICLES_WIDGET");
        }
    }

    @Override
    public void showErrorMessage(String str) {
        // TextUtils.isEmpty also covers null, so neither null nor an empty string shows a toast.
        if (!TextUtils.isEmpty(str)) showToastText(str);
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        binding.swipeRefresh.setVisibility(View.VISIBLE);

        analytics.trackEventWithActivity(StatisticEvent2.OpenDashBoard, getActivity());

        // Compares elapsed milliseconds with Constants.DASHBOARD_RELOAD_INTERVAL. With a last
        // check at 1,000 ms and an interval of 900,000 ms, a reload happens only once the clock
        // passes 901,000 ms.
        if (System.currentTimeMillis() - userSession.getLastCheckRestDashboard() > Constants.DASHBOARD_RELOAD_INTERVAL) {
            // The time is saved before the network check, so an offline visit still postpones the
            // next attempt by a full interval.
            userSession.setLastCheckRestDashboard(System.currentTimeMillis());
            gc.a_2.d("Dashboard: 15 minutes passed, do call again");
            if (isNetworkAvailable()) {
                reloadIssues();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DashboardFragment self = this;
        super.onConfigurationChanged(newConfig);
        gc.a_2.h("onConfigurationChanged");

        // Only tablets rebuild; on phones the configuration change leaves the view as it is.
        if (self.getResources().getBoolean(R.bool.isTablet)) {
            self.binding.swipeRefresh.setVisibility(View.INVISIBLE);

            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                case Configuration.ORIENTATION_PORTRAIT:
                    // recreate fragment
                    try {
                        // Detaching and then attaching with commitNow destroys and recreates the
                        // view immediately. onDestroyView and onViewCreated run again, so the
                        // presenter is detached and reattached; failures are only printed.
                        self.getParentFragmentManager().beginTransaction().detach(this).commitNow();
                        self.getParentFragmentManager().beginTransaction().attach(this).commitNow();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the dependency fields. It must run before onViewCreated, which uses
        // dashboardPresenter.
        getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DashboardFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated. binding is cleared afterwards so the inflated
        // views are not held past this point.
        dashboardPresenter.detachView();
        binding = null;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        dashboardPresenter.attachView(this);
        bindRefreshListener();
    }


    @Override
    public void showAccountForm(String issueId, String pageId, String newsItemId, String mutationShortCut, String date, int pagePosition) {
        gc.a_2.d("openIssue -> issueId=%s, pageId=%s, newsItemId=%s, mutationShortCut=%s, date=%s, pagePosition=%s", issueId, pageId, newsItemId, mutationShortCut, date, pagePosition);
        openIssueFromUrl(issueId, pageId, newsItemId, mutationShortCut, date, pagePosition);
    }

    /**
     * binds the swipe-to-refresh listener that reloads the dashboard
     */
    private void bindRefreshListener() {
        binding.swipeRefresh.setOnRefreshListener(() -> {
            DashboardFragment.this.reloadDashboard();
        });
    }

    /**
     * Casts the host activity to MainActivity, so this works only when the fragment is hosted
     * there; any other host causes a ClassCastException.
     */
    @Override
    public void showMessageDialog(String str1, String str2) {
        ((MainActivity) getActivity()).showErrorMessage(str1, str2);
    }

    @Override
    public void showIssueProgress(int progress, String progressText, boolean isDownload) {
        FenlaTroActivity.startWithRowConfigId(getActivity(), progress, progressText, isDownload, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public String getTitle() {
        return getString(R.string.bottombar_menu_dashboard);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void hideFragment() {
        super.hideFragment();
    }

    /**
     * Results from the opened view return through authResultLauncher, whose callback takes no
     * further action.
     */
    @Override
    public void openUri(Uri uri) {
        fileOpener.handleAuthUri(requireActivity(), authResultLauncher, uri);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void refresh() {
    }

    /**
     * Forwards every response to onIssueSelected with true as the second argument.
     */
    @Override
    public void onIssueResponse(IssueResponse value) {
        onIssueSelected(value, true);
    }

    @Override
    public void openArticle(String articleId) {
        showToastText(articleId);
    }

    /**
     * The presenter shows progress, loads the podcast list from url and opens the playlist screen
     * on success.
     */
    @Override
    @SuppressLint("CheckResult")
    public void navigateTo(String url) {
        dashboardPresenter.loadPodcasts(url);
    }

    /**
     * Closing the maintenance dialog reloads issues without the network check that reloadDashboard
     * does.
     */
    @Override
    public void onMaintenanceHidden() {
        reloadIssues();
    }

    /**
     * Starts SearchActivity with code as the second argument and null for the last two.
     */
    @Override
    public void showMessage(String code) {
        SearchActivity.Companion.start(requireActivity(), code, null, null);
    }

    // launcher for auth views opened from URL actions
    ActivityResultLauncher<Intent> authResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Registered in a field initializer like loginResultLauncher. openUri hands this
                // launcher to the AuthViewLauncher.
                @Override
                public void onActivityResult(ActivityResult result) {
                    gc.a_2.h("onActivityResult (activityResultForAuthViewFromUrlAction) in " + getClass().getSimpleName() + "/" + super.getClass().getSimpleName() + ": " + result.getResultCode() + "," + result.getData());
                }
            });

    @Override
    protected String getSourceScreen() {
        return "MAIN_DASHBOARD";
    }
}
