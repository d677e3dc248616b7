/*
 * Shows the bookmark list in a RecyclerView, opens or fetches the issue behind a tapped bookmark,
 * and runs a multi-select edit mode for deleting bookmarks. The selection lives in a
 * SparseBooleanArray keyed by adapter position; the adapter learns of changes through SELECTED and
 * UNSELECTED payloads, and BookmarkActionModeCallback sets the action bar title and delete button
 * from the selection count. Loading goes through startSync: when the conditions hold it registers
 * this fragment as the BookmarkSync listener and starts a server sync, otherwise the presenter
 * loads the local list. Sync results arrive in the listener callbacks, which detach the listener
 * again. Entering edit mode hides the tab bar, locks the drawer and disables parent paging, and
 * clearActionMode undoes all three.
 */
package app.bookmarks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.tabs.TabLayout;

import app.base.BaseFragment;
import app.bus2.RxIssueResponseBus;
import common.Constants;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.databinding.BookmarksBinding;
import app.issue.IssueLoader;
import app.issue.IssueOpenMetaData;
import app.issue.IssueOpener;
import app.zenvano.ZenvaNoFragment;
import app.network4.BookmarkSync;
import app.personal.PersonalFragment;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.DeviceHelper;
import app.util.DeviceUtils;
import app.util.ToastUtils;
import app.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The fragment for the "Bookmarks" tab. */
public class BookmarksFragment extends BaseFragment implements BookmarksView, BookmarkSelectionListener, BookmarkSync.Listener {

    private TabLayout tabLayout;
    private boolean isTablet;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Set by calculateContentPadding and read by the item decoration for every row offset.
     */
    int contentPaddingTop;

    int contentPaddingLeft;
    RxIssueResponseBus bookmarkEvents;
    IssueOpener navigator;
    /**
     * Also rewritten by the decoration on each offset pass: 0 in edit mode, otherwise equal to
     * contentPaddingLeft.
     */
    int contentPaddingRight;
    BookmarkAdapter adapter;
    StatisticsTracker analytics;
    IssueLoader issueLoader;
    int contentPaddingStart;
    LoginHelper accountInfo;
    ViewHelper displayHelper;
    DeviceHelper articleHelper;
    AppPreferences session;
    BookmarkSync syncManager;
    BookmarkActionModeCallback actionModeCallback;
    /**
     * Adapter positions of selected rows; unselecting deletes the key, so size() is the selected
     * count.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Flipped only by toggleAllSelection, so single toggles do not change what the next select-all
     * press does.
     */
    private boolean allSelected;
    BookmarksPresenter presenter;
    /**
     * Non-null while edit mode runs; isInEditMode and the decoration read it.
     */
    private ActionMode actionMode;
    AppConfig bookmarkStore;
    BookmarksBinding binding;

