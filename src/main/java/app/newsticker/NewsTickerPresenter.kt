/*
 * Loads the items of one news ticker channel together with the locally stored premium content
 * types, arranges them for display, and handles taps on items. loadNewsTicker zips the item
 * download with a read of the stored types on the IO scheduler. On the main thread
 * onNewsTickerParsed moves items with images into the leading slots and then assigns layout types
 * by position, so the reordering must run before setItemLayouts. Both steps change the item list
 * and the item objects in place. onItemClicked asks the premium checker about the item's paid
 * content type and reacts through one of three callbacks.
 */
package app.newsticker

import app.config.AppPreferences
import app.newsticker2.NewsTickerChannel
import app.newsticker2.NewsTickerItem
import app.newsticker2.NewsTickerItemsWithContentTypes
import app.premium.PremiumContentChecker
import app.scheduler.MainThreadSchedulers
import app.util.Disposables as DisposableUtil
import app.util.UrlHelper
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_zentralhessen.R
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import java.util.Collections

class NewsTickerPresenter(
        private val preferencesHelper: AppPreferences,
        private val urlHelper: UrlHelper,
        private val paidContentManager: PremiumContentChecker
) : BasePresenter<NewsTickerListener>() {

    private var disposable: Disposable? = null

    /**
     * The layout type depends only on position. On a tablet index 0 gets 1, indices 1 and 2 get 2
     * and the rest get 3. On a phone index 0 gets 1 and the rest get 2. For example, five items on
     * a tablet give 1, 2, 2, 3, 3.
     */
    private fun setItemLayouts(newsTickerItems: List<NewsTickerItem>) {
        // This is null when there is no view or context, and null takes the phone branch below.
        val isTablet = view?.getContext2()?.resources?.getBoolean(R.bool.isTablet)

        for (i in 0 until newsTickerItems.size) {
            val newsTickerItem = newsTickerItems[i]
            if (isTablet == true) {
                when (i) {
                    0 -> newsTickerItem.layoutType = 1
                    1, 2 -> newsTickerItem.layoutType = 2
                    else -> newsTickerItem.layoutType = 3
                }
            } else {
                if (i == 0) {
                    newsTickerItem.layoutType = 1
                } else {
                    newsTickerItem.layoutType = 2
                }
            }
        }
    }

    /**
     * Fills up to the first three slots with items that have a non-empty imageUrl, keeping the
     * image items' original order. A slot without an image is swapped with the slot-index-th image
     * item. Example on a tablet: [A, B*, C, D*] gives image items [B, D]. Slot 0 swaps with B to
     * give [B, A, C, D], and slot 1 swaps with D to give [B, D, C, A]. Slot 2 is skipped because
     * only two image items exist.
     */
    private fun orderItemsWithImagesToFront(newsTickerItems: List<NewsTickerItem>) {
        val newsTickerItemsWithImages = newsTickerItems
                .filter { it.imageUrl.isNotEmpty() }
                .toMutableList()

        for (mainNavIndex in 0..2) {
            // Wenn newsTickerItems[mainNavIndex] bereits ein Bild hat: Keine Position tauschen, nächste Position prüfen
            // Wenn newsTickerItems[mainNavIndex] kein Bild hat: Position mit dem mainNavIndex-ten
            // newsTickerItem mit Bild tauschen
            if (mainNavIndex < newsTickerItems.size && mainNavIndex < newsTickerItemsWithImages.size) {
                if (newsTickerItems[mainNavIndex].imageUrl.isEmpty()) {
                    val shouldBeAtPos = newsTickerItemsWithImages[mainNavIndex]
                    // The image item list is taken before any swap, so its entries are looked up
                    // again to find where they sit now.
                    val swapWithPos = newsTickerItems.indexOf(shouldBeAtPos)
                    Logger2.d("NewsTicker -> orderItemsWithImagesToFront swap pos=$mainNavIndex with pos=$swapWithPos")
                    Collections.swap(newsTickerItems, mainNavIndex, swapWithPos)

                }
                // This is checked after the swap, so a phone still gets slot 0 filled. A missing
                // view or context yields false here, so all three slots are processed.
                val isPhone = view?.getContext2()?.resources?.getBoolean(R.bool.isTablet) == false
                if (isPhone) {
                    Logger2.d("NewsTicker -> orderItemsWithImagesToFront stop after first item on phone")
                    break
                }
            }
        }
    }

    /**
     * Every path ends by hiding the loading indicator that is shown first.
     */
    fun onItemClicked(newsTickerItem: NewsTickerItem, isOnline: Boolean) {
        view?.showLoading()

        if (isOnline) {
            // The callbacks handle three cases: allowed opens the item, not allowed shows a toast,
            // and the third forwards applicationId, archive and articleId to onArticleAction.
            paidContentManager.checkPremiumContent(
                    newsTickerItem.paidContentType,
                    {
                        view?.onItemSelected(newsTickerItem)
                        view?.hideLoading()
                    },
                    {
                        view?.showToastRes(R.string.error_premiumcontent_not_allowed)
                        view?.hideLoading()
                    },
                    { applicationId: String?, archive: String?, articleId: String? ->
                        view?.onArticleAction(applicationId, archive, articleId)
                        view?.hideLoading()
                    })
        } else {
            view?.showMessageRes(R.string.no_internet_connection_no_function)
            view?.hideLoading()
        }
    }

    fun loadNewsTicker(newsTickerChannel: NewsTickerChannel) {
        view?.showLoading()

        DisposableUtil.dispose(disposable)

        // zip emits only when both sources succeed; a failure of either one goes to
        // onNewsTickerError. The stored types are read at subscription time on the IO scheduler.
        val subscription = Single
                .zip(urlHelper.loadNewsTickerItemsForChannel(newsTickerChannel.link),
                        Single.fromCallable { getPremiumContentTypes() },
                        BiFunction { newsTickerItems: List<NewsTickerItem>, premiumContentTypes: Set<String> ->
                            NewsTickerItemsWithContentTypes(
                                    newsTickerItems,
                                    premiumContentTypes) })
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        { newsTickerItemsWithContentTypes: NewsTickerItemsWithContentTypes ->
                            onNewsTickerParsed(newsTickerChannel, newsTickerItemsWithContentTypes)
                        },
                        { error: Throwable -> onNewsTickerError(newsTickerChannel, error) }
                )

        disposable = subscription
        compositeDisposable.add(subscription)
    }

    private fun onNewsTickerParsed(
            newsTickerChannel: NewsTickerChannel,
            newsTickerItemsWithContentTypes: NewsTickerItemsWithContentTypes
    ) {
        Logger2.d("NewsTicker -> parseNewsTickerItemsForChannel (${newsTickerChannel.title}) successful, " +
                "No. of channels: ${newsTickerItemsWithContentTypes.newsTickerItems.size}, " +
                "premium content types: ${newsTickerItemsWithContentTypes.premiumContentTypes}")

        // The reordering comes first because setItemLayouts assigns types by final position.
        orderItemsWithImagesToFront(newsTickerItemsWithContentTypes.newsTickerItems)
        setItemLayouts(newsTickerItemsWithContentTypes.newsTickerItems)
        view?.showNewsTickerItems(newsTickerItemsWithContentTypes)
        view?.hideLoading()
    }

    private fun onNewsTickerError(
            newsTickerChannel: NewsTickerChannel,
            error: Throwable
    ) {
        Logger2.e("NewsTicker -> parseNewsTickerItemsForChannel (${newsTickerChannel.title}) error %s", error.message)
        view?.hideLoading()
    }

    // region CHECKING THE LOCALLY STORED PREMIUM CONTENT TYPES
    private fun getPremiumContentTypes(): Set<String> {
        // An empty set replaces null because an RxJava 2 fromCallable that returns null signals an
        // error instead of a value.
        return preferencesHelper.premiumContentTypes ?: emptySet()
    }
    // endregion CHECKING THE LOCALLY STORED PREMIUM CONTENT TYPES
}
