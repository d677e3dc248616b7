/*
 * Shows the user's stored issues as a grid and lets them be selected and deleted in an action
 * mode. Issues come from ZalnoLorPresenter through onIssuesLoaded into ZalnoLorAdapter; taps and
 * long taps come back through SelectionListener, toggle positions in selectedItems, and open or
 * update the action mode via ZalnoLorActionModeCallback. Selection is keyed by adapter position,
 * and deleteSelectedIssues maps those positions to issue IDs through adapter.getIssue. While the
 * mode is open the tab bar is hidden, the drawer locked and the parent's paging disabled;
 * clearActionMode undoes all three.
 */
package app.zalnolor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.tabs.TabLayout;

import app.bus2.RxIssueResponseBus;
import app.bus2.RxStringMessageBus;
import common.Constants;
import app.config.AppConfig;
import app.databinding.ZalnoLorFragmentBinding;
import app.main.MainBaseFragment;
import app.personal.PersonalFragment;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.DeviceHelper;
import app.util.UrlHelper;
import app.util.ViewHelper;
import app.widget.GridSpacingDecoration;
import download.DownloadJob;

import java.util.ArrayList;
import java.util.List;

/**
 * ZalnoLorFragment is shown inside PersonalFragment.
 * <p>
 * It sets up a recyclerView and displays the issues in a grid layout.
 */
public class ZalnoLorFragment extends MainBaseFragment implements ZalnoLorView, SelectionListener {

    /**
     * Fields without private are written from outside by ZalnoLorFragmentInjector during the
     * inject call in onCreate.
     */
    ZalnoLorPresenter presenter;

    ZalnoLorAdapter adapter;

    ZalnoLorActionModeCallback actionModeCallback;

    AppConfig networkHelper;

    UrlHelper broadcaster;

    DownloadJob selectionTracker;

    RxIssueResponseBus issueLogger;

    StatisticsTracker navigator;

    ViewHelper preferences;
    
    DeviceHelper repository;

    RxStringMessageBus analytics;

    private boolean isTablet;
    /**
     * Copied from the BUNDLE_START_ACTIONMODE argument in onViewReady and read in onIssuesLoaded.
     */
    private boolean startActionMode = false;

    private int columnCount;
    /**
     * Tracks whether the last toggleAllSelection selected everything; single taps do not change
     * it, and clearActionMode resets it to false.
     */
    private boolean allSelected;
    
    /**
     * Non-null exactly while the contextual action mode is open; isInEditMode and toggleSelection
     * depend on it.
     */
    private ActionMode actionMode;
    /**
     * Selected adapter positions, created in onViewCreated and replaced with a new array by
     * resetSelection; absent keys read as false.
     */
    private SparseBooleanArray selectedItems;

    private TabLayout tabLayout;
    
    ZalnoLorFragmentBinding binding;
    /**
     * Kept so setupRecyclerView can remove the old decoration before adding a new one, which keeps
     * spacing from stacking.
     */
    private GridSpacingDecoration itemDecoration;

    /**
     * Creates a new ZalnoLorFragment with the startActionMode parameter.
     * If startActionMode is true, the issues will be displayed in action mode
     * @param startActionMode true or false
     * @return the fragment
     */
    public static ZalnoLorFragment newInstance(boolean startActionMode) {
        // The flag travels in the arguments bundle, which the framework keeps when it recreates
        // the fragment.
        ZalnoLorFragment f = new ZalnoLorFragment();
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_START_ACTIONMODE", startActionMode);
        f.setArguments(args);

        return f;
    }

    /**
     * Toggle an item in selection list
     * @param position of the item
     */
    private void toggleSelection(int position) {
        gc.a_2.d("toggleSelection position=%s", position);

        // For example, tapping position 4 with nothing selected stores 4, rebinds that item with
        // the SELECTED payload and, since no mode is open, starts one with a count of 1; tapping 4
        // again deletes the key and updates the title to the new count.
        if (!selectedItems.get(position)) {
            selectedItems.put(position, true);
            adapter.notifyItemChanged(position, Constants.SELECTED);
        } else {
            selectedItems.delete(position);
            adapter.notifyItemChanged(position, Constants.DESELECTED);
        }

        // The first selection opens the mode; later ones only refresh its title and the delete
        // item's state.
        if (actionMode == null)
            startActionMode(selectedItems.size());
        else
            actionModeCallback.updateSelectionTitle(selectedItems.size());
    }

    @Override
    public void onIssueLongClick(int position) {
        gc.a_2.d("onIssueLongClick: %s", position);
        toggleSelection(position);
    }