    /**
     * Top padding is always the card padding. On tablets the side padding centers the list in a
     * fixed content width: a screen width of 1200 and a content width of 800 give (1200 - 800) / 2
     * = 200 on each side. Phones use the card padding on each side.
     */
    private void calculateContentPadding() {

        int widthInDp = displayHelper.getScreenSize(getActivity())[0];
        int maxTabletWidth = (int) getResources().getDimension(R.dimen.bookmarks_tablet_content_width);
        int cardviewPadding = (int) getResources().getDimension(R.dimen.cardview_padding);

        contentPaddingTop = cardviewPadding;

        if (isTablet) {
            int leftPadding = (widthInDp - maxTabletWidth) / 2;
            contentPaddingStart = leftPadding;
            contentPaddingLeft = leftPadding;
            contentPaddingRight = leftPadding;
        } else {
            contentPaddingStart = cardviewPadding;
            contentPaddingLeft  = cardviewPadding;
            contentPaddingRight = cardviewPadding;
        }

        gc.a_2.d("calculateContentPadding: mScreenWidth=%s, tabletWidth=%s, mLeftPadding=%s, mRightPadding=%s", widthInDp, maxTabletWidth, contentPaddingStart, contentPaddingRight);
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static BookmarksFragment newInstance() {
        BookmarksFragment fragment = new BookmarksFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bookmarks;
    }

    @Override
    protected void onViewReady() {
        getArguments();
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * The presenter is attached first so its results reach this view; the selection state starts
     * empty each time the view is created.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.attachView(this);
        presenter.subscribeToBus();

        isTablet = getResources().getBoolean(R.bool.isTablet);
        // The tab bar belongs to the activity; it is hidden during edit mode and shown again by
        // clearActionMode.
        tabLayout = getActivity().findViewById(R.id.tabLayout_personal);

        selectedItems = new SparseBooleanArray();
        allSelected = false;

        setupRecyclerView();
    }

    /**
     * Runs at view creation and again on tablet configuration changes, so the previous decoration
     * is removed before a new one is added; otherwise the offsets would stack.
     */
    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setHasFixedSize(true);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        if (itemDecoration != null) {
            binding.recyclerView.removeItemDecoration(itemDecoration);
        }

        // The padding must be computed before the decoration reads it.
        calculateContentPadding();

        // the first item is offset by the toolbar height, the last one gets extra bottom space
        itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                int position = parent.getChildAdapterPosition(view);
                final int itemCount = state.getItemCount();

                // Editing drops the right padding, and leaving edit mode restores it from the left
                // padding.
                if (isInEditMode()) {
                    contentPaddingRight = 0;
                } else {
                    contentPaddingRight = contentPaddingLeft;
                }

                // With 5 rows, position 4 gets a bottom offset of twice the top padding. A lone
                // item has position 0, so it gets the toolbar offset but not the extra bottom
                // space of the last-item branch.
                if (position == 0) {
                    outRect.set(contentPaddingStart, displayHelper.getActionBarHeight() + contentPaddingTop, contentPaddingRight, 0);
                } else if (position == itemCount - 1) {
                    outRect.set(contentPaddingStart, contentPaddingTop, contentPaddingRight, contentPaddingTop * 2);
                } else {
                    outRect.set(contentPaddingStart, contentPaddingTop, contentPaddingRight, 0);
                }
            }
        };

        binding.recyclerView.addItemDecoration(itemDecoration);

        // 2 × 64 dp converted to pixels: at density 2.0 that is 256, the end position of the
        // refresh spinner.
        int offsetPixels = (int) (2 * 64 * getResources().getDisplayMetrics().density);
        binding.swipetorefresh.setProgressViewEndTarget(true, offsetPixels);
        binding.swipetorefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull counts as a user refresh and is passed on as onPullToRefresh true.
                startSync(true);
            }
        });
    }

    @Override
    public boolean isInEditMode() {
        return actionMode != null;
    }

    /**
     * Flips one position and notifies only that row, with a payload. The first selection starts
     * edit mode: with nothing selected, tapping position 3 stores key 3 and calls
     * startActionMode(1). Later taps only update the title.
     */
    private void toggleSelection(int position) {

        gc.a_2.d("toggleSelection position=%s", position);

        if (!selectedItems.get(position)) {
            selectedItems.put(position, true);
            adapter.notifyItemChanged(position, Constants.SELECTED);
        } else {
            selectedItems.delete(position);
            adapter.notifyItemChanged(position, Constants.UNSELECTED);
        }

        if (actionMode == null) {
            startActionMode(selectedItems.size());
        } else {
            actionModeCallback.updateTitle(selectedItems.size());
        }
    }

    /**
     * Order matters here. startSupportActionMode runs the callback's onCreateActionMode, and the
     * full notify rebinds every row so each can reflect edit mode. setFragment must come before
     * updateTitle, because a non-zero count makes the callback read the fragment. The casts need a
     * MainActivity host and a PersonalFragment parent.
     */
    private void startActionMode(int size) {

        gc.a_2.d("startActionMode size=%s", size);

        tabLayout.setVisibility(View.GONE);
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        adapter.notifyDataSetChanged();
        actionModeCallback.setFragment(this);
        actionModeCallback.updateTitle(size);

        ((MainActivity) getActivity()).setDrawerLocked(true);
        ((PersonalFragment) getParentFragment()).setPagingEnabled(false);
    }

    /**
     * Swaps in the new list, rebinds everything, and shows or hides the empty view.
     */
    @Override
    public void showBookmarks(List<Bookmark> bookmarks) {
        adapter.setBookmarks(bookmarks);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onBookmarkClicked(Bookmark bookmark) {

        // A bookmark that is not readable needs its issue fetched first, which needs a connection;
        // readable ones open straight away at their news item.
        if (!bookmark.isReadable()) {
            if (!hasInternet) {
                // cannot fetch the issue if there is no connection
                ToastUtils.showToast(getActivity(), R.string.bookmarks_offlineinfo_click);
            } else {
                // fetch the issue
                presenter.fetchIssue(bookmark.getIssueId(), bookmark);
            }
        } else {
            IssueOpenMetaData issueOpenMetaData = new IssueOpenMetaData(false, bookmark.getNewsItemId(), null, null);
            issueLoader.loadIssue(bookmark.getIssueId(), issueOpenMetaData, navigator, null);
        }
    }

    @Override
    public void onItemSelected(int position) {
        toggleSelection(position);
    }

    @Override
    public boolean isItemSelected(int position) {
        return selectedItems.get(position);
    }

    @Override
    public void toggleItemSelection(int position) {
        toggleSelection(position);
    }

    /**
     * The listener is detached first, and startSync attaches it again before the next sync. If
     * DeviceUtils.isEmpty reports the list empty, the adapter keeps its current items and only the
     * empty view is refreshed.
     */
    @Override
    public void onBookmarksSynced(List<Bookmark> bookmarks) {

        gc.a_2.d("BookmarkSync -> * onSyncFinished");

        syncManager.setListener(null);
        hideProgress();
        showRefreshing();

        if (DeviceUtils.isEmpty(bookmarks)) {
            updateEmptyView();
        } else {
            showBookmarks(bookmarks);
        }
    }

    /**
     * Detaches the listener too and leaves the current list on screen.
     */
    @Override
    public void onSyncFailed() {

        showRefreshing();
        syncManager.setListener(null);
        ToastUtils.showTextToast(getActivity(), getString(R.string.bookmarks_sync_notification_failure));
    }

    /**
     * Starts another sync through startSync with onPullToRefresh false.
     */
    @Override
    public void onSyncFinished() {
        startSync(false);
    }

    /**
     * Loads the local list, with onPullToRefresh false.
     */
    @Override
    public void onNoSyncNeeded() {
        showRefreshing();
        presenter.loadLocalBookmarks(false);
    }

    /**
     * Collects the selected rows before asking, grouping news item ids by issue. Positions 0 and 2
     * from issue A and position 1 from issue B give the flat list [n0, n1, n2] and the map {A:
     * [n0, n2], B: [n1]}.
     */
    public void deleteSelectedBookmarks() {

        gc.a_2.d("deleteSelectedBookmarks");

        // get list of bookmarks selected
        List<String> newsItemIdsToDelete = new ArrayList<>();
        final HashMap<String, List<String>> newsItemIdsByIssue = new HashMap<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);

            String issueId  = adapter.getBookmark(key).getIssueId();
            String newsItem = adapter.getBookmark(key).getNewsItemId();
            newsItemIdsToDelete.add(newsItem);
            if (!newsItemIdsByIssue.containsKey(issueId)) {
                List<String> list = new ArrayList<>();
                list.add(newsItem);
                newsItemIdsByIssue.put(issueId, list);
            } else {
                newsItemIdsByIssue.get(issueId).add(newsItem);
            }
        }

        new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(getString(R.string.bookmarks_delete_dialog_text))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The presenter gets the per-issue map, while the adapter gets the flat
                        // list.
                        presenter.deleteBookmarks(newsItemIdsByIssue);

                        dialog.dismiss();
                        // clear the action mode and reset the selection without notifying the adapter
                        clearActionMode(false);
                        // removeBookmarks notifies each row itself, which is why clearActionMode
                        // skipped the full notify; the empty view is checked after the rows are
                        // gone.
                        adapter.removeBookmarks(newsItemIdsToDelete);
                        updateEmptyView();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel keeps the selection and edit mode as they were.
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onIssueLoaded(IssueResponse response, Bookmark bookmark) {

        // Posts the response on the bus before the bottom sheet for the bookmark is shown.
        bookmarkEvents.post(response);

        ZenvaNoFragment bottomSheetFragment = ZenvaNoFragment.newInstance(ZenvaNoFragment.Caller.BOOKMARK,
                bookmark.getNewsItemName(), null, bookmark.getNewsItemId(), -1);
        bottomSheetFragment.showSheet(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onIssueReadable(String issueId) {
        // Marks every bookmark of that issue readable, so the next tap opens it directly.
        adapter.markBookmarksReadable(issueId);
    }

    public void updateEmptyView() {
        // Uses the adapter's count, so it must run after the list is replaced or rows are removed.
        if (adapter.getItemCount() == 0) {
            displayHelper.setNoContent("NOCONTENT_TYPE_BOOKMARK", binding.noContentLayout.contentLayout);
            binding.noContentLayout.contentLayout.setVisibility(View.VISIBLE);
        } else {
            binding.noContentLayout.contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRefreshing() {

        // Stops the refresh spinner if it is running; binding is null after onDestroyView, so a
        // late call does nothing.
        if (binding != null && binding.swipetorefresh.isRefreshing()) {
            binding.swipetorefresh.setRefreshing(false);
        }
    }

    public void onHidden() {
        gc.a_2.h("## onHide %s", getClass().getSimpleName());
        // Leaving the tab ends edit mode without a full rebind.
        clearActionMode(false);
    }

    public void onShown() {
        gc.a_2.h("## isShown %s (id=%s)", getClass().getSimpleName(), System.identityHashCode(this));
        analytics.trackEventWithActivity(StatisticEvent2.OpenBookmarks, getActivity());
        // Each time the tab is shown, the open is tracked and a sync or a local load runs.
        startSync(false);
    }

    /**
     * Works whether or not edit mode is active: tabs, drawer and paging are restored and the
     * selection is cleared in every case. Passing notifyAdapter false suits callers that update
     * the rows themselves.
     */
    public void clearActionMode(boolean notifyAdapter) {
        gc.a_2.d("setNullToActionMode");
        tabLayout.setVisibility(View.VISIBLE);
        if (actionMode != null) {
            // finish() ends the mode on screen, and the field is then nulled so isInEditMode turns
            // false.
            actionMode.finish();
            actionMode = null;
        }
        if (actionModeCallback != null) {
            actionModeCallback.setFragment(null);
        }
        resetSelection();
        allSelected = false;
        if (notifyAdapter) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();

        ((MainActivity) getActivity()).setDrawerLocked(false);
        ((PersonalFragment) getParentFragment()).setPagingEnabled(true);
    }

    /**
     * Syncs the bookmarks with the server if the network is available and the sync is set up,
     * otherwise loads the local bookmarks list.
     */
    public void startSync(boolean onPullToRefresh) {

        // Sync needs all four conditions: network, sync enabled by the user, a non-empty bookmarks
        // list id and a stored username. If any one is missing, the local list loads instead.
        if (! (isNetworkAvailable() &&
                session.isBookmarksSyncEnabledByUser() &&
                !session.getBookmarksListId().equals("") &&
                !TextUtils.isEmpty(accountInfo.getStoredUsername())) ) {

            gc.a_2.d("#Bookmark-Sync: no network available or sync not enabled");
            presenter.loadLocalBookmarks(onPullToRefresh);
            return;
        }
        // Set just before starting, so results come back here. It is cleared in onBookmarksSynced and
        // onSyncFailed.
        syncManager.setListener(this);

        syncManager.startBookmarkSync();
    }

    /**
     * Only the tablet padding depends on screen width, so only tablets rebuild the list setup.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gc.a_2.h("onConfigurationChanged");

        if (isTablet) {
            setupRecyclerView();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the dependency fields before onCreateView and onViewCreated use them.
        getComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items so the bookmarks menu is not added on top of them.
        menu.clear();
        inflater.inflate(R.menu.menu_bookmarks, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BookmarksBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the presenter and the sync listener stops results from reaching a view whose
        // binding is gone.
        presenter.detachView();
        syncManager.setListener(null);
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sync:
                startSync(true);
                return true;
            case R.id.menu_test_getchangetime:
                syncManager.fetchBookmarksChangeTime();
                return true;
            case R.id.menu_test_register:
                String storedUsername = accountInfo.getStoredUsername();
                syncManager.registerBookmarkDevice(storedUsername);
                return true;

            case R.id.menu_test_unregister:
                syncManager.unregisterBookmarkDevice(accountInfo.getStoredUsername());
                return true;
            case R.id.menu_edit_bookmarks:
                // Edit mode started from the menu begins with zero selected, which gives a blank
                // title and a disabled delete item.
                startActionMode(0);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The sync item and the three test items show only in a development build or with
        // developer mode on.
        if (APAWlApp.isMpsDevVersion() || session.isDeveloperMode()) {
            displayHelper.setMenuItemVisible(menu.findItem(R.id.menu_sync), true);
            displayHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_getchangetime), true);
            displayHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_register), true);
            displayHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_unregister), true);
        } else {
            displayHelper.setMenuItemVisible(menu.findItem(R.id.menu_sync), false);
            displayHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_getchangetime), false);
            displayHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_register), false);
            displayHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_unregister), false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    public void toggleAllSelection() {

        gc.a_2.d("toggleAllSelection");

        // With 5 rows, selecting all stores keys 0 to 4 and the title shows 5; the next press
        // clears them and shows a blank title. A fresh array is used first, so stale keys beyond
        // the row count are dropped.
        if (!allSelected) {
            allSelected = true;
            resetSelection();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                selectedItems.put(i, true);
            }
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), Constants.SELECTED);
        } else {
            allSelected = false;
            resetSelection();
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), Constants.UNSELECTED);
        }
        actionModeCallback.updateTitle(selectedItems.size());
    }

    /**
     * Replaces the array without notifying the adapter; callers refresh the rows themselves.
     */
    public void resetSelection() {
        selectedItems = new SparseBooleanArray();
    }
}
