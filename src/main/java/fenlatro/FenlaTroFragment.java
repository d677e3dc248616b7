/*
 * Shows a paged grid of issues, optionally limited to an archive date, and loads more as the user
 * scrolls. Requests go to presenter2 as fetchIssues followed by subscribeIssues: the first page
 * with number 0 and false as third argument, later pages with their number and true. Results come
 * back through the FenlaTroView methods showIssues and addIssues. PagingController holds the page
 * counter and calls loadPage; showIssues resets it and addIssues advances it. The archive date
 * chosen in ArchiveDatePickerFragment is stored and sent with every request until the picker is
 * cancelled.
 */
package fenlatro;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.bus2.RxIssueResponseBus;
import app.bus2.RxStringMessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.databinding.ContentListFragmentBinding;
import app.main.IssueListener;
import app.main.MainBaseFragment;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.UrlHelper;
import app.util.ViewHelper;

import common.Constants;

import decoration.SpacingItemDecoration;

import io.reactivex.Single;

import logging.Logger2;

public class FenlaTroFragment extends MainBaseFragment implements FenlaTroView, ArchiveDatePickerFragment.ArchiveDateListener, IssueListener, PagingController.PageListener {

    /**
     * Assigned through FenlaTroFragmentInjector.
     */
    EventParams presenter2;
    DateFormatter issueRepository;
    DeviceHelper stateStore;
    IssueGridAdapter adapter;

    /**
     * Holds the time of the last first-page fetch for the interval check in showFragment.
     */
    AppPreferences fetchTimeStore;

    RxIssueResponseBus debugLog;
    StatisticsTracker analyticsTracker;
    AppConfig featureFlags;
    UrlHelper router;
    ViewHelper noContentHelper;

    private ContentListFragmentBinding binding;

    /**
     * Read from the arguments in onViewReady.
     */
    private int rowConfigId;
    private boolean openedFromDashboard;
    private String title;
    private boolean replacesMultishelf;
    private boolean openDatePicker;

    private boolean isTablet;
    /**
     * Items per request; also used by addIssues to compute where new items are inserted.
     */
    private int pageSize;
    /**
     * Derived from screen width in computeColumnCount; shared with the span lookup and the spacing
     * decoration.
     */
    private int columnCount;

    /**
     * Kept so a repeated setupRecyclerView can remove the old decoration instead of stacking
     * spacing.
     */
    private SpacingItemDecoration spacingDecoration;
    /**
     * Created once in onCreate, so its state survives view recreation while its listener is
     * cleared with the view.
     */
    private PagingController pagingController;
    /**
     * Null means no archive date. It is set by onArchiveDateSet, cleared by onDatePickerCancelled
     * and passed to every fetch.
     */
    private String archiveDate;

    public static FenlaTroFragment newInstance(int rowConfigId, boolean isOpenedFromDashboard, String title, boolean replacesMultishelf, boolean openDatePicker) {
        FenlaTroFragment fragment = new FenlaTroFragment();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_FENLATRO_ROWCONFIGID", rowConfigId);
        args.putString("BUNDLE_FENLATRO_TITLE", title);
        args.putBoolean("BUNDLE_FENLATRO_ISOPENEDFROMDASHBOARD", isOpenedFromDashboard);
        args.putBoolean("BUNDLE_FENLATRO_REPLACESMULTISHELF", replacesMultishelf);
        args.putBoolean("BUNDLE_FENLATRO_OPENDATEPICKER", openDatePicker);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fenlatro;
    }

