/*
 * Loads the list of news ticker channels for a NewsTickerView, first fetching premium content
 * types when a user is logged in and none are stored. load() puts the optional premium fetch in
 * front of the channel download, runs the chain on the IO scheduler and hands the result or error
 * to the view on the main thread. The running subscription goes both into its own field and into
 * the presenter's composite disposable.
 */
package app.newsticker

import app.config.AppConfig
import app.config.AppPreferences
import app.config.LoginHelper
import app.data.DataManager
import app.newsticker2.NewsTickerChannel
import app.scheduler.MainThreadSchedulers
import app.util.Disposables as DisposableUtil
import app.util.UrlHelper
import at.apa.pdfwlclient.ui.BasePresenter
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2

/**
 * Load the channels and the premium content types.
 *
 */
class NewsTickerLoader(
    private val loginHelper: LoginHelper,
    private val dataManager: DataManager,
    private val preferencesHelper: AppPreferences,
    private val urlHelper: UrlHelper,
    private val assetsHelper: AppConfig
) : BasePresenter<NewsTickerView?>() {

    /**
     * The latest load subscription, passed to DisposableUtil.dispose at the start of the next
     * load() so a repeated call drops the previous request.
     */
    private var disposable: Disposable? = null

    fun load() {
        Logger2.d("NewsTicker -> loadContentTypesAndParseNewsTicker()")
        checkViewAttached()

        view?.showLoading()

        DisposableUtil.dispose(disposable)

        // Because of andThen, the channel download is subscribed only after the premium
        // Completable completes; if the premium fetch fails, onLoadError runs and no channels are
        // requested.
        val subscription = loadPremiumContentTypes()
            .andThen(urlHelper.loadNewsTicker(assetsHelper.mainNavNewsTickerUrl))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(
                { newsTickerChannels -> onChannelsLoaded(newsTickerChannels) },
                { error: Throwable -> onLoadError(error) }
            )

        disposable = subscription
        compositeDisposable.add(subscription)
    }

    private fun onChannelsLoaded(newsTickerChannels: List<NewsTickerChannel>) {
        Logger2.d("NewsTicker -> loadContentTypesAndParseNewsTicker successful, " +
                "No. of channels: ${newsTickerChannels.size}")

        view?.showChannels(newsTickerChannels)
        view?.hideLoading()
    }

    private fun onLoadError(error: Throwable) {
        // Errors are only logged and the loading indicator hidden; the view receives no channel
        // list and no message.
        Logger2.e("NewsTicker -> loadContentTypesAndParseNewsTicker: error %s", error.message)
        view?.hideLoading()
    }

    // region LOAD THE PREMIUM CONTENT TYPES
    private fun loadPremiumContentTypes(): Completable {
        Logger2.d("NewsTicker -> loadPremiumContentTypes()")
        // Three outcomes: not logged in, or logged in with types already stored, both complete at
        // once; only a logged-in user with no stored types triggers the API fetch.
        return if (loginHelper.hasStoredUsername()) {
            Logger2.d("NewsTicker -> Logged in - Checking if premium content types exist")
            if (preferencesHelper.premiumContentTypes == null) {
                Logger2.d("NewsTicker -> Premium content types do not exist - " +
                        "Loading premium content types from API")
                // The fetched value is discarded; fromSingle keeps only success or failure, so the
                // chain waits for the fetch without using its result.
                Completable.fromSingle(
                    dataManager.fetchPremiumContentTypes(
                        loginHelper.storedCredentials,
                        loginHelper
                    )
                )
            } else {
                Logger2.d("NewsTicker -> Premium content types do exist")
                Completable.complete()
            }
        } else {
            Logger2.d("NewsTicker -> Not logged in")
            Completable.complete()
        }
    }
    // endregion LOAD THE PREMIUM CONTENT TYPES
}
