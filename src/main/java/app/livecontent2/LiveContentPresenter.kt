/*
 * Fetches live content channels from the configured main navigation URL and hands them to the
 * attached view. loadLiveContent shows loading, cancels any earlier request, fetches on the io
 * scheduler and delivers the result on the main thread. Success shows the channels and then hides
 * loading; failure logs the error, hides loading and shows a text resource.
 */
package app.livecontent2

import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.scheduler.MainThreadSchedulers as BackgroundSchedulers
import app.config.AppConfig
import logging.Logger2 as Log2
import app.scheduler.MainThreadSchedulers
import io.reactivex.disposables.Disposable as Cancelable
import app.livecontent.LiveContentChannel
import app.util.Disposables as RxUtil
import app.util.UrlActionHandler

class LiveContentPresenter(private val urlHelper: UrlActionHandler,
                           private val assetsHelper: AppConfig
) : BasePresenter<LiveContentView>() {

    private var liveContentDisposable: Cancelable? = null

    fun loadLiveContent() {
        Log2.info("LiveContent -> parseLiveContent()")
        checkViewAttached()
        view?.showLoading()

        // Cancelling the previous request first means repeated calls leave only the newest fetch
        // able to reach the view.
        RxUtil.dispose(liveContentDisposable)
        liveContentDisposable = urlHelper.loadLiveContentChannels(assetsHelper.mainNavLiveContentUrl)
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .unsubscribeOn(BackgroundSchedulers.io())
                .subscribe({ channels ->
                    onLiveContentLoaded(channels)
                }, { error ->
                    onLiveContentLoadFailed(error)
                })
        // The handle is also kept in the base presenter's subscriptions, beside the field used for
        // cancellation above.
        liveContentDisposable?.let { subscriptions.add(it) }
    }

    private fun onLiveContentLoaded(liveContentChannels: List<LiveContentChannel>) {
        Log2.info("LiveContent -> Loading live content successful")
        view?.showLiveContent(liveContentChannels)
        view?.hideLoading()
    }

    private fun onLiveContentLoadFailed(e: Throwable) {
        Log2.error(e, "LiveContent -> Loading live content failed")
        // Loading is hidden on failure too, so the indicator does not stay up behind the message.
        view?.hideLoading()
        view?.showMessageRes(R.string.livecontent_update_not_possible_toastmessage)
    }
}
