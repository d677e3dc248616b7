/*
 * Connects the DownloadEvents bus to the download queue in DownloadManager. submitEvent puts
 * events on the bus, and a subscription to that bus passes each present event to resolveEvent,
 * which turns it into manager calls. The subscription is created again whenever the manager is not
 * running or the previous stream failed, and every new subscription first reloads queued work from
 * the database. The job also registers itself as the manager's listener, so errors the manager
 * reports come back in as bus events.
 */
package download;

import android.content.Context;

import app.bus.DownloadEvents;
import app.bus.DownloadEvents.DownloadEvent;

import gc.a_2;

import app.util.Disposables;
import app.util.OptionalValue;

public class DownloadJob implements DownloadManager.DownloadListener {

    Context context;
    /**
     * Holds the bus subscription. prepareSubscription replaces it, and resolving a type 7 event
     * disposes it.
     */
    private io.reactivex.disposables.Disposable subscription;
    DownloadManager manager;
    /**
     * Serialises resolveEvent, so the manager calls made for two events never interleave here.
     */
    private final Object lock = new Object();

    public DownloadJob(Context context, DownloadManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * Set when the bus stream errors, so that the next submitEvent subscribes again.
     */
    private boolean failed = false;

    public void submitEvent(DownloadEvent event) {
        if (!isContentLoaderRunning() || failed) {
            // Registers this job as the manager's listener before any event is resolved, because
            // the manager calls its listener without a null check.
            manager.setInvalidUrlListener(this);
            prepareSubscription();
            failed = false;
        }

        // A null event only recreates the subscription, which by itself reloads queued work from
        // the database.
        if (event != null) {
            DownloadEvents.getInstance().send(event);
        }
    }

    private void prepareSubscription() {
        a_2.d("download -> prepareSubscription");
        Disposables.dispose(subscription);
        subscription = DownloadEvents.getInstance()
            .getEvents()
            .observeOn(s9.a_2.b())
            .doOnSubscribe(new y8.f_2<org.reactivestreams.Subscription>() {
                @Override
                public void accept(org.reactivestreams.Subscription value) throws Exception {
                    // Runs on every new subscription, so each restart rebuilds the manager's queue
                    // from stored groups before any event is handled.
                    manager.resetDataFromDb();
                }
            })
            .subscribeWith(new u9.a_2<OptionalValue<DownloadEvent>>() {

                @Override
                public void onNext(OptionalValue<DownloadEvent> downloadEventOptionalValue) {
                    if (downloadEventOptionalValue.isPresent()) {
                        DownloadEvents.getInstance().reset();
                        resolveEvent(downloadEventOptionalValue.get());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Only flags the failure; the next submitEvent then creates a fresh
                    // subscription.
                    failed = true;
                    a_2.g(throwable, "THIS SHOULD NOT HAPPEN: %s", throwable.getMessage());
                }

                @Override
                public void onComplete() {
                    a_2.d("%s", "prepareSubscription - onCompleted");
                }
            });
    }

    private void resolveEvent(DownloadEvent event) {
        synchronized (lock) {
            a_2.l("download -> DownloadJob resolveEvent: %s", event);
            // Types 0 to 6 end with startContentLoader, which does nothing while the loader is
            // already running. Type 8 only removes the issue, and unknown types are ignored.
            switch (event.getType()) {
                case 0:
                    manager.processContentGroupNow(event.getContentGroup());
                    manager.startContentLoader();
                    break;
                case 1:
                    manager.removeIssue(event.getGroupId());
                    manager.startContentLoader();
                    break;
                case 2:
                    manager.finishGroup(event.getGroupId(), true);
                    manager.startContentLoader();
                    break;
                case 3:
                    manager.demoteGroup(event.getGroupId());
                    manager.startContentLoader();
                    break;
                case 4:
                    manager.setPrioForItems(event.getGroupId(), event.getItemIds());
                    manager.startContentLoader();
                    break;
                case 5:
                    manager.finishGroup(event.getGroupId(), false);
                    manager.startContentLoader();
                    break;
                case 6:
                    manager.startContentLoader();
                    break;
                case 7:
                    a_2.h("download -> STOP_CONTENT_LOADER");
                    manager.stopContentLoader();
                    // Once its own subscription is disposed, no further events arrive until
                    // submitEvent subscribes again, which it does because the loader is no longer
                    // running.
                    Disposables.dispose(subscription);
                    break;
                case 8:
                    manager.removeIssue(event.getGroupId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onEvent(DownloadEvent event) {
        DownloadEvents.getInstance().send(event);
    }

    public boolean isContentLoaderRunning() {
        return manager.isRunning();
    }
}
