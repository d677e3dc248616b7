/*
 * Abstract RecyclerView adapter that shows a list of IssueResponse rows and keeps them current
 * from six event buses. register prepares the disposables holder, then submitIssues stores the
 * listener and list and subscribes every bus. Each bus event is observed on the
 * MainThreadSchedulers.mainThread() scheduler and becomes a notifyItemChanged with an Integer
 * payload constant. The payload form of onBindViewHolder maps that constant to one holder update,
 * while full binds go to holder.bind. Download progress tables are written into every issue, then
 * re-notified only for rows with known progress and, for unfinished downloads, only while the
 * listener's screen is showing.
 */
package app.main;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesList;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;

import app.ui.multishelf.IssueViewHolder;
import app.ui.multishelf.MultishelfFragment;
import app.dashboard.DashboardFragment;
import app.zalnolor.ZalnoLorFragment;
import fenlatro.FenlaTroFragment;

import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.RxProgressBus;
import app.bus2.ModelStore;
import app.bus2.RxSetIssueActiveStatusBus;
import app.bus2.RxStringMessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.DeviceUtils;
import app.util.Disposables;
import app.util.OptionalValue;

import common.Constants;

import download.DownloadJob;

import logging.Logger2;

import io.reactivex.Single;

import app.scheduler.MainThreadSchedulers;
import w8.b_2;
import io.reactivex.disposables.Disposable;
import y8.p_2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.bus.DownloadEvents;

/**
 * Creating view holders is left to subclasses; the list, listener and bus fields below are shared
 * state read by every handler in this class.
 */
public abstract class IssueAdapter extends RecyclerView.Adapter<IssueViewHolder> {
    /**
     * The bus fields are not assigned anywhere in this class and must be set from outside before
     * submitIssues subscribes them.
     */
    public RxSetIssueActiveStatusBus activeStatusBus;
    /**
     * Each private Disposable holds the current subscription for one bus, so the matching block in
     * subscribeBuses can dispose it before subscribing again.
     */
    private Disposable activeStatusSubscription;
    private Disposable deletedSubscription;
    public ModelStore deletedBus;
    /**
     * Receives every subscription made here through a(); it is created in register, so register
     * must run before subscribeBuses or subscribeProgress.
     */
    public b_2 disposables;
    public AppPreferences issueCache;
    public AppConfig networkClient;
    public DownloadJob downloadManager;
    private Disposable downloadSubscription;
    public DeviceHelper preferences;
    public DateFormatter dataStore;
    private Disposable messageSubscription;
    public RxProgressBus progressBus;
    private Disposable progressBusSubscription;
    public IssueReadableBus readableBus;
    private Disposable readableSubscription;
    public RxStringMessageBus refresher;
    public IssueListener listener;
    /**
     * Null until submitIssues or clear assigns it; every position used in this class is an index
     * into this list.
     */
    public List<IssueResponse> issues;
    public IssueCenterSpinnerBus spinnerBus;
    private Disposable spinnerSubscription;

    /**
     * Lets flattenAsObservable walk the list directly; the throws clause matches the RxJava
     * function it is passed to.
     */
    private static Iterable<IssueResponse> asIterable(List<IssueResponse> list) throws Exception {
        return list;
    }

    public boolean hasItems() {
        return DeviceUtils.isNotEmpty(this.issues);
    }

