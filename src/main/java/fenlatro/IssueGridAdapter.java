/*
 * Grid adapter for issue tiles that adds construction, list binding and fixed-width cell creation
 * to IssueAdapter. The constructor stores its eleven collaborators in inherited fields whose names
 * differ from the parameter names, and starts with an empty list. bindIssues swaps in the given
 * list and listener and then calls subscribeBuses. Cells are sized from the same fixed-width
 * dimension the fragment uses for its column count.
 */
package fenlatro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.RxProgressBus;
import app.bus2.ModelStore;
import app.bus2.RxSetIssueActiveStatusBus;
import app.bus2.RxStringMessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.main.IssueAdapter;
import app.main.IssueListener;
import app.ui.multishelf.IssueViewHolder;
import app.util.DateFormatter;
import app.util.DeviceHelper;

import download.DownloadJob;

import java.util.ArrayList;
import java.util.List;

public class IssueGridAdapter extends IssueAdapter {

    public IssueGridAdapter(RxProgressBus imageLoader,
          RxStringMessageBus regionSettings,
          RxSetIssueActiveStatusBus config,
          ModelStore shelfRouter,
          IssueReadableBus pageInfo,
          IssueCenterSpinnerBus viewHolderFactory,
          DownloadJob debugLog,
          DateFormatter issueRepository,
          DeviceHelper stateStore,
          AppPreferences cacheTimer,
          AppConfig featureFlags
    ) {

        super();

        this.progressBus = imageLoader;
        this.refresher = regionSettings;
        this.activeStatusBus = config;
        this.deletedBus = shelfRouter;
        this.readableBus = pageInfo;
        this.spinnerBus = viewHolderFactory;
        this.downloadManager = debugLog;
        this.dataStore = issueRepository;
        this.preferences = stateStore;
        this.issueCache = cacheTimer;
        this.networkClient = featureFlags;

        // Starts empty so the adapter has a list before the first bindIssues.
        this.issues = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, not a copy, and calls subscribeBuses again on every
     * call.
     */
    public void bindIssues(IssueListener listener, List<IssueResponse> issues) {
        this.listener = listener;
        this.issues = issues;

        subscribeBuses();
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_issue_fixedwidth, parent, false);

        // Same dimension FenlaTroFragment uses to compute the column count, so items fit the
        // columns.
        int fixedWidth = (int) parent.getResources().getDimension(R.dimen.issues_gridview_fixed_width);
        int layoutHeight = -1; // The slot default height
        IssueViewHolder.SizeMode sizemode = IssueViewHolder.SizeMode.FIXED_WIDTH;

        // In hero mode the height is the fixed row height divided by a float resource; the width
        // stays the shared fixed width.
        if (networkClient.isFenlatroHighlightFirstRow()) {
            // For having a bigger first row

            sizemode = IssueViewHolder.SizeMode.FIXED_WIDTH_HERO;
            float fixedItemHeight = parent.getResources().getDimension(R.dimen.multishelf_recyclerview_fixed_height);
            // Example: height 300 and divisor 1.5 give 200, and a result such as 200.7 becomes 200
            // through the int cast.
            float newFixedItemHeight = fixedItemHeight / ResourcesCompat.getFloat(parent.getResources(), R.dimen.multishelf_fixedissueheight_divisor);
            layoutHeight = (int) newFixedItemHeight;
        }

        return new IssueViewHolder(view, this, sizemode, fixedWidth, layoutHeight);
    }
}
