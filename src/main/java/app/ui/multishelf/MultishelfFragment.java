/*
 * Shows the multishelf screen as a vertical RecyclerView of rows, fed by presenter4 and drawn by
 * rowAdapter. Loading runs in two stages: showRowConfigs fills the adapter with row configs and
 * asks the presenter for each row's issues, then showShelfIssues inserts one row's issues by
 * index. onCreate injects dependencies, onViewCreated attaches the presenter and adapter callback,
 * and onDestroyView detaches both and drops the binding. Swipe-to-refresh, region changes, closing
 * maintenance and fetch requests all reload rows, and only the swipe forces the reload.
 */
package app.ui.multishelf;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.fenlatro.FenlaTroActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.databinding.MultiShelfFragmentBinding;
import app.bus2.RxIssueResponseBus;
import app.bus2.RxStringMessageBus;
import app.main.MainBaseFragment;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

import timber.log.Timber;

import java.util.List;

public class MultishelfFragment extends MainBaseFragment implements MultishelfView, MultishelfRowListener {

    /**
     * Supplies the first-row highlight flag read in the item decoration.
     */
    AppConfig configProvider;

    AppPreferences resources;

    MultiShelfFragmentBinding binding;
    /**
     * Filled in by MultishelfInjector's setters. The presenter and adapter outlive the view, since
     * onDestroyView drops only the binding.
     */
    MultishelfPresenter presenter4;
    MultishelfRowAdapter rowAdapter;
    DeviceHelper router;
    FileUtil settings;
    RxIssueResponseBus issueResponseBus;
    DateFormatter dateFormatter;
    StatisticsTracker tracker2;
    UrlActionHandler dataSource;
    ViewHelper repository;

    public static MultishelfFragment newInstance() {
        return new MultishelfFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_multishelf;
    }

    @Override
    protected void onViewReady() {
    }

    /**
     * Restores the list when connectivity returns, undoing the offline placeholder.
     */
    @Override
    protected void onInternetConnected2() {
        super.onInternetConnected2();

        binding.noConnection.container.setVisibility(View.GONE);
        binding.recyclerMultishelf.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefreshing() {
        // Stops the spinner only while it is running.
        if ((binding.swipeToRefresh != null) && binding.swipeToRefresh.isRefreshing()) {
            binding.swipeToRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        // The offline placeholder replaces the list only when no rows are loaded, so rows already
        // shown stay visible. INVISIBLE keeps the list's layout space.
        if (rowAdapter.isEmpty()) {
            repository.setNoConnectionContent(
                    "NOCONTENT_TYPE_OFFLINE_MULTISHELF", binding.noConnection.container);
            binding.noConnection.container.setVisibility(View.VISIBLE);
            binding.recyclerMultishelf.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        tracker2.trackEventWithActivity(StatisticEvent2.OpenMultishelf, getActivity());
        // Tells the presenter whether the adapter is still empty when asking it to refresh stale
        // rows.
        presenter4.refreshIfStale(rowAdapter.isEmpty());
    }

    @Override
    protected void hideFragment() {
        super.hideFragment();
    }

    @Override
    public void onIssueDownload(IssueResponse data) {
        // Posts the issue on the bus first, then opens the debug info screen with its id and
        // readable flag.
        issueResponseBus.post(data);
        DebugInfoScreenActivity.start(getContext(), data.getIssueId(), data.isReadable(), true);
    }

    @Override
    public void onIssueClick(IssueResponse data) {
        onIssueSelected(data, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any later lifecycle callback reads the injected fields.
        getComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing drops any existing items, so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_multishelf, menu);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root.
        binding = MultiShelfFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void showMessage2(String message) {
        // Only the region-change message triggers a non-forced reload; other messages are ignored.
        if (message.equals(RxStringMessageBus.REGION_CHANGE)) {
            Timber.d("Regionchange -> refresh");
            presenter4.loadMultishelfRows(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter and clears the adapter callback so neither calls into a destroyed
        // view. binding stays null until onCreateView runs again.
        presenter4.detachView();
        rowAdapter.setCallback(null);
        binding = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenter and callback are attached here because the binding now exists for their calls.
        presenter4.attachView(this);
        rowAdapter.setCallback(this);
        binding.recyclerMultishelf.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerMultishelf.setHasFixedSize(true);
        binding.recyclerMultishelf.setAdapter(rowAdapter);
        // Adds 32 px of bottom spacing below the last row only. When the config enables it, the
        // first row is painted with the highlight color and every other row transparent, so
        // recycled views lose a previous highlight.
        RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == state.getItemCount() - 1) // is last child
                {
                    outRect.set(0, 0, 0, 32);
                }
                if (configProvider.isMultishelfHighlightFirstRow()) {
                    int currentPosition = parent.getChildAdapterPosition(view);
                    if (currentPosition == 0) {
                        view.setBackgroundColor(getResources().getColor(R.color.multishelf_highlight_firstrow));
                    } else {
                        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                }
            }
        };

        binding.recyclerMultishelf.addItemDecoration(dividerItemDecoration);

        binding.recyclerMultishelf.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // Stopping a fling on touch-down leaves the scroll state idle before
                // RecyclerView's own interception runs, so the tap can reach the touched row.
                // Returning false leaves the event unconsumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)
                    recyclerView.stopScroll();
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // Pull-to-refresh forces a reload and shows the maintenance dialog.
        binding.swipeToRefresh.setOnRefreshListener(this::refreshData);
    }

    @Override
    public void openShelf(MultishelfRowConfig data) {
        // Opens the full shelf for the tapped row, with both flags passed as false.
        FenlaTroActivity.startWithRowConfig(getActivity(), data, false, false);
    }

    @Override
    public void showRowConfigs(List<MultishelfRowConfig> data) {
        // Configs go into the adapter and are redrawn before issues are requested, so
        // showShelfIssues can address rows by index.
        rowAdapter.setRowConfigs(data);
        rowAdapter.notifyDataSetChanged();
        presenter4.loadRowIssues(data);
    }

    @Override
    public void showShelfIssues(ShelfIssuesResponse shelfIssues, int row) {
        // row indexes the configs set by showRowConfigs.
        rowAdapter.updateRowIssues(shelfIssues, row);
    }

    @Override
    public void onFetchingDataNeeded2() {
        Timber.d("onFetchingDataNeeded()");
        presenter4.loadMultishelfRows(false);
    }

    @Override
    public void onMaintenanceHidden() {
        presenter4.loadMultishelfRows(false);
    }

    private void refreshData() {
        // true forces the reload, unlike the other reload paths.
        presenter4.loadMultishelfRows(true);
        showMaintenanceDialog();
    }

    @Override
    protected String getSourceScreen() {
        // Fixed identifier for this screen.
        return "MAIN_MULTISHELF";
    }

    @Override
    public String getTitle() {
        return getString(R.string.bottombar_menu_multishelf);
    }
}