    public void onViewRecycled(@NonNull IssueViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(IssueViewHolder holder, int position) {
        // Full bind, also reached when the payload form receives no payloads and falls back to the
        // base implementation.
        holder.bind(this.issues.get(position), position);
    }

    /**
     * Linear scan that returns the first matching index, so duplicate ids resolve to the earliest
     * row; for ids [X, Y, Y], "Y" gives 1 and "Z" gives -1. issueId must not be null because
     * equals is called on it.
     */
    public int findPosition(String issueId) {
        int index = 0;
        for (IssueResponse r : this.issues) {
            if (issueId.equals(r.getIssueId())) {
                return index;
            }
            index += 1;
        }
        return -1;
    }

    /**
     * Does nothing while the list is null; otherwise every row is checked, so more than one row
     * can be updated for the same id.
     */
    public void markReadable(String issueId) {
        if (this.issues != null) {
            for (int i = 0; i < this.issues.size(); i += 1) {
                IssueResponse issue = this.issues.get(i);
                // A match among sub-issues marks the parent as already purchased rather than
                // readable; if several sub-issues match, the same row is notified once per match.
                if (!(issue.getSubIssues() == null || issue.getSubIssues().isEmpty())) {
                    for (IssueResponse sub : issue.getSubIssues()) {
                        if (sub.getIssueId().equals(issueId)) {
                            issue.setAlreadyPurchased(true);
                            // DOWNLOAD_PROGRESS_CHANGED makes the partial bind call
                            // updateDownloadState, so the row redraws from the issue object
                            // mutated just above.
                            notifyItemChanged(i, Constants.DOWNLOAD_PROGRESS_CHANGED);
                        }
                    }
                }
                // Checked after the sub-issue scan, so an issue whose own id and a sub-issue id
                // both match gets both flags and two notifications.
                if (issue.getIssueId().equals(issueId)) {
                    issue.setReadable(true);
                    notifyItemChanged(i, Constants.DOWNLOAD_PROGRESS_CHANGED);
                }
            }
        }
    }

    /**
     * Success consumer of the progress chain; the useful work already happened in
     * updateDownloadProgress, so the emitted position is dropped.
     */
    private static void ignoreResult(Integer num) throws Exception {
    }
    /**
     * The ISSUE_DELETED payload makes the partial bind call markAlreadyPurchased for that row; the
     * issue stays in the list.
     */
    public void onIssueDeleted(String issueId) {
        notifyItemChanged(findPosition(issueId),
                Integer.valueOf(Constants.ISSUE_DELETED));
    }
    /**
     * The flag chooses between the ACTIVE_ICON_SHOWN and ACTIVE_ICON_HIDDEN payloads, which the
     * partial bind turns into bindActiveIcon(position, true or false).
     */
    public void setIssueActive(String issueId, boolean isActive) {
        notifyItemChanged(findPosition(issueId),
                isActive ? Integer.valueOf(Constants.ACTIVE_ICON_SHOWN) : Integer.valueOf(Constants.ACTIVE_ICON_HIDDEN));
    }

    /**
     * Error consumer of the progress chain; an error ends that chain, and the next non-empty
     * progress table starts a new one.
     */
    private static void logProgressError(Throwable error) throws Exception {
        Logger2.warn("download -> updateDownloadProgress error: %s", error.getMessage());
    }

    /**
     * Keeps the caller's list itself, then subscribes the buses.
     */
    public void submitIssues(IssueListener listener, List<IssueResponse> issues) {
        this.listener = listener;
        this.issues = issues;
        subscribeBuses();
    }

    /**
     * Installs a fresh list instead of emptying the old one, so the list handed to submitIssues is
     * left untouched and later addIssues calls go to the new list.
     */
    public void clear() {
        this.issues = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list, which may be the caller's own list, and sends no change
     * notification.
     */
    public void addIssues(@NonNull List<IssueResponse> issuesList) {
        this.issues.addAll(issuesList);
    }

    /**
     * The list must be non-null here, so this must not be reached before submitIssues or clear.
     */
    public int getItemCount() {
        return this.issues.size();
    }

    public DateFormatter getDataStore() {
        return this.dataStore;
    }

    public DeviceHelper getPreferences() {
        return this.preferences;
    }

    public IssueListener getListener() {
        return this.listener;
    }

    public IssueResponse getIssue(int position) {
        return this.issues.get(position);
    }

    public AppPreferences getIssueCache() {
        return this.issueCache;
    }

    /**
     * After the listener is set to null, the progress filter's listener check falls to its last
     * branch and lets every update through.
     */
    public void unregister() {
        Logger2.debug("## IssueAdapter unregister");
        b_2 compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.d();
        }
        this.listener = null;
    }

    /**
     * Each of the six blocks disposes its previous subscription before subscribing again, so
     * repeated calls keep at most one live subscription per bus. Results are observed on the
     * main-thread scheduler because every handler calls a RecyclerView notify method.
     */
    public void subscribeBuses() {
        Disposables.dispose(this.progressBusSubscription);
        this.progressBusSubscription = this.progressBus.getEvents().subscribeOn(s9.a_2.b()).unsubscribeOn(s9.a_2.b()).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new u9.a_2<RxProgressBus.ProgressEvent>() {
            @Override
            public void onNext(RxProgressBus.ProgressEvent item) {
                // An empty table is skipped, so any earlier progress pass keeps running and no row
                // is touched.
                if (!item.getProgress().isEmpty()) {
                    IssueAdapter.this.subscribeProgress(item.getProgress());
                }
            }

            @Override
            public void onComplete() {
                Logger2.debug("RxProgressBus onComplete");
            }

            @Override
            public void onError(Throwable error) {
                Logger2.error(error, "RxProgressBus Error prepareProgressSubscription: %s", error.getMessage());
            }
        });
        this.disposables.a(this.progressBusSubscription);

        Disposables.dispose(this.activeStatusSubscription);
        this.activeStatusSubscription = this.activeStatusBus.getEvents().subscribeOn(s9.a_2.b()).unsubscribeOn(s9.a_2.b()).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new u9.a_2<RxSetIssueActiveStatusBus.ActiveStatusEvent>() {
            @Override
            public void onNext(RxSetIssueActiveStatusBus.ActiveStatusEvent event) {
                Logger2.debug("RxSetIssueActiveStatusBus onNext: %s", event);
                IssueAdapter.this.setIssueActive(event.getIssueId(), event.isActive());
            }

            @Override
            public void onComplete() {
                Logger2.debug("RxSetIssueActiveStatusBus onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error("RxSetIssueActiveStatusBus Error: %s", e);
            }
        });
        this.disposables.a(this.activeStatusSubscription);

        Disposables.dispose(this.deletedSubscription);
        this.deletedSubscription = this.deletedBus.getEvents().subscribeOn(s9.a_2.b()).unsubscribeOn(s9.a_2.b()).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new u9.a_2<OptionalValue<ModelStore.IssueDeletedEvent>>() {
            @Override
            public void onNext(OptionalValue<ModelStore.IssueDeletedEvent> event) {
                // Only present values are acted on; an empty OptionalValue passes without logging
                // or notifying.
                if (event.isPresent()) {
                    Logger2.debug("RxSendIssueDeletedStatusBus onNext: %s", event);
                    IssueAdapter.this.onIssueDeleted(event.get().getIssueId());
                    IssueAdapter.this.deletedBus.reload();
                }
            }

            @Override
            public void onComplete() {
                Logger2.debug("RxSendIssueDeletedStatusBus onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error("RxSendIssueDeletedStatusBus Error: %s", e);
            }
        });
        this.disposables.a(this.deletedSubscription);

        Disposables.dispose(this.messageSubscription);
        this.messageSubscription = this.refresher.getEvents().subscribeOn(s9.a_2.b()).unsubscribeOn(s9.a_2.b()).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new u9.a_2<OptionalValue<String>>() {
            @Override
            public void onNext(OptionalValue<String> event) {
                if (event.isPresent()) {
                    Logger2.debug("mRxStringMessageBus: %s", event.get());
                    // Only the REFRESH_MESSAGE string redraws the whole list, after which
                    // refresh() is called on the same bus; any other text is only logged.
                    if (event.get().equals(RxStringMessageBus.REFRESH_MESSAGE)) {
                        IssueAdapter.this.notifyDataSetChanged();
                        IssueAdapter.this.refresher.refresh();
                    }
                }
            }

            @Override
            public void onComplete() { }

            @Override
            public void onError(Throwable e) { }
        });
        this.disposables.a(this.messageSubscription);