    @Override
    protected String getSourceScreen() {
        return "FenlaTroFragment";
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onViewReady() {

        Bundle args = getArguments();
        pageSize = 15;
        rowConfigId = args.getInt("BUNDLE_FENLATRO_ROWCONFIGID");
        title = args.getString("BUNDLE_FENLATRO_TITLE");
        openedFromDashboard = args.getBoolean("BUNDLE_FENLATRO_ISOPENEDFROMDASHBOARD");
        replacesMultishelf = args.getBoolean("BUNDLE_FENLATRO_REPLACESMULTISHELF");
        openDatePicker = args.getBoolean("BUNDLE_FENLATRO_OPENDATEPICKER", false);
    }

    /**
     * Only swaps the offline screen back to the list; it does not reload.
     */
    @Override
    protected void onInternetConnected2() {
        super.onInternetConnected2();
        binding.noConnectionLayout.container.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefreshing() {
        SwipeRefreshLayout swipeRefresh = binding.swiperefresh;
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            binding.swiperefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();

        // Show no connection screen only if fenlatro is still empty
        if (!adapter.hasItems()) {
            noContentHelper.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_FENLATRO", binding.noConnectionLayout.container);
            binding.noConnectionLayout.container.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void showFragment() {
        super.showFragment();

        analyticsTracker.trackEventWithActivity(StatisticEvent2.OpenFenlatro, getActivity());

        // reload only if the list is empty or the last fetch is older than the refresh interval
        if (adapter.getItemCount() == 0 || System.currentTimeMillis() - fetchTimeStore.getLastCheckRestFenlaTro() > Constants.FENLATRO_REFRESH_INTERVAL) {
            fetchTimeStore.setLastCheckRestFenlaTro(System.currentTimeMillis());
            Logger2.debug("Fenlatro: 15 minutes passed, do call again");
            loadIssues(false);
        }
    }

    @Override
    protected void hideFragment() {
        super.hideFragment();
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId != R.id.menu_archive) {
                return super.onOptionsItemSelected(item);
            }
            openDatePicker();
            return true;
        }
        getActivity().finish();
        return true;
    }

    /**
     * The tag given here is the one the picker later looks up in the activity's fragment manager
     * to find its listener, so this fragment has to be registered there under that tag. A null
     * archive date makes the picker open on today.
     */
    private void openDatePicker() {
        ArchiveDatePickerFragment.newInstance(archiveDate).showPicker(getActivity().getSupportFragmentManager(), "FenlaTroFragment");
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();

        presenter2.restoreDatePicker(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = ContentListFragmentBinding.bind(view);

        presenter2.attachView(this);
        pagingController.setListener(this);

        // Only tablets rebuild the grid on a configuration change.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        setupRecyclerView();

        adapter.register();
    }


    /**
     * Called after every showIssues; addIssues does not call it.
     */
    public void updateNoContentVisibility() {
        if (adapter.getItemCount() == 0) {
            // Show no content layout
            noContentHelper.setNoContent("NOCONTENT_TYPE_FENLATRO", binding.noContentLayout.contentLayout);
            binding.noContentLayout.contentLayout.setVisibility(View.VISIBLE);
        } else {
            // Remove no content layout
            binding.noContentLayout.contentLayout.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------------

    private void setupRecyclerView() {

        computeColumnCount();

        GridLayoutManager layoutManager;

        if (featureFlags.isFenlatroHighlightFirstRow()) {

            layoutManager = new GridLayoutManager(getActivity(), columnCount);

            // the first item spans two columns
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Example: with three columns, position 0 takes 2 spans and every other position
                // 1; with one column all take 1.
                @Override
                public int getSpanSize(int position) {
                    // Limited to the column count, which may be one.
                    return position == 0 ? Math.min(2, columnCount) : 1;
                }
            });

        } else {

            layoutManager = new GridLayoutManager(getActivity(), columnCount);

        }


        binding.recyclerView.setLayoutManager(layoutManager);
        // Content changes do not alter the RecyclerView's own size.
        binding.recyclerView.setHasFixedSize(true);

        binding.recyclerView.setAdapter(adapter);

        int spacing = (int) getResources().getDimension(R.dimen.issues_gridview_padding);
        // The decoration gets the same column count and highlight flag as the layout manager, so
        // spacing matches the spans.
        boolean includeEdge = true;

        // remove the decoration of a previous setup, e.g. after a rotation
        if (spacingDecoration != null) {
            binding.recyclerView.removeItemDecoration(spacingDecoration);
        }
        spacingDecoration = new SpacingItemDecoration(columnCount, spacing, includeEdge, featureFlags.isFenlatroHighlightFirstRow());
        binding.recyclerView.addItemDecoration(spacingDecoration);

        // Infinite scrolling, loads the next page 4 items before the end
        j7.a_2 builder = i7.a_2.a(binding.recyclerView, pagingController);
        builder.c(4);
        builder.d();

        // A pull refresh keeps the archive date; only cancelling the picker clears it.
        binding.swiperefresh.setOnRefreshListener(() -> {
            loadIssues(true);
            showMaintenanceDialog();
        });

        // Opens only when both the argument and the feature flag allow it.
        if (openDatePicker && featureFlags.isShowDatepickerInFenlatroArchive()) {
            openDatePicker();

        }

    }

    /**
     * Uses the first element of getScreenSize as width, so a recomputation after rotation follows
     * the new width.
     */
    private void computeColumnCount() {
        // Calculate number of columns by assuming all columns have the same fixed width
        int fixedWidth = (int) getResources().getDimension(R.dimen.issues_gridview_fixed_width);
        int padding = (int) getResources().getDimension(R.dimen.issues_gridview_padding);
        int[] screenSize = noContentHelper.getScreenSize(getActivity());
        int screenWidth = screenSize[0];
        // Example: a width of 1080 with column width 300 and padding 10 gives 1080 / 320 = 3
        // columns. Integer division drops the remainder. A screen narrower than one column still
        // gets one column.
        int columnWidth = fixedWidth + 2 * padding;

        int columnCount = Math.max(1, screenWidth / columnWidth);
        this.columnCount = columnCount;
    }

    // ---------------------------------------------------------------------------------------------

    private void loadIssues(boolean isReload) {

        Logger2.debug("getIssues");

        // Take the first page on refresh
        Single<ShelfIssuesResponse> result = presenter2.fetchIssues(openedFromDashboard, rowConfigId, 0, pageSize, archiveDate);

        presenter2.subscribeIssues(result, 0, false, isReload);

    }

    // ---------------------------------------------------------------------------------------------


    @Override
    public void showMessage2(String what) {
        if (replacesMultishelf && what.equals(RxStringMessageBus.REGION_CHANGED_MESSAGE)) {

            Logger2.debug("Regionchange -> refresh");
            loadIssues(false);

        }
    }

    @Override
    public void showIssues(ShelfIssuesResponse shelfIssuesResponse) {

        Logger2.debug("showIssues");

        adapter.bindIssues(this, shelfIssuesResponse.getIssueResponse());
        adapter.notifyDataSetChanged();

        if (pagingController != null) {
            pagingController.reset();
            pagingController.setHasNext(shelfIssuesResponse.getShelfPage().isHasNext());
            pagingController.completeLoad();

            // Posted so positions are read after the new items are laid out. If the last item is
            // already visible, no scroll will come, so the next page is requested directly.
            // Example: 15 items that all fit give a last visible position of 14, which equals 15 -
            // 1.
            binding.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Load the next page if the screen is not filled with items yet
                    GridLayoutManager layoutManager = (GridLayoutManager) binding.recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    Logger2.debug("isScreenFilledWithItems: firstVisiblePosition=%s, lastVisibleItemPosition=%s", firstVisibleItemPosition, lastVisibleItemPosition);

                    if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
                        // Does nothing once paging has ended, so a response without a next page
                        // stops here.
                        pagingController.a();
                    }
                }
            });
        }

