/*
 * Loads a podcast playlist from a URL and opens the playlist screen with it. loadPodcasts shows
 * progress, requests the data through UrlHelper, and routes the result to onPodcastsLoaded or the
 * error to onPodcastsError. Both of those reach the view through getView(), so a view must be
 * attached when loadPodcasts runs and when the result arrives.
 */
package app.dashboard;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity;

import app.util.UrlHelper;

import app.bus2.AudioPlayerObjectBus;

import io.reactivex.disposables.Disposable;

public class DashboardPresenter extends BasePresenter<DashboardView>{

    private UrlHelper dataManager;

    private AudioPlayerObjectBus playerState;

    private Disposable loadSubscription;

    public DashboardPresenter(UrlHelper dataManager, AudioPlayerObjectBus playerState) {
        this.dataManager = dataManager;
        this.playerState = playerState;
    }

    private void onPodcastsError(Throwable err) throws Exception {
        gc.a_2.e("parsePodcasts: error %s", err.getMessage());
        getView().hideProgress();
    }

    private void onPodcastsLoaded(AudioPlayerObject response) throws Exception {
        gc.a_2.d("parsePodcasts: %s", response);
        // A null response neither opens the playlist nor hides the progress indicator.
        if (response != null) {
            AudioPodcastPlaylistActivity.Companion.start(getView().getViewContext(), response, playerState);
            getView().hideProgress();
        }
    }

    public void loadPodcasts(String url) {
        getView().showProgress();
        loadSubscription = dataManager.loadPodcastFromUrl(url)
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .subscribe(this::onPodcastsLoaded, this::onPodcastsError);
        disposables.a(loadSubscription);
    }

}