        Disposables.dispose(this.readableSubscription);
        this.readableSubscription = this.readableBus.getEvents().subscribeOn(s9.a_2.b()).unsubscribeOn(s9.a_2.b()).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new u9.a_2<Issue>() {
            @Override
            public void onNext(Issue issue) {
                Logger2.debug("RxIssueReadableBus -> (IssueAdapter) issueId=%s", issue.getId());
                IssueAdapter.this.markReadable(issue.getId());
            }

            @Override
            public void onComplete() { }

            @Override
            public void onError(Throwable e) {
                Logger2.exception(e);
            }
        });
        this.disposables.a(this.readableSubscription);

        Disposables.dispose(this.spinnerSubscription);
        this.spinnerSubscription = this.spinnerBus.getEvents().subscribeOn(s9.a_2.b()).unsubscribeOn(s9.a_2.b()).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new u9.a_2<IssueCenterSpinnerBus.IssueCenterEvent>() {
            @Override
            public void onNext(IssueCenterSpinnerBus.IssueCenterEvent issueCenterEvent) {
                Logger2.debug("RxIssueCenterSpinnerBus -> (IssueAdapter) issueCenterEvent=%s", issueCenterEvent);
                // Spinner state maps to the BADGE_SHOWN and BADGE_HIDDEN payloads, which the
                // partial bind turns into setBadgeVisible for that row.
                IssueAdapter.this.notifyItemChanged(
                        IssueAdapter.this.findPosition(
                                issueCenterEvent.getIssueId()),
                        issueCenterEvent.getShowSpinner() ? Constants.BADGE_SHOWN : Constants.BADGE_HIDDEN);
            }
            public void onComplete() { }

            public void onError(Throwable e) { }
        });
        this.disposables.a(this.spinnerSubscription);
    }

    @Override
    public void onBindViewHolder(@NonNull IssueViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, RecyclerView's base implementation forwards to the two-argument
        // onBindViewHolder for a full rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // RecyclerView may batch payloads, so each is handled in order; anything that is not one
        // of the listed Integer constants is ignored.
        for (Object payload : payloads) {
            if ((payload instanceof Integer) && Constants.DOWNLOAD_PROGRESS_CHANGED == ((Integer) payload).intValue()) {
                holder.updateDownloadState(getIssue(position), true);
            } else if ((payload instanceof Integer) && Constants.BADGE_SHOWN == ((Integer) payload).intValue()) {
                holder.setBadgeVisible(position, true);
            } else if ((payload instanceof Integer) && Constants.BADGE_HIDDEN == ((Integer) payload).intValue()) {
                holder.setBadgeVisible(position, false);
            } else if ((payload instanceof Integer) && Constants.CHECK_ICON_SHOWN == ((Integer) payload).intValue()) {
                holder.setCheckIcon(position, true);
            } else if ((payload instanceof Integer) && Constants.CHECK_ICON_HIDDEN == ((Integer) payload).intValue()) {
                holder.setCheckIcon(position, false);
            } else if ((payload instanceof Integer) && Constants.ACTIVE_ICON_SHOWN == ((Integer) payload).intValue()) {
                holder.bindActiveIcon(position, true);
            } else if ((payload instanceof Integer) && Constants.ACTIVE_ICON_HIDDEN == ((Integer) payload).intValue()) {
                holder.bindActiveIcon(position, false);
            } else if ((payload instanceof Integer) && Constants.ISSUE_DELETED == ((Integer) payload).intValue()) {
                holder.markAlreadyPurchased(getIssue(position));
            }
        }
    }

    /**
     * Writes progress into the issue and returns its row. Example: table {"A" -> progress 42.5,
     * paused true} and issue A at index 3 gives changeProgress(42.5, true) and returns 3. An issue
     * B missing from the table gets changeProgress(-1, false). Every issue is mutated, even those
     * the later filters drop.
     */
    private Integer applyProgress(Hashtable hashtable, IssueResponse issue) throws Exception {
        float progress;
        boolean isPaused;
        String issueId = issue.getIssueId();
        int position = findPosition(issueId);
        if (hashtable.containsKey(issue.getIssueId())) {
            RxProgressBus.ProgressEntry entry = (RxProgressBus.ProgressEntry) hashtable.get(issueId);
            progress = entry.progress;
            isPaused = entry.paused;
        } else {
            // -1 marks "no known progress"; updateDownloadProgress later drops rows that carry it.
            progress = -1.0f;
            isPaused = false;
        }
        issue.changeProgress(progress, isPaused);
        return position;
    }

    /**
     * The flag is the current state, so a paused download receives a resume event and a running
     * one receives a pause event.
     */
    public void onPauseResumeClick(String issueId, boolean isDownloadPaused) {
        Logger2.debug("IssueAdapter onPauseResumeClick issueId=%s, isDownloadPaused=%s", issueId, isDownloadPaused);
        this.downloadManager.submitEvent(isDownloadPaused ? DownloadEvents.resume(issueId) : DownloadEvents.pause(issueId));
    }

    /**
     * Keeps an existing holder after calling d() on it, or creates one when none exists; this must
     * come before submitIssues because every subscription is passed to disposables.
     */
    public void register() {
        Logger2.debug("## IssueAdapter register");
        b_2 compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.d();
        } else {
            this.disposables = new b_2();
        }
    }

    /**
     * Called for each non-empty progress table; disposing the previous pass first means only the
     * latest table is applied.
     */
    private void subscribeProgress(final Hashtable<String, RxProgressBus.ProgressEntry> progressTable) {
        System.identityHashCode(this);
        Disposables.dispose(this.downloadSubscription);
        // Single.just captures the list reference held at this moment. Each issue is mapped to its
        // position via applyProgress, then filtered by visibility, then filtered again by
        // updateDownloadProgress. Because of subscribeOn with the main-thread scheduler, the scan,
        // the mutation and the notify calls all run on that scheduler.
        this.downloadSubscription = Single.just(this.issues).flattenAsObservable(list -> asIterable(list)).map(item -> applyProgress(progressTable, item)).filter(new p_2<Integer>() {
            @Override
            public boolean test(Integer item) throws Exception {
                boolean showing;
                IssueResponse issue = IssueAdapter.this.getIssue(item);
                // Finished downloads, at 100 or more, pass whichever screen owns the adapter, so
                // the completed state is always drawn.
                if (issue.getDownloadProgress() >= 100.0f) {
                    return true;
                }

                // Progress updates for unfinished downloads only pass while the owning screen is shown
                if (IssueAdapter.this.getListener() instanceof ZalnoLorFragment) {
                    showing = ((ZalnoLorFragment) IssueAdapter.this.getListener()).isShowing();
                } else if (IssueAdapter.this.getListener() instanceof MultishelfFragment) {
                    showing = ((MultishelfFragment) IssueAdapter.this.getListener()).isShowing();
                } else if (IssueAdapter.this.getListener() instanceof FenlaTroFragment) {
                    showing = ((FenlaTroFragment) IssueAdapter.this.getListener()).isShowing();
                } else if (IssueAdapter.this.getListener() instanceof WidgetViewLatestIssuesPager) {
                    // The dashboard widgets are checked through the dashboard fragment they
                    // return, not through the widget itself.
                    showing = ((WidgetViewLatestIssuesPager) IssueAdapter.this.getListener()).getDashboardFragment().isShowing();
                } else if (IssueAdapter.this.getListener() instanceof WidgetViewLatestIssuesList) {
                    showing = ((WidgetViewLatestIssuesList) IssueAdapter.this.getListener()).getDashboardFragment().isShowing();
                } else if (IssueAdapter.this.getListener() instanceof DashboardFragment) {
                    showing = ((DashboardFragment) IssueAdapter.this.getListener()).isShowing();
                } else {
                    // Any other listener type, including null after unregister, lets the update
                    // through.
                    return true;
                }
                if (!showing) {
                    return false;
                }
                return true;
            }
        }).subscribeOn(MainThreadSchedulers.mainThread()).observeOn(MainThreadSchedulers.mainThread()).filter(item -> updateDownloadProgress(item)).unsubscribeOn(s9.a_2.b()).subscribe(num -> ignoreResult(num), error -> logProgressError(error));
        this.disposables.a(this.downloadSubscription);
    }

    /**
     * Notifies the row and keeps it in the stream only when progress is known, i.e. not -1. The
     * DOWNLOAD_PROGRESS_CHANGED payload leads to updateDownloadState in the partial bind.
     */
    private boolean updateDownloadProgress(Integer num) throws Exception {
        IssueResponse item = getIssue(num);
        if (item.getDownloadProgress() != -1.0f) {
            Logger2.info("## updateDownloadProgress (%s (%s)) -> Update progress: pos=%s, issueId=%s, progress=%s, isPaused=%s", super.getClass().getSimpleName(), Integer.valueOf(System.identityHashCode(this)), num, item.getIssueId(), Float.valueOf(item.getDownloadProgress()), Boolean.valueOf(item.isDownloadPaused()));
            notifyItemChanged(num.intValue(), Constants.DOWNLOAD_PROGRESS_CHANGED);
            return true;
        }
        return false;
    }


}
