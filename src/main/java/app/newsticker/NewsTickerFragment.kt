/*
 * Shows news ticker channels as swipeable ViewPager2 pages, one NewsTickerItemFragment per
 * channel. When there are two or more channels, tabs appear in a TabLayout owned by the activity.
 * The NewsTickerLoader is attached in onViewCreated and detached in onDestroyView, and it delivers
 * results to showChannels, which rebuilds the adapter, the page callback and the tab mediator.
 * Bottom-navigation taps, bus messages and a regained connection either reload the channel list
 * through the loader or refresh pages that already exist, reached through weak references in the
 * inner adapter. The selected index is tracked so tablets can restore it after a configuration
 * change.
 */
package app.newsticker

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.bus2.RxStringMessageBus
import app.config.AppPreferences
import common.Constants
import app.databinding.FragmentNewstickerBinding
import logging.Logger2
import app.main.MainBaseFragment
import app.newsticker2.NewsTickerChannel
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams
import app.util.ViewHelper
import at.apa.pdfwlclient.vrm_zentralhessen.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.lang.ref.WeakReference
import javax.inject.Inject

class NewsTickerFragment : MainBaseFragment(), NewsTickerView {
    override fun getLayoutResId() = R.layout.fragment_newsticker

    private var _binding: FragmentNewstickerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var newsTickerPresenter: NewsTickerLoader

    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var statisticManager: StatisticsTracker

    /**
     * Set only in showChannels; refreshAllFeeds relies on it, which holds because channels is
     * non-empty only after showChannels ran.
     */
    private lateinit var screenSlidePagerAdapter: ScreenSlidePagerAdapter

    /**
     * Updated by onPageSelected and read by onConfigurationChanged to re-select the same page.
     */
    private var selectedPosition: Int = 0

    override fun getTitle(): String =
        getString(R.string.bottombar_menu_multishelf)

    /**
     * Replaced as a whole by showChannels. While empty, a tab click or a reconnect triggers a load
     * instead of a refresh.
     */
    private var channels: List<NewsTickerChannel> = ArrayList()

    /**
     * Taken from the activity layout, not this fragment's binding, so it outlives the view and
     * must be hidden explicitly.
     */
    private lateinit var tabLayout: TabLayout

