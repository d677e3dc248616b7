/*
 * Shows the issues of one multishelf row as a horizontal list, building on IssueAdapter for
 * binding and bus wiring. The row adapter makes one instance per row view holder and, on each
 * bind, hands it that row's issue list and row index through setIssuesAt. The row index decides
 * item size: with the first-row highlight flag on, every issue in row 0 uses the hero size mode
 * and all other rows use the plain fixed height.
 */
package app.ui.multishelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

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

import app.util.DateFormatter;
import app.util.DeviceHelper;

import download.DownloadJob;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the individual row of issues
 */
public class MultishelfIssueAdapter extends IssueAdapter {

    /**
     * Index of the owning row in the outer list, not of an issue. It stays NO_POSITION until
     * setIssuesAt runs, and since it is only compared with 0, that value never picks the hero
     * layout.
     */
    public int position = RecyclerView.NO_POSITION;


    public MultishelfIssueAdapter(RxProgressBus pdfManager, RxStringMessageBus preferences, RxSetIssueActiveStatusBus tracker, ModelStore imageLoader, IssueReadableBus downloadManager, IssueCenterSpinnerBus dataStore, DownloadJob preferencesStore, DateFormatter textSizer, DeviceHelper issueCache, AppPreferences layoutHelper, AppConfig appConfig) {
        this.progressBus = pdfManager;
        this.refresher = preferences;
        this.activeStatusBus = tracker;
        this.downloadManager = preferencesStore;
        this.dataStore = textSizer;
        this.issues = new ArrayList<>();
        this.preferences = issueCache;
        this.issueCache = layoutHelper;
        this.deletedBus = imageLoader;
        this.readableBus = downloadManager;
        this.networkClient = appConfig;
        this.spinnerBus = dataStore;
    }


    public void setIssues(IssueListener listener, List<IssueResponse> issues) {
        this.listener = listener;
        this.issues = issues;
        subscribeBuses();
    }

    public void setIssuesAt(IssueListener listener, List<IssueResponse> issues, int position) {
        // Set before setIssues so the row index is already current for the bind that follows.
        this.position = position;
        setIssues(listener, issues);
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_issue_fixedheight, parent, false);
        IssueViewHolder.SizeMode sizeMode = IssueViewHolder.SizeMode.FIXED_HEIGHT;
        if(networkClient.isMultishelfHighlightFirstRow()) {
            // special-layout for hero item in first row
            if(position == 0) {
                sizeMode = IssueViewHolder.SizeMode.FIXED_HEIGHT_HERO;
            }
        }

        float baseRecyclerHeight = parent.getResources().getDimension(R.dimen.multishelf_recyclerview_fixed_height);
        // Each issue takes the carousel height divided by the divisor resource, e.g. 300px / 1.5 =
        // 200px.
        int issueHeight = (int) (baseRecyclerHeight / ResourcesCompat.getFloat(parent.getResources(), R.dimen.multishelf_fixedissueheight_divisor));

        return new IssueViewHolder(view, this, sizeMode, -1, issueHeight);
    }

    @Override
    public void onBindViewHolder(IssueViewHolder holder, int position) {
        // Checked again on each bind because a reused row holder can move this adapter to another
        // row after its issue holders were made. this.position is the row index, while the
        // position parameter is the issue's index within the row. With the flag off, the mode set
        // at creation stays.
        if(networkClient.isMultishelfHighlightFirstRow()) {
            // special-layout for hero item in first row
            if (this.position == 0) {
                holder.setSizeMode(IssueViewHolder.SizeMode.FIXED_HEIGHT_HERO);
            } else {
                holder.setSizeMode(IssueViewHolder.SizeMode.FIXED_HEIGHT);
            }
        }
        super.onBindViewHolder(holder, position);
    }
}
