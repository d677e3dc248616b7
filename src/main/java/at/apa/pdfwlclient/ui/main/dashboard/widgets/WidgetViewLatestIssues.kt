/*
 * Abstract dashboard widget that finds its configuration and latest issues and leaves drawing to
 * subclasses through the abstract render, config, loading, empty-state and title hooks. A REFRESH
 * message on the refresh bus starts loadDashboardWidgetConfig, which picks a config on the
 * background scheduler and passes it to applyConfig on the main thread. getIssues reads categoryId
 * and pageSize from dashboardWidgetConfig, fetches page 0 and marks each issue's readable flag
 * from the local database. It then stores the list in issueResponse, renders, and sets the empty
 * and loading states. Each subscription disposes its predecessor before it starts and is added to
 * disposables.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequestCriteria
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity
import app.bus2.RxIssueResponseBus
import app.bus2.SessionMessage
import app.config.AppConfig
import app.config.AppPreferences
import app.dashboard.DashboardFragment
import app.dashboard.IssueResponseListener
import app.data.DataManager
import io.reactivex.disposables.Disposable
import app.main.IssueListener
import logging.Logger2 as Logger
import app.scheduler.MainThreadSchedulers
import io.reactivex.subscribers.DisposableSubscriber as Observer
import app.scheduler.MainThreadSchedulers as Schedulers
import app.statistics.StatisticsTracker
import app.util.DeviceUtils
import app.util.Disposables
import app.util.OptionalValue
import app.util.StringUtils
import app.util.ToastUtils
import app.util.ViewHelper

@SuppressLint("LogNotTimber")
abstract class WidgetViewLatestIssues(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr), IssueListener {

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	companion object {
	}

	/**
	 * Issues the subclass renders; null until the first load, and trimmed to one element when the
	 * page size is 1.
	 */
	protected var issueResponse: List<IssueResponse>? = null
	/**
	 * Set back to false on every successful issue load, just before renderWidget runs.
	 */
	protected var mIsAdapterRendered = false

	/**
	 * getIssues returns early while this config or its categoryId or pageSize is null.
	 */
	protected var dashboardWidgetConfig: DashboardWidgetConfig? = null

	abstract fun renderWidget()
	abstract fun applyConfig(widgetConfig: DashboardWidgetConfig)
	abstract fun setLoading(loading: Boolean)
	abstract fun setEmptyState(isEmpty: Boolean)
	abstract fun setIssueTitle(issueTitle: String)

	/**
	 * Both sizes stay -1 until the first onMeasure call.
	 */
	protected var widgetWidth: Int = -1
	protected var widgetHeight: Int = -1

	lateinit var dataManager: DataManager
	lateinit var assetsHelper: AppConfig
	lateinit var viewUtil: ViewHelper
	lateinit var rxIssueResponseBus: RxIssueResponseBus
	lateinit var statisticManager: StatisticsTracker
	lateinit var preferencesHelper: AppPreferences
	lateinit var rxRefreshDashboardIssueWidgetsBus: SessionMessage

	/**
	 * Each load disposes the previous disposable of its kind first, so at most one request of each
	 * kind is active from this view.
	 */
	private var issuesSubscription: Disposable? = null
	private var dashboardWidgetConfigSubscription: Disposable? = null
	private var reloadSubscription: Disposable? = null
	protected val widgetTitle: String = ""

	/**
	 * Subscribes to the refresh bus for this widget; a later call replaces the earlier
	 * subscription instead of adding a second one.
	 */
	fun registerForReload(widget: DashboardWidget) {
		Logger.d("## registerForReload %s", widget.name)
		Disposables.dispose(reloadSubscription)
		reloadSubscription = rxRefreshDashboardIssueWidgetsBus.observe()
			.subscribeOn(Schedulers.background())
			.unsubscribeOn(Schedulers.background())
			.observeOn(MainThreadSchedulers.mainThread())
			.subscribeWith(object : Observer<OptionalValue<String>>() {
				override fun onComplete() {
				}

				override fun onError(error: Throwable) {
					setLoading(false)
				}

				override fun onNext(sessionMessage: OptionalValue<String>) {
					// An empty optional or any string other than REFRESH is ignored.
					if (sessionMessage.isPresent() && sessionMessage.get() == SessionMessage.REFRESH
					) {
						Logger.d(
							"## RxRefreshDashboardIssueWidgetsBus: %s for %s",
							sessionMessage.get(),
							widget.name
						)
						rxRefreshDashboardIssueWidgetsBus.clear()
						setLoading(true)
						loadDashboardWidgetConfig()
					}
				}
			})
		// Adding the subscription to disposables means disposing that set also ends this listener.
		reloadSubscription?.let { disposables.add(it) }
	}

	/**
	 * Posts the issue on the issue bus first, then opens the debug info screen with the issue id,
	 * its readable flag and true.
	 */
	override fun onIssueDownload(issueModel: IssueResponse) {
		rxIssueResponseBus.post(issueModel)
		DebugInfoScreenActivity.start(
            context,
            issueModel.issueId,
            issueModel.isReadable,
            true
        )
	}

	/**
	 * Passes the click to the dashboard callback; a null reference means no call, but a callback
	 * of another type fails the cast.
	 */
	override fun onIssueClick(issueModel: IssueResponse) {
		val listener = dashboardCallbackRef.get() as IssueResponseListener?
		listener?.onIssueResponse(issueModel)
	}

	/**
	 * Loads all widget configs, selects one in the background map step, and reports to
	 * onConfigLoaded or onConfigError on the main thread.
	 */
	fun loadDashboardWidgetConfig() {
		Log.d("WidgetViewLatestIssues", "getDashboardWidgetConfig ${widget.name}/${widget.key}")
		Disposables.dispose(dashboardWidgetConfigSubscription)
		dashboardWidgetConfigSubscription = dataManager.bookmarkRepository
			.getAllDashboardWidgetConfigs()
			.map { widgetConfigList ->
				selectWidgetConfig(widgetConfigList)
			}
			.subscribeOn(Schedulers.background())
			.observeOn(MainThreadSchedulers.mainThread())
			.unsubscribeOn(Schedulers.background())
			.subscribe(
				{ widgetConfig ->
					onConfigLoaded(widgetConfig)
				},
				{ error ->
					onConfigError(error)
				}
			)
		dashboardWidgetConfigSubscription?.let { disposables.add(it) }
	}

	/**
	 * A null config only ends the loading state, so nothing is applied or rendered.
	 */
	private fun onConfigLoaded(widgetConfig: DashboardWidgetConfig?) {
		Log.d("WidgetViewLatestIssues", "getDashboardWidgetConfig ${widget.name}/${widget.key}: $widgetConfig")

		if (widgetConfig != null) {
			applyConfig(widgetConfig)
		} else {
			setLoading(false)
			Log.w("WidgetViewLatestIssues", "getDashboardWidgetConfig ${widget.name}/${widget.key}: WidgetViewLatestIssues dashboardWidgetConfig is null!")
		}
	}

	private fun onConfigError(error: Throwable) {
		setLoading(false)
		Logger.e(error, "getDashboardWidgetConfig ${widget.name}/${widget.key}: WidgetViewLatestIssues exception=${error.message}")
	}

	/**
	 * Runs inside map on the background scheduler, so its blocking repository call stays off the
	 * main thread. Example: widget key "latest", premium types {"plus"}, configs "latest_plus" and
	 * "latest" gives "latest_plus". An empty list returns null without trying the key lookup.
	 */
	private fun selectWidgetConfig(widgetConfigList: List<DashboardWidgetConfig>): DashboardWidgetConfig? {
		// use the first config whose key contains a premium content type
		val contentTypes: Set<String> = preferencesHelper.premiumContentTypes ?: emptySet()
		var config: DashboardWidgetConfig? = null
		if (widgetConfigList.isNotEmpty()) {
			// find all configs which match key prefix
			config = widgetConfigList
				.filter { c -> c.key?.startsWith(widget.key) == true }
				.firstOrNull { c ->
					contentTypes.any { s ->
						c.key?.contains(s) == true
					}
				}

			// no premium config found, fetch config by widget key
			if (config == null) {
				// Waits for the repository lookup of the config stored under the widget's own key.
				config = dataManager.bookmarkRepository.loadWidgetConfig(widget.key)
					.blockingGet().get()
				Log.d("WidgetViewLatestIssues", "getDashboardWidgetConfig ${widget.name}/${widget.key}: no premium available, fetch config by key: $config")
			} else {
				Log.d("WidgetViewLatestIssues", "getDashboardWidgetConfig ${widget.name}/${widget.key}: premium available: $config")
			}
		}

		return config
	}

	/**
	 * Cast of the dashboard callback without a null check; it fails if the reference is empty or
	 * holds another type.
	 */
	val dashboardFragment: DashboardFragment
		get() = dashboardCallbackRef.get() as DashboardFragment

	/**
	 * Issues are requested only after a config with both categoryId and pageSize has been set.
	 */
	fun getIssues() {
		val categoryId: Number? = dashboardWidgetConfig?.categoryId
		val pageSize: Number? = dashboardWidgetConfig?.pageSize

		if (categoryId == null || pageSize == null) {
			return
		}

		// Number values are truncated with toInt, so 5.0 becomes 5.
		val pageSizeInt = pageSize.toInt()
		val categoryIdInt = categoryId.toInt()
		Logger.d("# getIssues for Dashboard %s", widgetTitle)
		Disposables.dispose(issuesSubscription)

		val criteria = DashboardIssueRequestCriteria()
		criteria.widgetConfigId = categoryIdInt
		criteria.includeSubIssues = true

		val request = DashboardIssueRequest()
		// Only the first page is requested, so at most pageSize issues arrive.
		request.page = 0
		request.size = pageSizeInt
        request.criteria = criteria

        // doOnSuccess sits before observeOn, so the readable lookups in markReadable run on the
        // background scheduler.
        issuesSubscription = dataManager.getDashboardLatestIssues(request)
            .doOnSuccess(
                { shelfIssues ->
                    markReadable(shelfIssues)
                })
            .subscribeOn(Schedulers.background())
            .observeOn(MainThreadSchedulers.mainThread())
            .unsubscribeOn(Schedulers.background())
            .subscribe(
                { shelfIssuesResponse ->
                    onIssuesLoaded(pageSizeInt, shelfIssuesResponse)
                },
                { error ->
                    onIssuesError(error)
                }
            )
        issuesSubscription?.let { disposables.add(it) }
    }

    /**
     * Example: page size 1 with three issues stores a list of one; page size 5 stores the list as
     * received.
     */
    private fun onIssuesLoaded(pageSize: Int, shelfIssuesResponse: ShelfIssuesResponse) {
        Logger.d("getIssues onNext: %s", shelfIssuesResponse)
        // a widget with page size 1 shows only the first issue
        if (pageSize == 1) {
            // An empty response clears issueResponse; the empty state below is computed
            // from that field.
            issueResponse = shelfIssuesResponse.issueResponse
            if (!DeviceUtils.isEmpty(shelfIssuesResponse.issueResponse)) {
                issueResponse =
                    mutableListOf(shelfIssuesResponse.issueResponse[0])
                // The title changes only when the app config flag is on and the first issue has a
                // non-empty name.
                if (assetsHelper.isDashboardUseMutationForWidgetTitle) {
                    val newTitle = issueResponse?.get(0)?.issueName.orEmpty()
                    if (!StringUtils.isEmpty(newTitle)) {
                        setIssueTitle(newTitle)
                    }
                }
            }
        } else {
            issueResponse = shelfIssuesResponse.issueResponse
        }
        mIsAdapterRendered = false
        renderWidget()

        // The empty state is set after renderWidget and is based on the stored, possibly trimmed,
        // list.
        setEmptyState(DeviceUtils.isEmpty(issueResponse))
        setLoading(false)
    }

	private fun onIssuesError(error: Throwable) {
		setLoading(false)
		Logger.e(error, "getIssues exception=%s", error.message)
	}

	/**
	 * Sets isReadable on each issue object in place, so the list passed to onIssuesLoaded already
	 * carries the flags.
	 */
	private fun markReadable(shelfIssuesResponse: ShelfIssuesResponse) {
		for (issue: IssueResponse in shelfIssuesResponse
			.issueResponse) {
			issue.isReadable = dataManager
				.issueDatabaseHelper
				.isIssueReadable(issue.issueId)
		}
	}

	/**
	 * Sizes are stored before super.onMeasure, and renderWidget runs on every measure pass, so
	 * subclasses can use the current width and height.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		widgetHeight = MeasureSpec.getSize(heightMeasureSpec)
		widgetWidth = MeasureSpec.getSize(widthMeasureSpec)

		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		Log.d("WidgetViewLatestIssues", "onMeasure ${widget.name}: w=$widgetWidth, h=$widgetHeight")

		renderWidget()
	}

	/**
	 * Shows the message as a toast in the dashboard fragment's activity; requireActivity throws if
	 * the fragment is not attached.
	 */
	override fun showMessageRes(msgId: Int) {
		ToastUtils.showToast(dashboardFragment.requireActivity(), msgId)
	}
}