        updateNoContentVisibility();
    }


    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {
            return "";
        }
    }

    // --------------------------------------------------------------------------------------------------------------------

    @Override
    public void onArchiveDateSet(String archiveDate) {
        Logger2.debug("onArchiveDateSet %s", archiveDate);

        this.archiveDate = archiveDate;

        Single<ShelfIssuesResponse> result = presenter2.fetchIssues(openedFromDashboard, rowConfigId, 0, pageSize, archiveDate);

        presenter2.subscribeIssues(result, 0, false, false);
    }

    @Override
    public void onDatePickerCancelled() {

        archiveDate = null;

        loadIssues(true);
    }

    @Override
    public void onIssueClick(IssueResponse issueResponse) {
        onIssueSelected(issueResponse, true);
    }


    // --------------------------------------------------------------------------------------------------------------------

    @Override
    public void onMaintenanceHidden() {
        // load issues if maintenance is over to update fenlatro content
        loadIssues(false);

    }

    /**
     * Called on fenlatro scroll
     */
    @Override
    public void loadPage(int pageNumber) {
        Logger2.debug("loadMore, page=%s", pageNumber);

        Single<ShelfIssuesResponse> result = presenter2.fetchIssues(openedFromDashboard, rowConfigId, pageNumber, pageSize, archiveDate);

        presenter2.subscribeIssues(result, pageNumber, true, false);
    }


    @Override
    public void addIssues(ShelfIssuesResponse additionalIssuesResponse, int pageNumber) {
        Logger2.debug("addIssues, page=%s", pageNumber);

        adapter.addIssues(additionalIssuesResponse.getIssueResponse());

        if (pagingController != null) {
            pagingController.nextPage();
            pagingController.setLoading(false);
            pagingController.setHasNext(additionalIssuesResponse.getShelfPage().isHasNext());
            pagingController.completeLoad();
        }
        // Notified once the paging state is set, which decides whether the loading row stays.
        // Example: page 1 with page size 15 gives start position 16.
        adapter.notifyItemRangeInserted((pageNumber * pageSize) + 1, additionalIssuesResponse.getIssueResponse().size());
    }

    @Override
    public void onIssueDownload(IssueResponse issueResponse) {
        debugLog.send(issueResponse);
        DebugInfoScreenActivity.start(getContext(), issueResponse.getIssueId(), issueResponse.isReadable(), true);
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger2.info("onConfigurationChanged");

        if (isTablet) {
            setupRecyclerView();
        }
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().inject(this);

        // Use this element in a fragment to set an own toolbar menu
        setHasOptionsMenu(true);

        pagingController = new PagingController();
        pagingController.setListener(this);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_fenlatro, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        presenter2.updateArchiveMenuItem(menu.findItem(R.id.menu_archive));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        adapter.unregister();

        presenter2.detachView();
        pagingController.setListener(null);

        binding = null;
    }
}
