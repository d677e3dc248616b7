package app.zalnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import app.util.OptionalValue;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import download.DownloadJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter is used by RecyclerView to construct the view in ZalnoLorFragment
 */
public class ZalnoLorAdapter extends IssueAdapter {

    /**
     * The fields are inherited from IssueAdapter. The list starts empty, so the item count is zero
     * until bindIssues supplies data.
     */
    public ZalnoLorAdapter(RxProgressBus progressBus, RxStringMessageBus refresher,
                           RxSetIssueActiveStatusBus activeStatusBus, ModelStore deletedBus,
                           IssueReadableBus readableBus, IssueCenterSpinnerBus spinnerBus,
                           DownloadJob downloadManager, DateFormatter dateFormatter,
                           DeviceHelper deviceHelper, AppPreferences appPreferences, AppConfig appConfig) {
        this.progressBus = progressBus;
        this.refresher = refresher;
        this.downloadManager = downloadManager;
        this.dataStore = dateFormatter;
        this.issues = new ArrayList<>();
        this.preferences = deviceHelper;
        this.activeStatusBus = activeStatusBus;
        this.issueCache = appPreferences;
        this.deletedBus = deletedBus;
        this.readableBus = readableBus;
        this.networkClient = appConfig;
        this.spinnerBus = spinnerBus;
    }

    /**
     * Subscribes to the deleted-issue bus and removes issues that were deleted automatically
     * from the list.
     */
    private void subscribeToDeletions() {
        // Held in disposables together with the adapter's other subscriptions.
        io.reactivex.disposables.Disposable deletions = deletedBus.getEvents()
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribeWith(new u9.a_2<OptionalValue<ModelStore.IssueDeletedEvent>>() {

                    @Override
                    public void onNext(OptionalValue<ModelStore.IssueDeletedEvent> optionalValue) {
                        // Empty values are ignored. acknowledge is only called after a present
                        // event's issue has been removed from the list.
                        if (optionalValue.isPresent()) {
                            gc.a_2.d("RxSendIssueDeletedStatusBus - Removing deleted issue (triggered from automatic deletion) from my issues view");
                            // Wrapped in a singleton list so the same removal and notify path as
                            // manual deletion is used.
                            removeIssues(Collections.singletonList(optionalValue.get().getIssueId()));
                            deletedBus.acknowledge();
                        }
                    }

                    @Override
                    public void onComplete() {
                        gc.a_2.d("RxSendIssueDeletedStatusBus onComplete");
                    }

                    @Override
                    public void onError(Throwable error) {
                        gc.a_2.g(error, "RxSendIssueDeletedStatusBus");
                    }
                });

        disposables.a(deletions);
    }

    /**
     * Initializes the instance field for the later adapter work. Subscribes to all required
     * buses and deletions.
     * @param listener the listener
     * @param zalnoLor the list of issues
     */
    public void bindIssues(IssueListener listener, List<IssueResponse> zalnoLor) {
        this.listener = listener;
        // The list is stored by reference, not copied, so removeIssues also changes the list the
        // caller passed in.
        this.issues = zalnoLor;

        subscribeBuses();
        subscribeToDeletions();
    }

    /**
     * Inflates the view for the item.
     * @param parent the ViewGroup
     * @param viewType the view type
     * @return the viewholder for that item
     */
    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multishelf_issue_fixedwidth, parent, false);

        // Cell width comes from issues_gridview_fixed_width, the same dimension the fragment
        // divides by to get its column count.
        return new IssueViewHolder(view,this, IssueViewHolder.SizeMode.FIXED_WIDTH,
                (int)parent.getResources().getDimension(R.dimen.issues_gridview_fixed_width), -1);

    }

    /**
     * Removes the given issues from the list of issues, used when issues are deleted
     * @param issuesToRemove the list of issues
     */
    public void removeIssues(List<String> issuesToRemove) {
        // Walks from the end, so removing index i never shifts an index still to be visited. For
        // example, removing A and C from [A,B,C] removes 2, rebinds 1, then removes 0, and each
        // notified index is valid when sent. Kept rows are rebound. An empty list of IDs only
        // rebinds every row.
        for(int i=issues.size()-1; i >= 0; i--) {
            if(issuesToRemove.contains(issues.get(i).getIssueId())) {
                issues.remove(i);
                notifyItemRemoved(i);
            } else {
                notifyItemChanged(i);
            }
        }
    }
}