    /**
     * Kept so the old callback can be unregistered before a new one is registered; otherwise every
     * showChannels call would add another analytics callback.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Kept so the previous mediator can be detached before tabs are rebuilt from a new channel
     * list.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onBottomNavigationTabClicked() {
        super.onBottomNavigationTabClicked()
        // Both branches can end up touching the binding or the adapter, so taps before the view
        // exists are ignored.
        if (viewCreated) {
            // With fetch time T and now at T plus the interval or less, existing pages refresh in
            // place. One millisecond later, or with no channels, the whole channel list is
            // reloaded.
            if (channels.isNotEmpty() && System.currentTimeMillis() - preferencesHelper.lastNewsTickerFetchTimestamp <= Constants.NEWS_TICKER_REFRESH_INTERVAL) {
                refreshAllFeeds()
            } else {
                Logger2.log("NewsTicker -> newsTickerChannels.isEmpty or 4 hours have passed")
                newsTickerPresenter.load()
            }
        }
    }

    override fun onViewReady() {
        // nothing to do on viewReady
    }

    override fun showMessage2(message: String) {
        // Only these three bus messages cause a reload; any other message is ignored.
        if (message == RxStringMessageBus.REFRESH_MESSAGE || message == RxStringMessageBus.RELOAD_MESSAGE
            || message == RxStringMessageBus.UPDATE_MESSAGE
        ) {
            Logger2.log("onRxMessage $message - Refreshing")
            newsTickerPresenter.load()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newsTickerPresenter.attachView(this)
        // Looked up in the host activity, so the activity layout must contain
        // tabLayout_newsTicker.
        tabLayout = requireActivity().findViewById(R.id.tabLayout_newsTicker)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tab bar belongs to the activity, so it is hidden here or it would stay on screen
        // after this view is gone.
        tabLayout.visibility = View.GONE
        newsTickerPresenter.detachView()
        _binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNewstickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_newsticker, menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate so the presenter and helpers exist before onViewCreated
        // attaches the view.
        component.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Tablets only: once the new layout has had time to settle, the pager is re-positioned on
        // the page selected before the change.
        if (resources.getBoolean(R.bool.isTablet)) {
            // Captured before posting, so the delayed block uses the page that was selected when
            // the change happened.
            val index = selectedPosition
            // Runs 50 ms later. The null check skips the work if the view was destroyed in the
            // meantime. The zero-pixel fake drag moves no page, then the tab and the page at index
            // are selected without animation.
            Handler(Looper.getMainLooper()).postDelayed({
                if (_binding != null) {
                    binding.newstickerViewPager.beginFakeDrag()
                    binding.newstickerViewPager.fakeDragBy(0f)
                    binding.newstickerViewPager.endFakeDrag()
                    tabLayout.getTabAt(index)?.select()
                    binding.newstickerViewPager.setCurrentItem(index, false)
                }
            }, 50)
        }
    }

    override fun hideFragment() {
        super.hideFragment()
        tabLayout.visibility = View.GONE
    }

    override fun showFragment() {
        super.showFragment()
        statisticManager.trackEvent(StatisticEvent2.OpenNewsTicker)
        // Tabs appear only for two or more channels, the same rule showChannels uses.
        if (channels.size > 1) {
            tabLayout.visibility = View.VISIBLE
        }
    }

    override fun showChannels(newsTickerChannels: List<NewsTickerChannel>) {
        // This timestamp is what onBottomNavigationTabClicked compares with the refresh interval.
        preferencesHelper.lastNewsTickerFetchTimestamp = System.currentTimeMillis()

        channels = newsTickerChannels
        val layoutParams: FrameLayout.LayoutParams

        // Set up the ViewPager with its PagerAdapter.
        screenSlidePagerAdapter = ScreenSlidePagerAdapter(this, newsTickerChannels)

        binding.newstickerViewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = screenSlidePagerAdapter
            // ViewPager2 keeps up to three pages on each side of the current one alive, so
            // refreshAllFeeds can reach more than the visible page.
            offscreenPageLimit = 3
        }

        // Unregistering first keeps a single callback active however often showChannels runs.
        pageChangeCallback?.let { binding.newstickerViewPager.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            // Indexes the fragment's channels list, which is set at the top of showChannels before
            // this callback can fire.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectedPosition = position
                statisticManager.sendEventWithParams(
                    StatisticEvent2.PresentNewsTickerChannel,
                    AnalyticsParams.of(
                        AnalyticsParam.newsTickerFeedTitle, channels[selectedPosition].title,
                        AnalyticsParam.newsTickerFeedUrl, channels[selectedPosition].link,
                    )
                )
            }
        }
        pageChangeCallback = callback
        binding.newstickerViewPager.registerOnPageChangeCallback(callback)

        // The previous mediator is detached and dropped every time; a new one is created only when
        // there are tabs to show.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        if (channels.size > 1) {
            // Attach the view pager to the tab layout
            tabLayoutMediator = TabLayoutMediator(tabLayout, binding.newstickerViewPager) { tab, position ->
                tab.text = channels[position].title
            }.also { it.attach() }

            // Shown only while this fragment is visible; otherwise showFragment reveals the tab
            // bar later.
            if (isShowing) {
                tabLayout.visibility = View.VISIBLE
            }

            // With tabs, the swipe-refresh layout is pushed down by 48 dp; with one channel or
            // none, the margin goes back to 0.
            val margin = viewUtil.dpToPx(48f)
            layoutParams = binding.swipeToRefresh.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = margin
            binding.swipeToRefresh.layoutParams = layoutParams
        } else {
            tabLayout.visibility = View.GONE
            layoutParams = binding.swipeToRefresh.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = 0
            binding.swipeToRefresh.layoutParams = layoutParams
        }

        // The spinner stops at once because refreshAllFeeds only asks each page to refresh and
        // reports no completion.
        binding.swipeToRefresh.setOnRefreshListener {
            refreshAllFeeds()
            binding.swipeToRefresh.isRefreshing = false
        }
    }

    override fun onInternetConnected2() {
        super.onInternetConnected2()
        // Retries only when nothing has been shown yet; otherwise the content already shown stays.
        if (channels.isEmpty()) {
            newsTickerPresenter.load() // try again
        }
        binding.noConnection.container.visibility = View.INVISIBLE
        binding.newstickerViewPager.visibility = View.VISIBLE
        binding.swipeToRefresh.isEnabled = true
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        // When channels are already loaded, existing content stays visible offline instead of the
        // no-connection view.
        if (channels.isEmpty()) {
            viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_NEWSTICKER", binding.noConnection.container)
            binding.noConnection.container.visibility = View.VISIBLE
            binding.newstickerViewPager.visibility = View.INVISIBLE
            binding.swipeToRefresh.isEnabled = false
        }
    }

    override fun getSourceScreen(): String
        = "MAIN_NEWSTICKER"

    private fun refreshAllFeeds() {
        Logger2.log("NewsTicker -> ScreenSlidePagerAdapter refresh all feeds")

        // Walks the adapter's weak references. Pages that were garbage-collected, or whose view
        // does not exist yet, are skipped with a warning.
        val array = screenSlidePagerAdapter.fragmentRefs
        val size = array.size()
        for (i in 0 until size) {
            array.keyAt(i)
            val newsTickerItemFragment = array.valueAt(i).get()
            if (newsTickerItemFragment != null && newsTickerItemFragment.viewCreated) {
                Logger2.log("NewsTicker -> ScreenSlidePagerAdapter refresh ${newsTickerItemFragment.debugName}")
                newsTickerItemFragment.refreshFeed()
            } else {
                Logger2.warn("NewsTicker -> ScreenSlidePagerAdapter, view not created yet! do not refresh ${newsTickerItemFragment?.debugName}")
            }
        }
    }

    inner class ScreenSlidePagerAdapter(
        fa: Fragment,
        newsTickerChannels: List<NewsTickerChannel>
    ) :
        FragmentStateAdapter(fa) {
        private val channels: List<NewsTickerChannel> = newsTickerChannels
        /**
         * Maps a position to its page through a weak reference, so pages dropped by the pager are
         * not kept alive; a page recreated at the same position overwrites its entry.
         */
        val fragmentRefs: SparseArray<WeakReference<NewsTickerItemFragment>> =
            SparseArray()

        /**
         * The count comes from the list given at construction; new data means showChannels builds
         * a whole new adapter.
         */
        override fun getItemCount(): Int {
            return channels.size
        }

        override fun createFragment(position: Int): Fragment {
            val newsTickerItemFragment: NewsTickerItemFragment =
                NewsTickerItemFragment.newInstance(channels[position])
            Logger2.log("NewsTicker -> ScreenSlidePagerAdapter createFragment position=%s, fragment=%s", position, newsTickerItemFragment.debugName)
            fragmentRefs.put(position, WeakReference(newsTickerItemFragment))
            return newsTickerItemFragment
        }
    }

    /**
     * Factory with a static entry point for Java callers; each call returns a new fragment without
     * arguments.
     */
    companion object Factory {
        @JvmStatic
        fun create(): NewsTickerFragment {
            return NewsTickerFragment()
        }
    }
}
