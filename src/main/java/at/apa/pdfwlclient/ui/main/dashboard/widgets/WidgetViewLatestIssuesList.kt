/*
 * Shows a dashboard widget with a horizontal carousel of recent issues, a title, an optional "show
 * all" link and loading, empty and no-connection overlays. initWidget hides the title and link and
 * shows the loader. applyConfig stores the config, sets up the RecyclerView's layout, spacing and
 * snapping, then posts onWidgetMeasured, which registers for reloads and requests issues.
 * renderWidget fills the adapter once per view, guarded by mIsAdapterRendered. The connectivity
 * callbacks touch the overlay only while the adapter holds no items.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.databinding.LatestIssuesListWidgetBinding
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.util.AnalyticsParams as EventParams
import app.util.DeviceUtils as MailHelper
import logging.Logger2

/**
 * Extends WidgetViewLatestIssues, whose shared state (widget, dashboardWidgetConfig,
 * issueResponse, widgetHeight, mIsAdapterRendered) drives every step here; binding must be set in
 * onFinishInflate before any other method runs.
 */
@SuppressLint("LogNotTimber")
class WidgetViewLatestIssuesList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WidgetViewLatestIssues(context, attrs, defStyle) {

    /**
     * Kept so that applyConfig can remove the previous decoration before adding a new one;
     * otherwise each call would stack another set of offsets on the items.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Acts only when both dashboardCallback and the config's categoryId are non-null: it tracks
     * the show-all event with the widget name, then opens the category with categoryId converted
     * to Int, the config title and true.
     */
    private val onShowAllClick = { view: View, widgetConfig: DashboardWidgetConfig ->
        dashboardCallback?.let {
            widgetConfig.categoryId?.let { categoryId ->
                statisticManager.trackEventWithParams(
                    StatisticEvent2.DashboardIssueWidgetShowAll,
                    EventParams.of(AnalyticsParam.widgetName, widget.name)
                )
                it.showIssueProgress(
                    categoryId.toInt(),
                    widgetConfig.title,
                    true
                )
            }
        }
    }

    /**
     * Assigned in onFinishInflate; as a lateinit property, any earlier access throws.
     */
    private lateinit var binding: LatestIssuesListWidgetBinding

    /**
     * Also lateinit and never assigned in this class, so it must be set before applyConfig,
     * renderWidget, the connectivity callbacks or detaching use it.
     */
    lateinit var latestIssuesAdapter: FixedHeightIssueAdapter

    /**
     * Reached only through post at the end of applyConfig, so it runs on a later main-thread pass,
     * after the current call has returned.
     */
    private fun onWidgetMeasured() {
        registerForReload(widget)
        getIssues()

        val logMarker = "onMeasure"
        Log.d(
            "WidgetViewLatestIssuesList",
            "$logMarker POST WidgetViewLatestIssuesList(${widget.name}): w=$widgetWidth, h=$widgetHeight"
        )


        // The size overlay is shown only in the dev build or in developer mode; it is never hidden
        // here again.
        if (APAWlApp.isMpsDevVersion() || preferencesHelper.isDeveloperMode()) {
            binding.widgetMeasurement.container.visibility = View.VISIBLE
            binding.widgetMeasurement.measurementText.text = "${widgetWidth}x${widgetHeight}"
        }
    }

