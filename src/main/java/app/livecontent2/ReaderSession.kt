package app.livecontent2

import app.bus2.AudioPlayerObjectBus
import app.livecontent.LiveContentChannel
import app.util.UrlActionHandler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Builds the address a live-content channel page loads: the channel's page with the user
 * parameters and anchor, or its not-authorized page while a login is required and missing.
 */
class ReaderSession(private val urlHelper: UrlActionHandler, private val audioPlayerObjectBus: AudioPlayerObjectBus) {

    private var urlDisposable: Disposable? = null

    fun loadChannelUrl(channel: LiveContentChannel, anchor: String?, isLoggedIn: Boolean, onUrl: (String) -> Unit) {
        urlDisposable?.dispose()
        val url = if (channel.isLoginrequired && !isLoggedIn) Single.just(channel.notAuthorizedUrl)
                  else urlHelper.getLiveContentUrl(channel.url, anchor)
        urlDisposable = url
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onUrl(it) }, { Timber.e(it, "LiveContent -> channel %s: no url", channel.id) })
    }

    fun release() {
        urlDisposable?.dispose()
    }
}
