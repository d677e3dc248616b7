/*
 * Shows a dashboard widget that pages through top regional articles in a ViewPager2 with page
 * dots, and refetches them on a timer. initWidget sets up a reload-bus subscription and starts an
 * immediate fetch. Each fetch stores its success time in preferences, and getRemainingDelay uses
 * that time so a re-shown widget waits only the rest of the interval. Each successful fetch
 * rebuilds the adapter and resubscribes to the issue-readable and issue-deleted buses, which flip
 * an article's readable flag. A click opens a readable issue, or otherwise fetches it from the
 * backend and shows a sheet.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.TopArticlesResponse
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.zenvano.ZenvaNoFragment
import app.bus2.ModelStore
import app.bus2.RefreshTopArticleWidgetBus
import app.bus2.RxIssueResponseBus
import app.dashboard.DashboardFragment
import app.data.DataManager
import app.databinding.TopArticleWidgetBinding
import app.bus.IssueReadableBus
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import io.reactivex.schedulers.Schedulers
import app.issue.IssueLoader
import app.issue.IssueOpenMetaData
import app.issue.IssueOpener
import app.config.AppPreferences
import timber.log.Timber
import app.util.DateFormatter
import app.util.Disposables
import app.util.OptionalValue
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WidgetViewTopArticle @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr) {
    /**
     * Filled in by dependency injection; none of the injected fields may be read before injection
     * runs.
     */
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var issueOpenManager: IssueLoader
    @Inject
    lateinit var  issueOpenActivityHandler: IssueOpener

    @Inject
    lateinit var rxIssueResponseBus: RxIssueResponseBus

    @Inject
    lateinit var rxRefreshTopArticleWidgetBus: RefreshTopArticleWidgetBus

    @Inject
    lateinit var prefsHelper: AppPreferences

    @Inject
    lateinit var dateUtil: DateFormatter

    @Inject
    lateinit var rxIssueReadableBus: IssueReadableBus

    @Inject
    lateinit var rxSendIssueDeletedStatusBus: ModelStore

    private lateinit var binding: TopArticleWidgetBinding

    private lateinit var topArticlesAdapter: ArticlesAdapter

    /**
     * Each handle is disposed before it is reassigned, so at most one live subscription of each
     * kind exists at a time. All of them except the repeat task are also added to the inherited
     * disposables container.
     */
    private var reloadSubscription: Disposable? = null
    private var topArticlesSubscription: Disposable? = null
    private var repeatTaskSubscription: Disposable? = null
    private var issueFetchSubscription: Disposable? = null
    private var issueReadableSubscription: Disposable? = null
    private var issueDeletedSubscription: Disposable? = null

    /**
     * Kept as a single instance so initAdapter can unregister it before registering it again on
     * every refresh.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            binding.widget.pageDots.onPageChange(position) //Set the active dot
        }
    }

    /**
     * Stops the timer when the view leaves the window, so no fetch runs against a detached view.
     */
    override fun onDetachedFromWindow() {
        resetRepeatTask()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = TopArticleWidgetBinding.bind(this)
        Timber.d("TopArticles -> WidgetViewTopArticle inflated")
    }

    /**
     * Pauses the timer while the view is hidden and resumes it when the view is shown again.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Timber.d("TopArticles -> onVisibilityChanged $visibility")
        if (isInEditMode) return
        when(visibility){
            VISIBLE -> {
                // A pager height above zero means the view has been laid out. The timer then
                // resumes with only the remaining delay, so showing the widget again does not
                // force a fetch before the interval is up.
                if(binding.widget.viewPager.height > 0){ //NOt zero so it is already been initialized
                    scheduleRepeatFor(false)
                } else {
                    resetRepeatTask()
                }
            } else -> {
                resetRepeatTask()
            }
        }
    }

    override fun initWidget(widget: DashboardWidget) {
        super.initWidget(widget)
        if (isInEditMode) return
        Timber.d("TopArticles -> init")
        binding.widget.progressWidgetLoading.visibility = VISIBLE
        // post queues the registration and the first fetch as a later main-thread message, after
        // the current one. This gives the pager a chance to be measured before its width and
        // height are handed to the adapter.
        post {
            registerForReload(widget)
            scheduleRepeatFor(true)
        }
    }

    private fun scheduleRepeatFor(fetchImmediately: Boolean) {
        // Does nothing while a timer is already running. Callers that need a restart call
        // resetRepeatTask first, as RefreshSubscriber does.
        if(repeatTaskSubscription == null) {
            val delay = if (fetchImmediately) 0L else getRemainingDelay()
            Timber.d("TopArticles delay should be: $delay")
            // Emits first after the delay and then once per interval. For example, an interval of
            // 15 minutes gives a period of 900000 ms.
            repeatTaskSubscription = Flowable.interval(delay, widget.updateIntervalInMinutes * 60 * 1000L, TimeUnit.MILLISECONDS
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aLong: Long ->
                    Timber.d("TopArticles Repeated task was called: $aLong")
                    getTopArticles()
                }
            Timber.d("TopArticles task started")
        }
    }

    private fun getRemainingDelay(): Long {
        //delay before first call is remaining time from schedule
        val currentTime = System.currentTimeMillis()
        // Reads the success time written in getTopArticles.
        val timePast = currentTime - prefsHelper.lastCheckTopArticlesWidget
        Timber.d("TopArticles time past after last call: $timePast")
        // Example with a 15-minute interval: if the last success was 600000 ms ago, the first tick
        // waits 900000 - 600000 = 300000 ms. If 900000 ms or more have passed, the fetch starts at
        // once.
        return if (timePast < widget.updateIntervalInMinutes * 60 * 1000L) {
             widget.updateIntervalInMinutes * 60 * 1000L - timePast
        } else {
            0
        }
    }

    private fun resetRepeatTask() {
        // The handle is cleared as well, because scheduleRepeatFor only starts a timer when it is
        // null.
        Disposables.dispose(repeatTaskSubscription)
        repeatTaskSubscription = null
    }

    private fun getTopArticles() {
        Timber.d("TopArticles -> getTopArticles()")
        // Cancels a fetch that is still running, so overlapping ticks or reloads never deliver two
        // results.
        Disposables.dispose(topArticlesSubscription)
        topArticlesSubscription = dataManager.topArticlesForRegion
            .map {
                // Drops articles whose title is null or empty; the pager only shows entries that
                // have a title.
                it.filter { topArticle: TopArticlesResponse ->
                    topArticle.newsItemTitle.isNullOrEmpty().not()
                }
            }
            .doOnSuccess { topArticles ->
                for (article in topArticles) {
                    // This database lookup is synchronous and runs on the io scheduler. Every
                    // article therefore has its readable flag set before the list reaches the main
                    // thread.
                    article.isReadable =
                        dataManager.issueDatabaseHelper.isIssueReadable_sync(article.issueId.toString())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(
                { topArticlesResponse: List<TopArticlesResponse> ->
                    Timber.d(
                        "TopArticles -> topArticlesResponse response: $topArticlesResponse"
                    )
                    initAdapter(topArticlesResponse)
                    // Saved only on success. After an error the stored time stays old, so
                    // getRemainingDelay can return 0 and the next showing fetches at once.
                    prefsHelper.lastCheckTopArticlesWidget = System.currentTimeMillis()
                    updateLastUpdatedText()
                },
                { throwable: Throwable? ->
                    Timber.d(
                        "TopArticles -> TopArticles Response error: %s", throwable!!.message
                    )
                    // On error, only the spinner is hidden; the pager keeps whatever adapter it
                    // had.
                    setLoading(false)
                })
        topArticlesSubscription?.let { disposables.add(it) }
    }

    private fun updateLastUpdatedText() {
        // Formats the current device time, not the saved preference value; a refresh at 14:05
        // shows "14:05" in the string resource.
        val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val formattedTimeUpdate = dateFormat.format(System.currentTimeMillis())

        binding.widget.lastUpdateText.text = context.getString(R.string.top_articles_last_updated, formattedTimeUpdate)
    }

    private fun initAdapter(topArticlesResponses: List<TopArticlesResponse>) {
        Timber.d("TopArticles -> initAdapter")
        // A new adapter is built on every fetch, using the pager's current pixel size. Adapter
        // methods called later from the bus handlers reach the newest instance through this field.
        topArticlesAdapter = ArticlesAdapter(
            dateUtil,
            binding.widget.viewPager.width, binding.widget.viewPager.height,
            topArticlesResponses
        ) { topArticlesResponse: TopArticlesResponse ->
            Timber.d("TopArticles -> Article: %s was clicked",
                topArticlesResponse.newsItemTitle
            )
            // Readable issues are opened directly with the article id as metadata. Any other issue
            // is first fetched from the backend.
            if (topArticlesResponse.isReadable) {
                val metaData = IssueOpenMetaData(newsItemId = topArticlesResponse.newsItemId.toString())
                issueOpenManager.loadIssue(
                    topArticlesResponse.issueId.toString(),
                    metaData, issueOpenActivityHandler, null)
            } else {
                getIssueFromBackendById(topArticlesResponse)
            }
        }

        binding.widget.viewPager.adapter = topArticlesAdapter

        binding.widget.pageDots.noOfPages = topArticlesAdapter.itemCount
        // Unregistering first keeps the callback from being registered more than once across
        // repeated fetches.
        binding.widget.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.widget.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        binding.widget.progressWidgetLoading.visibility = GONE

        // This is called after topArticlesAdapter is assigned, so the bus handlers below never see
        // it uninitialised.
        observeBuses()
    }

    private fun observeBuses() {
        Disposables.dispose(issueReadableSubscription)

        issueReadableSubscription = rxIssueReadableBus.getEvents()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<Issue>() {
                override fun onNext(issue: Issue) {
                    Timber.d(
                        "RxIssueReadableBus -> (WidgetViewTopArticle) issueId=%s",
                        issue.id
                    )
                    // Marks every article of this issue id as readable, so a later click opens the
                    // issue directly.
                    topArticlesAdapter.setArticleReadable(issue.id, true)
                }

                override fun onError(t: Throwable) {
                    Timber.e(t)
                }

                override fun onComplete() {
                }
            })
        issueReadableSubscription?.let { disposables.add(it) }

        //Listen if an issue for an article was deleted
        Disposables.dispose(issueDeletedSubscription)

        issueDeletedSubscription = rxSendIssueDeletedStatusBus.observe()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<OptionalValue<ModelStore.IssueDeletedEvent>>() {
                override fun onNext(issueDeletedOptionalValue: OptionalValue<ModelStore.IssueDeletedEvent>) {
                    // Only a present value is acted on. After handling it, the store is reset.
                    if(issueDeletedOptionalValue.isPresent){
                        Timber.d(
                        "RxSendIssueDeletedStatusBus onNext: $issueDeletedOptionalValue")
                        topArticlesAdapter.setArticleReadable(issueDeletedOptionalValue.get().issueId, false)
                        rxSendIssueDeletedStatusBus.reset()
                    }
                }

                override fun onError(t: Throwable) {
                    Timber.e(t)
                }

                override fun onComplete() {
                }
            })
        issueDeletedSubscription?.let { disposables.add(it) }
    }

    private fun registerForReload(widget: DashboardWidget) {
        Timber.d("TopArticles ->  registerForReload %s", widget.name)
        Disposables.dispose(reloadSubscription)
        // The subscriber gets this view so it can restart the timer on a reload message.
        reloadSubscription = rxRefreshTopArticleWidgetBus.observe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribeWith(RefreshSubscriber(widget, this))
        reloadSubscription?.let { disposables.add(it) }
    }

    /**
     * Handles reload messages by restarting the fetch cycle. Any present message does this; the
     * name check only decides whether a debug line is logged.
     */
    class RefreshSubscriber(
        private val widget: DashboardWidget,
        var topArticleWidgetView: WidgetViewTopArticle
    ) : DisposableSubscriber<OptionalValue<String>>() {
        override fun onNext(s: OptionalValue<String>) {
            s.ifPresent { message: String ->
                if (message == "MESSAGE_RELOAD_DASHBOARD_TOP_ARTICLES_WIDGET") {
                    Timber.d(
                        "TopArticles -> RxRefreshDashboardTopArticleWidgetBus: %s for %s",
                        message, widget.name
                    )
                }
                // sendEmpty is called on the same bus, then the spinner shows, the running timer
                // is dropped and a new one starts with delay 0, which fetches at once.
                topArticleWidgetView.rxRefreshTopArticleWidgetBus.sendEmpty()
                topArticleWidgetView.setLoading(true)
                topArticleWidgetView.resetRepeatTask()
                topArticleWidgetView.scheduleRepeatFor(true)
            }
        }

        override fun onComplete() {

        }

        /**
         * A failing reload stream only hides the spinner; no further reload messages are handled
         * after it.
         */
        override fun onError(e: Throwable) {
            topArticleWidgetView.setLoading(false)
        }
    }

    private fun getIssueFromBackendById(topArticlesResponse: TopArticlesResponse) {
        Timber.d("TopArticles -> getIssueFromBackendById()")
        // A second click cancels a backend lookup that is still running, so only the latest
        // article's result is shown.
        Disposables.dispose(issueFetchSubscription)
        setLoading(true)
        issueFetchSubscription = dataManager.getIssueById(topArticlesResponse.issueId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ issueResponse ->
                Timber.d("TopArticles -> getIssueFromBackendById response: $issueResponse")
                // The sheet opens only after the issue has arrived; on failure nothing opens and
                // only the spinner is hidden.
                showZenvaNoFragment(topArticlesResponse, issueResponse)
                setLoading(false)
            },
                { e: Throwable ->
                    Timber.d("TopArticles -> getIssueFromBackendById Exception: %s",
                        e.message
                    )
                    setLoading(false)
                }
            )
        issueFetchSubscription?.let { disposables.add(it) }
    }

    private fun showZenvaNoFragment(topArticlesResponse: TopArticlesResponse, issueResponse: IssueResponse) {
        Timber.d("TopArticles -> showZenvaNoFragment")
        // The issue response is sent on the bus before the sheet is created.
        rxIssueResponseBus.send(issueResponse)
        val fragmentManager =
            (dashboardCallback as DashboardFragment).childFragmentManager
        val zenvaNoFragment = ZenvaNoFragment.factory.newInstance(ZenvaNoFragment.Caller.OTHER,
            topArticlesResponse.newsItemTitle, null,
            topArticlesResponse.newsItemId.toString(), -1 )
        zenvaNoFragment.showSheet(fragmentManager)
    }

    private fun setLoading(isLoading: Boolean) {
        // Shared by the fetch, reload and click paths; whichever finishes last decides whether the
        // spinner shows.
        binding.widget.progressWidgetLoading.visibility = if (isLoading) VISIBLE else GONE
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        // Hides the offline overlay; the article list itself is not refetched here.
        binding.noConnection.container.visibility = GONE
        Timber.d("TopArticles -> onInternetConnected in TopArticleWidget")
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        // Shows the offline overlay over the widget, while the timer keeps running.
        binding.noConnection.container.visibility = VISIBLE
    }
}