    /**
     * Used to start the action mode with the current selection
     * @param size the number of items in action mode
     */
    private void startActionMode(int size) {
        gc.a_2.d("startActionMode size=%s", size);

        tabLayout.setVisibility(View.GONE);
        // startSupportActionMode runs the callback's onCreateActionMode before returning, which
        // gives it the ActionMode and Menu that updateSelectionTitle below needs.
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        // Rebinds every item after actionMode is set, so the items see isInEditMode() as true.
        adapter.notifyDataSetChanged();
        // Must precede updateSelectionTitle, which reads the fragment's activity for any count
        // above zero.
        actionModeCallback.setFragment(this);
        actionModeCallback.updateSelectionTitle(size);

        ((MainActivity) getActivity()).setDrawerLocked(true);
        ((PersonalFragment) getParentFragment()).setPagingEnabled(false);
    }

    @Override
    public void hideRefreshIndicator() {
        if (binding.swipeToRefresh != null && binding.swipeToRefresh.isRefreshing())
            binding.swipeToRefresh.setRefreshing(false);
    }

    @Override
    public void onIssueDownload(IssueResponse issue) {
        issueLogger.send(issue);
        DebugInfoScreenActivity.start(getContext(), issue.getIssueId(), issue.isReadable(), false);
    }

    @Override
    public void onIssueClick(IssueResponse issue) {
        onIssueSelected(issue, false);
    }

