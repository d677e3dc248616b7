/*
 * IssueAdapter variant for pager pages. It inflates the viewpager issue layout but, like the
 * fixed-height adapter, still builds each IssueViewHolder in FIXED_HEIGHT mode. The constructor
 * fills the inherited dependency fields and starts with an empty list. submitIssues or
 * submitIssuesRange later supplies the listener and the issues and subscribes to the buses. The
 * start and end positions are read when each holder is created, so a range set later does not
 * reach holders that already exist.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.util.DeviceHelper;
import app.util.DateFormatter;
import app.config.AppPreferences;
import app.config.AppConfig;
import app.bus2.RxStringMessageBus;
import app.bus2.RxSetIssueActiveStatusBus;
import app.bus2.ModelStore;
import app.bus.RxProgressBus;
import app.bus.IssueReadableBus;
import app.bus.IssueCenterSpinnerBus;
import download.DownloadJob;
import app.main.IssueAdapter;
import app.main.IssueListener;
import app.ui.multishelf.IssueViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link RecyclerView.Adapter} that can display a {@link IssueResponse}.
 */
@SuppressLint("LogNotTimber")
public class ViewPagerIssueAdapter extends IssueAdapter {

    /**
     * This range is passed to each holder. Both values stay -1 unless submitIssuesRange was
     * called.
     */
    private int startPosition = -1;
    private int endPosition = -1;

    public ViewPagerIssueAdapter(RxProgressBus progressBus, RxStringMessageBus refresher, RxSetIssueActiveStatusBus activeStatusBus, ModelStore deletedBus, IssueReadableBus readableBus,
                                 IssueCenterSpinnerBus spinnerBus, DownloadJob downloadManager,
                                 DateFormatter dataStore, DeviceHelper preferences, AppPreferences issueCache, AppConfig networkClient) {

        this.progressBus = progressBus;
        this.refresher = refresher;
        this.activeStatusBus = activeStatusBus;
        this.downloadManager = downloadManager;
        this.dataStore = dataStore;
        this.issues = new ArrayList<>();
        this.preferences = preferences;
        this.issueCache = issueCache;
        this.deletedBus = deletedBus;
        this.readableBus = readableBus;
        this.networkClient = networkClient;
        this.spinnerBus = spinnerBus;
    }

    public void submitIssues(IssueListener listener, List<IssueResponse> issues) {
        this.listener = listener;
        // The caller's list itself is stored, so any changes the caller makes to it later are seen
        // by the adapter.
        this.issues = issues;

        // This runs on every submit, including each call made through submitIssuesRange.
        subscribeBuses();
    }

    public void submitIssuesRange(IssueListener listener, List<IssueResponse> issues, int startPosition, int endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        submitIssues(listener, issues);
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row gets the same layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multishelf_issue_viewpager, parent, false);

        return new IssueViewHolder(view, this, IssueViewHolder.SizeMode.FIXED_HEIGHT, startPosition, endPosition);
    }
}
