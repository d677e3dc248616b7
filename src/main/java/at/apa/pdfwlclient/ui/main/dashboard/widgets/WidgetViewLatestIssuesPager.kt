/*
 * A dashboard widget that shows issues in a horizontal pager with page-indicator dots, a title and
 * an optional show-all link. applyConfig stores the config, attaches a cleared adapter, then after
 * layout registers for reload and calls getIssues. renderWidget fills the adapter once issues and
 * a measured widget height are both present, and mIsAdapterRendered keeps that to a single pass.
 * The adapter is registered in renderWidget and unregistered in onDetachedFromWindow. The
 * connectivity callbacks change the no-connection overlay only while the adapter has no items.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import app.databinding.LatestIssuesPagerWidgetBinding
import gc.a_2
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.util.AnalyticsParams as EventParams
import app.util.DeviceUtils as MailHelper
import app.util.TextHelper

@SuppressLint("LogNotTimber")
class WidgetViewLatestIssuesPager @JvmOverloads constructor(
         context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : WidgetViewLatestIssues(context, attrs, defStyleAttr) {

    /**
     * Bound in onFinishInflate, so any view access before inflation finishes throws for an
     * uninitialized lateinit.
     */
    private lateinit var binding: LatestIssuesPagerWidgetBinding

    /**
     * Never assigned here, yet applyConfig, renderWidget, the connectivity callbacks and
     * onDetachedFromWindow all dereference it, so it must be set before any of them run.
     */
    lateinit var latestIssuesPagerAdapter: ViewPagerIssueAdapter

    @SuppressLint("NotifyDataSetChanged")
    override fun renderWidget() {
        dashboardWidgetConfig?.let {
            // Render adapter (only once)

            if (MailHelper.isNullOrEmpty(issueResponse) || widgetHeight == -1 || mIsAdapterRendered) {
                // Only the empty-response case shows the title and hides show-all, and only when a
                // config and height exist and nothing has been rendered yet. If the height is
                // still -1 or rendering already happened, the view is left as it is.
                if (MailHelper.isNullOrEmpty(issueResponse) && dashboardWidgetConfig != null && widgetHeight != -1 && !mIsAdapterRendered) {
                    binding.content.titleText.text = it.title
                    binding.content.titleText.visibility = View.VISIBLE

                    //Hide Show all button on display issues is empty
                    binding.content.seeAllText.visibility = View.INVISIBLE
                }
            } else {
                // Set before the work below so any later call lands in the skip branch and the
                // adapter is registered only once.
                mIsAdapterRendered = true

                a_2.a.a("initIssueAdapter")
                latestIssuesPagerAdapter.register()

                binding.content.noIssuesWidget.visibility = View.INVISIBLE

                // The padding in dp grows with the height-to-width ratio. For example, 900x500
                // gives 1.8, above 1.75, so padding is 210. A ratio of 1.7 gives 170, and anything
                // up to 1.65 keeps 140.
                val ratio: Double = height.toDouble() / width

                var padding = 140

                //determine paddings with widget ratio
                if (ratio > 1.75) {
                    padding = 210
                } else if (ratio > 1.65) {
                    padding = 170
                }

                // Each issue gets the widget height minus the padding, converted from dp to
                // pixels.
                val issueHeight = height - viewUtil.dpToPx(padding.toFloat())
                a_2.a.a(
                        "onMeasure " + widget.name + " height=" + height + ", width=" + width + ", ratio=" + ratio + ", padding=" + padding + ", issueHeight=" + issueHeight)

                latestIssuesPagerAdapter.submitIssuesRange(this, issueResponse, -1, issueHeight)
                latestIssuesPagerAdapter.notifyDataSetChanged()
                binding.content.viewPagerCountDots.setNoOfPages(latestIssuesPagerAdapter.issues.size)

                // Registered inside the once-only branch, so one callback is attached per render.
                // The position indexes issueResponse directly, which assumes the pages follow its
                // order.
                binding.content.latestIssuesViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)

                        binding.content.viewPagerCountDots.onPageChange(position)
                        if (assetsHelper.isDashboardUseMutationForWidgetTitle()) {
                            // The title comes from the issue at the selected position.
                            var title = issueResponse?.get(position)?.issueName ?: ""
                            if (!TextHelper.isEmpty(title)) {
                                setIssueTitle(title)
                            }
                        }
                    }
                })

                // Only the AVAILABLE and SUBISSUES query modes get a show-all link. Other modes
                // use GONE, so the link takes no space.
                if (it.queryMode == "AVAILABLE"
                        || it.queryMode == "SUBISSUES") {

                    binding.content.seeAllText.visibility = View.VISIBLE

                    binding.content.seeAllText.setOnClickListener { view ->
                        if (dashboardCallback != null) {
                            // If categoryId is null, the click neither tracks an event nor opens
                            // anything.
                            val intId = it.categoryId?.toInt()
                            if (intId != null) {
                                statisticManager.trackEventWithParams(StatisticEvent2.DashboardIssueWidgetShowAll,
                                        EventParams.of(AnalyticsParam.widgetName, widget.name))
                                dashboardCallback?.showIssueProgress(intId, it.title, true)
                            }
                        }
                    }
                } else {
                    binding.content.seeAllText.visibility = View.GONE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun applyConfig(dashboardWidgetConfig: DashboardWidgetConfig) {
        this.dashboardWidgetConfig = dashboardWidgetConfig

        // Clears old items before the adapter is attached, so a re-applied config starts empty.
        latestIssuesPagerAdapter.clear()
        binding.content.latestIssuesViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.content.latestIssuesViewPager.adapter = latestIssuesPagerAdapter
        // Keeps the pager out of the parent's nested scrolling.
        ViewCompat.setNestedScrollingEnabled(binding.content.latestIssuesViewPager, false)

        if (!assetsHelper.isDashboardUseMutationForWidgetTitle()) {
            binding.content.titleText.text = dashboardWidgetConfig.title
        }

        // Posting defers the work until after layout, so width and height hold measured values
        // rather than zero.
        post {
            registerForReload(widget)
            getIssues()

            Log.d("WidgetViewLatestIssuesPager", "onMeasure POST WidgetViewLatestIssuesPage(" + widget.name + "): w=" + width + ", h=" + height)

            // The size overlay appears only in the dev build or in developer mode.
            if (APAWlApp.isMpsDevVersion() ||  preferencesHelper.isDeveloperMode()) {
                binding.widgetMeasurement.container.visibility = View.VISIBLE
                binding.widgetMeasurement.measurementText.text = "$widgetWidth" + "x" + "${widgetHeight}"
            }
        }
    }

    companion object {}

    override fun setLoading(loading: Boolean) {
        if (loading) {
            binding.content.progressWidgetLoading.visibility = View.VISIBLE
        } else {
            binding.content.progressWidgetLoading.visibility = View.GONE
        }
    }

    override fun setEmptyState(empty: Boolean) {
        if (empty) {
            binding.content.noIssuesWidget.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the placeholder's layout space, so the widget does
            // not resize.
            binding.content.noIssuesWidget.visibility = View.INVISIBLE
        }
    }

    override fun initWidget(widget: DashboardWidget) {
        super.initWidget(widget)

        // In the layout editor preview it returns before showing the loading indicator.
        if (isInEditMode) {
            return
        }
        setLoading(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Undoes the register call made in renderWidget.
        latestIssuesPagerAdapter.unregister()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = LatestIssuesPagerWidgetBinding.bind(this)
    }

    override fun onInternetConnected() {
        super.onInternetConnected()

        if (!latestIssuesPagerAdapter.hasItems()) {
            // The overlay hides after a 1000 ms delay while the config reloads, and only if
            // nothing is displayed yet.
            viewUtil.setViewVisibleDelayed(binding.noConnectionWidget.container, false, 1000)
            loadDashboardWidgetConfig()
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()

        // The overlay appears only when no items exist, so already loaded issues stay visible
        // offline.
        if (!latestIssuesPagerAdapter.hasItems()) {
            binding.noConnectionWidget.container.visibility = View.VISIBLE
        }
    }

    override fun setIssueTitle(title: String) {
        binding.content.titleText.text = title
    }
}