    @Override
    public void onSelectClick(int position) {
        gc.a_2.d("onSelectClick: %s", position);
        toggleSelection(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gc.a_2.h("onConfigurationChanged");

        // every issue item (with padding) needs some space to be displayed in recyclerview
        // so calculate the count depending on screen width and itemsize (defined in dimens)
        setupRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onViewCreated uses presenter and adapter.
        getComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_zalnolor, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ZalnoLorFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter and adapter are released before the binding is dropped. The adapter
        // registers again in onViewCreated.
        presenter.detachView();
        adapter.unregister();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit_myisses) {
            // Opens the mode with nothing selected, so the title is empty and delete starts
            // disabled.
            startActionMode(0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupRecyclerView();
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached and the adapter registered before loadIssues, so that
        // onIssuesLoaded can reach this fragment.
        presenter.attachView(this);
        adapter.register();
        presenter.loadIssues();

        isTablet = getResources().getBoolean(R.bool.isTablet);
        tabLayout = getActivity().findViewById(R.id.tabLayout_personal);

        selectedItems = new SparseBooleanArray();
        allSelected = false;
    }

    /**
     * Internal method to setup the recyclerView for the grid layout
     * Uses a GridLayoutManager with spaced items
     */
    private void setupRecyclerView() {
        updateColumnCount();

        // A new layout manager is built on each call so the span count follows the freshly
        // computed columnCount.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);

        if (itemDecoration != null) {
            binding.recyclerView.removeItemDecoration(itemDecoration);
        }

        itemDecoration = new GridSpacingDecoration(columnCount,
                (int) getResources().getDimension(R.dimen.issues_gridview_padding), preferences.getActionBarHeight());
        binding.recyclerView.addItemDecoration(itemDecoration);

        // A fixed 128 dp offset for the refresh spinner: for example, density 3.0 gives 3.0 × 2 ×
        // 64 = 384 px.
        int toolbarHeight = (int) (getResources().getDisplayMetrics().density * 2.0F * 64.0F);
        binding.swipeToRefresh.setProgressViewEndTarget(true, toolbarHeight);
        binding.swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh leaves edit mode first, then forces a new download.
                clearActionMode(false);
                refreshIssues(true);
            }
        });
    }

    private void updateColumnCount() {
        // Integer division of the first value from getScreenSize by the item width plus padding on
        // both sides: for example 1080 / (300 + 2 × 20) = 1080 / 340 = 3 columns, with the
        // remainder dropped.
        columnCount = (preferences.getScreenSize(getActivity())[0] / ((int) getResources().getDimension(R.dimen.issues_gridview_fixed_width) + (int) getResources().getDimension(R.dimen.issues_gridview_padding) * 2));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_zalnolor;
    }

    @Override
    protected String getSourceScreen() {
        return "MAIN_ZALNOLOR";
    }

    /**
     * Updates the adapter so the issue list will be correctly displayed, updates the emptyView
     * to display "no content" when the list is empty and starts the action mode if requested
     * @param zalnoLor the issues
     */
    @Override
    public void onIssuesLoaded(List<IssueResponse> zalnoLor) {
        // bindIssues swaps in this list and runs the adapter's bus subscriptions; the full rebind
        // then draws it.
        adapter.bindIssues(this, zalnoLor);
        adapter.notifyDataSetChanged();
        updateEmptyView();

        // When the fragment was created with startActionMode true, each load reopens the action
        // mode with nothing selected.
        if (startActionMode)
            startActionMode(0);
    }

    @Override
    public void showMaintenanceDialog() {
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * @return true if the action mode is active
     */
    @Override
    public boolean isInEditMode() {
        return actionMode != null;
    }

    @Override
    public boolean isSelected(int position) {
        // SparseBooleanArray.get returns false for positions never put, so unselected items need
        // no entry.
        return selectedItems.get(position);
    }

    /**
     * Reloads the issue data
     * @param forceDownload true or false
     */
    private void refreshIssues(boolean forceDownload) {
        presenter.reload(forceDownload);
    }

    /**
     * Shows the "no content" view when the list is empty, hides it otherwise
     */
    public void updateEmptyView() {
        // Checks the adapter's count rather than the loaded data, so it also reflects local
        // removals.
        if (adapter.getItemCount() == 0) {
            preferences.setNoContent("NOCONTENT_TYPE_ZALNOLOR", binding.noContent.contentLayout);
            binding.noContent.contentLayout.setVisibility(View.VISIBLE);
        } else
            binding.noContent.contentLayout.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation, then deletes every issue in selected items,
     * removes the deleted issues from the list and updates the empty view
     */
    public void deleteSelectedIssues() {
        gc.a_2.d("deleteSelectedIssues");
        // IDs are gathered before the dialog because the OK handler's clearActionMode(true)
        // replaces selectedItems before removeIssues runs.
        final List<String> issueIds = new ArrayList<>();

        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            final IssueResponse issue = adapter.getIssue(key);
            issueIds.add(issue.getIssueId());
        }

        new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(getString(R.string.zalnolor_delete_isses))
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The presenter deletes, the mode ends with refreshList true so
                                // the parent reloads bookmarks, and only then are the rows removed
                                // locally and the empty view updated.
                                presenter.deleteIssues(issueIds);
                                dialog.dismiss();
                                clearActionMode(true);
                                adapter.removeIssues(issueIds);
                                updateEmptyView();
                            }
                        }).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the selection and action mode stay as
                        // they were.
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void onViewReady() {
        startActionMode = getArguments().getBoolean("BUNDLE_START_ACTIONMODE", false);
    }

    /**
     * Called when this fragment is shown
     */
    public void onShown() {
        gc.a_2.h("## isShown %s (id=%s)", getClass().getSimpleName(), System.identityHashCode(this));
        // Each show logs OpenZalnoLor and reloads without forcing a download.
        navigator.trackEventWithActivity(StatisticEvent2.OpenZalnoLor, getActivity());
        setVisible(true);
        refreshIssues(false);
    }

    /**
     * Called when this fragment will be hidden
     */
    public void onHidden() {
        gc.a_2.h("## onHide %s", getClass().getSimpleName());
        setVisible(false);
        clearActionMode(false);
    }

    /**
     * Finishes the action mode, clears the selection and refreshes either the list
     * or the parent fragment
     * @param refreshList true or false
     */
    public void clearActionMode(boolean refreshList) {
        gc.a_2.d("setNullToActionMode");

        // These resets run even when no mode is open: tabs come back and the selection is emptied
        // either way.
        tabLayout.setVisibility(View.VISIBLE);
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }

        if (actionModeCallback != null)
            actionModeCallback.setFragment(null);

        resetSelection();
        allSelected = false;

        // With refreshList false only this list is redrawn; with true the parent PersonalFragment
        // reloads through refreshBookmarks instead.
        if (!refreshList) {
            adapter.notifyDataSetChanged();
        } else {
            PersonalFragment parent = (PersonalFragment) getParentFragment();
            parent.refreshBookmarks();
        }

        updateEmptyView();

        ((MainActivity) getActivity()).setDrawerLocked(false);
        ((PersonalFragment) getParentFragment()).setPagingEnabled(true);
    }

    /**
     * Clears the current selection
     */
    public void resetSelection() {
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Toggle all items
     */
    public void toggleAllSelection() {
        gc.a_2.d("toggleAllSelection");

        // For example, with 5 issues the first call puts keys 0 to 4 and the title shows 5; the
        // next call empties the selection, which clears the title and disables delete.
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
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), Constants.DESELECTED);
        }

        // Called in both branches, so the title and delete state always match the new selection
        // size.
        actionModeCallback.updateSelectionTitle(selectedItems.size());
    }
}
