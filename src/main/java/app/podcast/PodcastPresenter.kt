/*
 * Loads a podcast from a URL and opens its playlist screen: loadPodcast shows loading, subscribes
 * to urlHelper's result on the schedulers set below, and sends either the parsed object or the
 * error to a handler that hides loading.
 */
package app.podcast

import app.bus2.AudioPlayerObjectBus
import app.util.UrlHelper
import app.util.logVerbose
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity
import io.reactivex.disposables.Disposable

class PodcastPresenter (
    private val urlHelper: UrlHelper,
    private val rxAudioPlayerObjectBus: AudioPlayerObjectBus,
) : BasePresenter<PodcastView>() {

    /**
     * Holds only the latest subscription, since each loadPodcast call overwrites it; every
     * subscription is also added to subscriptions.
     */
    private var disposable: Disposable? = null

    private fun onPodcastParsed(presenter: PodcastPresenter, audioPlayerObject: AudioPlayerObject) {
        gc.a_2.a.logVerbose("parsePodcasts: %s", audioPlayerObject)
        // If the view or its context2 is gone, the playlist is not started, but hideLoading is
        // still tried.
        presenter.view?.context2?.let { context2 ->
            AudioPodcastPlaylistActivity.start(context2, audioPlayerObject, presenter.rxAudioPlayerObjectBus)
        }

        presenter.view?.hideLoading()
    }

    private fun onPodcastError(presenter: PodcastPresenter, error: Throwable) {
        gc.a_2.a.c("parsePodcasts: error %s", error.message)
        presenter.view?.hideLoading()
    }

    fun loadPodcast(podcastUrl: String) {
        view?.showLoading()
        // The handlers take the presenter as an argument, so the two lambdas pass this captured
        // reference.
        val presenter = this

        disposable = urlHelper.loadPodcastFromUrl(podcastUrl)
            .subscribeOn(s9.a_2.b())
            .observeOn(v8.a_2.a())
            .unsubscribeOn(s9.a_2.b())
            .subscribe(
                {
                    onPodcastParsed(presenter, it)
                },
                {
                    onPodcastError(presenter, it)
                }
            )
            .also { subscriptions.a(it) }
    }
}