    /**
     * Fills the list at most once: the first branch needs a non-empty response, a widgetHeight
     * other than -1 and no earlier render. With a widgetHeight of -1, neither branch runs.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun renderWidget() {
        dashboardWidgetConfig?.let { widgetConfig ->
            val isIssueResponseEmpty = MailHelper.isEmpty(issueResponse)

            if (!isIssueResponseEmpty && widgetHeight != -1 && !mIsAdapterRendered) {
                val logMarker = "onMeasure"
                // Set before the adapter work, so any later renderWidget call skips this branch.
                mIsAdapterRendered = true

                Log.d("WidgetViewLatestIssuesList", "initIssueAdapter")
                latestIssuesAdapter.register()

                val extraHeight = 118f
                // The list gets the widget height minus a fixed chrome allowance; for example, if
                // dpToPx(118f) returns 236, a widgetHeight of 800 leaves 564 for the issues.
                val adapterHeight = widgetHeight - viewUtil.dpToPx(extraHeight)

                Log.d("WidgetViewLatestIssuesList", "$logMarker ${widget.name} height=$widgetHeight, issueHeight=$adapterHeight")
                latestIssuesAdapter.submitIssuesRange(this, issueResponse, -1, adapterHeight)
                latestIssuesAdapter.notifyDataSetChanged()

                binding.widget.title.visibility = View.VISIBLE

                // toggle showAll based on query
                if (widgetConfig.queryMode == "AVAILABLE" || widgetConfig.queryMode == "SUBISSUES") {
                    binding.widget.showAll.visibility = View.VISIBLE
                    binding.widget.showAll.setOnClickListener { onShowAllClick(it, widgetConfig) }
                } else {
                    // For any other query mode the link is removed from layout entirely, not just
                    // hidden.
                    binding.widget.showAll.visibility = View.GONE
                }
            } else if (MailHelper.isEmpty(issueResponse) && dashboardWidgetConfig != null && widgetHeight != -1 && !mIsAdapterRendered) {
                binding.widget.title.text = widgetConfig.title
                binding.widget.title.visibility = View.VISIBLE
                binding.widget.showAll.visibility = View.INVISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun applyConfig(dashboardWidgetConfig: DashboardWidgetConfig) {
        this.dashboardWidgetConfig = dashboardWidgetConfig

        // Clears items from any earlier config before the list is rewired.
        latestIssuesAdapter.clear()

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.widget.recyclerView.let {
            it.layoutManager = linearLayoutManager
            it.setHasFixedSize(true)
            it.adapter = latestIssuesAdapter
            ViewCompat.setNestedScrollingEnabled(it, false)
        }

        itemDecoration?.let { binding.widget.recyclerView.removeItemDecoration(it) }
        itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // state.itemCount is used for the last position, so the end margin goes to the
                // final adapter item.
                val totalCount = state.itemCount
                val position = parent.getChildAdapterPosition(view)
                var paddingParent = view.resources.getDimension(R.dimen.issues_multishelf_carousel_start_margin).toInt()
                val paddingLast = view.resources.getDimension(R.dimen.issues_multishelf_carousel_end_margin).toInt()
                var paddingItem = view.resources.getDimension(R.dimen.issues_multishelf_item_separator_space).toInt()

                // in case of a single issue the padding of the parent and item is set symmetrically
                val cardAmount = dashboardWidgetConfig.pageSize
                // With a single card, both sides are centred: a phone with totalWidth 1080 and
                // issueWidth 600 gets (1080 - 600) / 2 - 24 = 216 on each side.
                if (cardAmount != null && cardAmount == 1) {
                    val totalWidth = parent.width
                    val issueWidth = view.findViewById<View>(R.id.cardView).layoutParams.width
                    Logger2.log.d("onMeasure ${widget.name} getItemOffsets totalWidth=%s, issueWidth=%s", totalWidth, issueWidth)

                    // set horizontal padding "responsive-ish" according to tablet resource
                    paddingItem = if (resources.getBoolean(R.bool.isTablet)) {
                        paddingParent = (totalWidth - issueWidth) / 2 - 16
                        paddingParent
                    } else {
                        paddingParent = (totalWidth - issueWidth) / 2 - 24
                        paddingParent
                    }
                }

                // Position 0 is checked first, so with only one item that item gets paddingParent
                // on the left and paddingItem on the right; paddingLast is never applied.
                when (position) {
                    0 -> {
                        outRect.set(paddingParent, 0, paddingItem, 0)
                    }
                    totalCount - 1 -> {
                        outRect.set(paddingItem, 0, paddingLast, 0)
                    }
                    else -> {
                        outRect.set(paddingItem, 0, paddingItem, 0)
                    }
                }
            }
        }.also { binding.widget.recyclerView.addItemDecoration(it) }

        // if we have only one card we can remove the pagination
        val cardAmount = dashboardWidgetConfig.pageSize

        if (cardAmount == null || cardAmount != 1) {
            val snapHelper = n4.a_2(Gravity.START, false)
            // The fling listener is cleared just before the helper is attached, so repeated
            // applyConfig calls start from no listener.
            binding.widget.recyclerView.onFlingListener = null
            snapHelper.attachToRecyclerView(binding.widget.recyclerView)
        } else {
            // disable the overscroll effect
            binding.widget.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // The title is set from the config unless there is exactly one card on a tablet; then the
        // text stays as setIssueTitle or renderWidget's empty branch leaves it.
        if (cardAmount == null || cardAmount != 1 || !MailHelper.isTablet(context)) {
            binding.widget.title.text = dashboardWidgetConfig.title
        }

        // Deferred with post so that onWidgetMeasured runs after the layout changes above have
        // been queued.
        post { onWidgetMeasured() }
    }

    override fun setLoading(loading: Boolean) {
        binding.widget.progressWidgetLoading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun setEmptyState(empty: Boolean) {
        // INVISIBLE, not GONE, keeps the empty placeholder's space, so the widget size does not
        // change as issues arrive.
        binding.widget.noIssuesWidget.visibility = if (empty) View.VISIBLE else View.INVISIBLE
    }

    override fun initWidget(widget: DashboardWidget) {
        super.initWidget(widget)
        // In a layout preview, it returns after the base setup and skips binding and loading
        // state.
        if (isInEditMode) return

        binding.widget.title.visibility = View.INVISIBLE
        binding.widget.showAll.visibility = View.INVISIBLE

        setLoading(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with register in renderWidget; unregister is called on every detach, even if
        // renderWidget never registered.
        latestIssuesAdapter.unregister()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = LatestIssuesListWidgetBinding.bind(this)
    }

    override fun onInternetConnected() {
        super.onInternetConnected()

        // Only an empty widget hides the no-connection overlay (after 1000 ms) and loads its
        // config.
        if (!latestIssuesAdapter.hasItems()) {
            viewUtil.setViewVisibleDelayed(binding.noConnectionWidget.container, false, 1000)

            // The config is reloaded only for an empty widget, so a carousel that already shows
            // issues is not refetched on reconnect.
            loadDashboardWidgetConfig()
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()

        // The overlay is shown only over an empty widget, which alone hides it again once
        // connected.
        if (!latestIssuesAdapter.hasItems()) {
            binding.noConnectionWidget.container.visibility = View.VISIBLE
        }
    }

    override fun setIssueTitle(title: String) {
        binding.widget.title.text = title
    }

    companion object

}
