/*
 * Shows one news ticker channel's items in a RecyclerView, using a six-span grid on tablets and a
 * vertical list on phones, and sends clicks, login and subscription flows through the injected
 * presenter. The channel arrives in the arguments bundle, is read in onCreate, and later holds the
 * loaded item list, so the connection handlers can tell whether anything has been shown yet. A
 * clicked item is kept in pendingItem while the presenter decides whether authentication is
 * needed. The login success or activity result callback then replays that item, and onItemSelected
 * clears it once the link is opened. The span lookup and the item decorations read the adapter
 * lazily, so their layout depends on where the adapter reports ads.
 */
package app.newsticker

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.zenvano.ZenvaNoFragment
import app.config.LoginHelper
import app.config.AppPreferences as PreferencesHelper
import app.data.AuthViewLauncher
import app.databinding.FragmentNewstickerItemBinding
import app.main.MainBaseFragment
import app.newsticker2.NewsTickerChannel
import app.newsticker2.NewsTickerItem
import app.newsticker2.NewsTickerItemsWithContentTypes
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams
import app.util.DateFormatter
import app.util.ImageUtil
import app.util.UrlActionHandler
import app.util.ViewHelper
import logging.Logger2
import javax.inject.Inject

class NewsTickerItemFragment : MainBaseFragment(), NewsTickerListener, LoginHelper.LoginView {

    private var _binding: FragmentNewstickerItemBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Set only from the arguments in onCreate, so the fragment must be built through newInstance;
     * any earlier or argument-less access throws UninitializedPropertyAccessException.
     */
    private lateinit var newsTickerChannel: NewsTickerChannel
    private var newsTickerItemListAdapter: NewsTickerAdapter? = null
    /**
     * The item whose opening waits on the presenter or on an auth screen; cleared once the item is
     * actually opened.
     */
    private var pendingItem: NewsTickerItem? = null
    /**
     * Kept so initLayout can remove the previous decoration before adding a new one; otherwise
     * each rebuild would stack its offsets on the last.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Starts true and turns false only in onNoInternetConnection, so visible ads are refreshed
     * only on a real reconnect, not on the first connected callback.
     */
    private var isConnected = true

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * registration before the fragment starts; both auth screens report back to onActivityResult.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResult)

    @Inject lateinit var newsTickerItemPresenter: NewsTickerPresenter
    @Inject lateinit var dateUtil: DateFormatter
    @Inject lateinit var urlHelper: UrlActionHandler
    @Inject lateinit var loginHelper: LoginHelper
    @Inject lateinit var configHelper: PreferencesHelper
    @Inject lateinit var imageUtil: ImageUtil
    @Inject lateinit var statisticManager: StatisticsTracker
    @Inject lateinit var authViewManager: AuthViewLauncher
    @Inject lateinit var viewUtil: ViewHelper

    override fun getLayoutResId(): Int = R.layout.fragment_newsticker_item

    /**
     * Reads the channel, so it is only valid after onCreate has run.
     */
    override fun getSourceScreen(): String = "MAIN_NEWSTICKERITEM_${newsTickerChannel.title}"

    override fun getTitle(): String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        setHasOptionsMenu(false)

        // From API 33 the typed getSerializable is used and a missing value throws
        // IllegalStateException; older versions use the deprecated untyped call and a cast.
        arguments?.let { bundle ->
            newsTickerChannel = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable(BUNDLE_NEWSTICKERCHANNEL, NewsTickerChannel::class.java)
                    ?: throw IllegalStateException("News ticker must not be null")
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable(BUNDLE_NEWSTICKERCHANNEL) as NewsTickerChannel
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewstickerItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        newsTickerItemPresenter.detachView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        onHide()
        hideFragment()
    }

    override fun onResume() {
        super.onResume()
        Logger2.log.info("NETWORK onResume connected=${isNetworkAvailable()}")
        showFragment()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before any click can reach it, and the adapter is created
        // before initLayout, which assigns it to the RecyclerView.
        newsTickerItemPresenter.attachView(this)
        newsTickerItemListAdapter = NewsTickerAdapter(
            requireContext(), imageUtil, dateUtil, viewUtil, urlHelper, statisticManager, newsTickerChannel.title
        )
        initLayout()
        // The item is stored before the presenter is called, so a login or auth result that comes
        // later can still find it.
        newsTickerItemListAdapter?.setOnItemClickListener { newsTickerItem ->
            pendingItem = newsTickerItem
            newsTickerItemPresenter.onItemClicked(newsTickerItem, isNetworkAvailable())
        }
    }

    override fun onItemSelected(newsTickerItem: NewsTickerItem) {
        // Clearing pendingItem afterwards stops a later login success or activity result from
        // opening the same item again.
        urlHelper.openInternalUrlInAppBrowser(activity, newsTickerItem.link, false)
        pendingItem = null
        statisticManager.sendEventWithParams(StatisticEvent2.PresentNewsTickerItem, AnalyticsParams.buildParams(
            AnalyticsParam.newsTickerFeedTitle, newsTickerChannel.title,
            AnalyticsParam.newsTickerFeedUrl, newsTickerChannel.link,
            AnalyticsParam.newsTickerFeedItemId, newsTickerItem.guid,
            AnalyticsParam.newsTickerFeedItemTitle, newsTickerItem.title,
            AnalyticsParam.newsTickerFeedItemUrl, newsTickerItem.link
        )
        )
        hideLoading()
    }

    override fun onLoginSuccess() {
        // Replays the item that triggered the login, if one is still pending; otherwise nothing
        // happens.
        pendingItem?.let { onItemSelected(it) }
    }

    fun onHide() {
        Logger2.log.info("## onHide %s", debugName)
        setVisible(false)
    }

    fun refreshFeed() {
        Logger2.log.debug("NewsTicker -> refreshFeed " + newsTickerChannel.title)
        newsTickerItemPresenter.loadNewsTicker(newsTickerChannel)
    }

    override fun showNewsTickerItems(newsTickerItemsWithContentTypes: NewsTickerItemsWithContentTypes) {
        Logger2.log.debug("NewsTicker -> onNewsTickerItemsWithContentTypesParsed for " + newsTickerChannel.title)
        // Storing the items on the channel is what the connection handlers test with isEmpty to
        // decide between reloading and keeping the current list.
        newsTickerChannel.newsTickerItemList = newsTickerItemsWithContentTypes.newsTickerItems

        // The adapter is missing only before onViewCreated has run, so a result that arrives that
        // early is logged and dropped.
        if (newsTickerItemListAdapter != null) {
            newsTickerItemListAdapter!!.setData(newsTickerChannel, newsTickerItemsWithContentTypes.premiumContentTypes)
        } else {
            Logger2.log.warn("NewsTicker -> onNewsTickerItemsWithContentTypesParsed newsTickerItemListAdapter null in ${newsTickerChannel.title}")
        }
    }

    override fun onArticleAction(aboNumber: String?, aboPassword: String?, aboRoot: String?) {
        // A null subscription number falls back to the general app login; both screens return
        // through activityResultLauncher.
        if (aboNumber != null) {
            authViewManager.openAboAuth(requireActivity(), activityResultLauncher, aboNumber, aboPassword, aboRoot)
        } else {
            authViewManager.openAppAuth(requireActivity(), activityResultLauncher)
        }
    }

    override fun onInternetConnected2() {
        super.onInternetConnected2()
        newsTickerItemListAdapter?.setInternetConnected()

        binding.noConnection.container.visibility = View.INVISIBLE
        binding.recyclerView.visibility = View.VISIBLE

        // An empty list means nothing has loaded yet, so the feed is fetched again; otherwise only
        // ads are refreshed, and only after a disconnect.
        if (newsTickerChannel.newsTickerItemList.isEmpty()) {
            refreshFeed()
        } else if (!isConnected) {
            Logger2.log.debug("NewsTicker - onInternetConnected(): Refreshing visible ads")
            // The cast matches the layout manager that initLayout picked for the same isTablet
            // flag.
            if (resources.getBoolean(R.bool.isTablet)) {
                val layoutManager = binding.recyclerView.layoutManager as GridLayoutManager
                newsTickerItemListAdapter?.refreshVisibleAds(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition()
                )
            } else {
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                newsTickerItemListAdapter?.refreshVisibleAds(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition()
                )
            }
        }
        isConnected = true
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        // Offline content replaces the list only when nothing is loaded; items already shown stay
        // visible while offline.
        if (newsTickerChannel.newsTickerItemList.isEmpty()) {
            viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_NEWSTICKER", binding.noConnection.container)
            binding.noConnection.container.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.INVISIBLE
        }

        newsTickerItemListAdapter?.setInternetDisconnected()
        isConnected = false
    }

    @SuppressLint("CheckResult")
    override fun showError(
        aboResultCode: String,
        aboPassword: String?,
        aboRoot: String?
    ) {
        // The result code from the presenter is passed as the subscription number for the abo
        // login screen.
        authViewManager.openAboAuth(requireActivity(), activityResultLauncher, aboResultCode, aboPassword, aboRoot)
        hideLoading()
    }

    override fun showMessage2(message: String) {}
    override fun showMaintenanceDialog() {}
    override fun getContext3(): Context = requireContext()

    private fun initLayout() {
        val isTablet = resources.getBoolean(R.bool.isTablet)
        Logger2.log.debug("NewsTickerItemFragment initLayout isTablet=$isTablet")
        val recyclerView = binding.recyclerView
        // Makes initLayout safe to call again, as onConfigurationChanged does on tablets.
        itemDecoration?.let { recyclerView.removeItemDecoration(it) }

        if (isTablet) {
            // Six spans let a row hold one full-width item (6), two halves (3 each) or three
            // thirds (2 each); see getSpanSizeForPosition.
            val gridLayoutManager = GridLayoutManager(activity, 6)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return getSpanSizeForPosition(position)
                }
            }
            recyclerView.layoutManager = gridLayoutManager
            itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // The raw adapter position picks out ads and the hero, while the adapter's
                    // mapped position picks the column; if the adapter is missing the mapped value
                    // is -1, no branch matches, and the offsets stay as the base class left them.
                    val position = parent.getChildAdapterPosition(view)
                    val adapter = newsTickerItemListAdapter
                    val adjustedPosition = adapter?.getMappedPosition(position) ?: -1
                    val gutter = viewUtil.dpToPx(16f)
                    val padding =
                        recyclerView.resources.getDimension(R.dimen.newsticker_list_hero_padding).toInt()

                    if (adapter?.isAdAt(position) == true) {
                        Logger2.log.debug("NewsTicker -> (position=$position) Ad -> no margin")
                        outRect.set(0, 0, 0, 0)
                        return
                    }

                    when {
                        // && binds tighter than ||, so this is the hero: position 0, or position 1
                        // when an ad takes position 0.
                        position == 0 || position == 1 && adapter?.isAdAt(0) == true -> {
                            Logger2.log.debug("NewsTicker -> (position=$position) Using first item margins")
                            outRect.set(0, 0, 0, (gutter * 1.5).toInt())
                            // The hero card's background is set here, during offset calculation,
                            // so it is applied whenever this view is laid out in the hero slot.
                            view.background = ContextCompat.getDrawable(recyclerView.context, R.drawable.background_newsticker_hero)
                        }

                        adjustedPosition == 1 -> {
                            Logger2.log.debug("NewsTicker -> (position=$position) Using second item margins")
                            // The two half-width items sit between padding on the outer edge and
                            // 0.75 gutter toward each other, so both get the same total inset and
                            // stay equal in width.
                            outRect.set(padding, gutter, (gutter * 0.75).toInt(), gutter)
                        }

                        adjustedPosition == 2 -> {
                            Logger2.log.debug("NewsTicker -> (position=$position) Using third item margins")
                            outRect.set((gutter * 0.75).toInt(), gutter, padding, gutter)
                        }

                        // From mapped position 3 on, items cycle through three columns: 3, 6, 9
                        // are left, 4, 7 are middle, 5, 8 are right.
                        adjustedPosition >= 3 && (adjustedPosition - 3) % 3 == 0 -> {
                            Logger2.log.debug("NewsTicker -> (position=$position) Using first item in a row of three margins")
                            // Every column gets the same total horizontal inset, so the three
                            // items keep equal widths; with gutter 48 and padding 24 the
                            // left/right pairs are 24/40, 32/32 and 40/24, each adding up to 64.
                            outRect.set(padding, gutter, gutter - padding / 3, gutter)
                        }

                        adjustedPosition >= 3 && (adjustedPosition - 3) % 3 == 1 -> {
                            Logger2.log.debug("NewsTicker -> (position=$position) Using second item in a row of three margins")
                            val horizontalPadding = gutter / 2 + padding / 3
                            outRect.set(horizontalPadding, gutter, horizontalPadding, gutter)
                        }

                        adjustedPosition >= 3 && (adjustedPosition - 3) % 3 == 2 -> {
                            Logger2.log.debug("NewsTicker -> (position=$position) Using third item in a row of three margins")
                            outRect.set(gutter - padding / 3, gutter, padding, gutter)
                        }
                    }
                }
            }
            recyclerView.addItemDecoration(itemDecoration!!)
        } else {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    val itemCount = state.itemCount
                    val gutter = viewUtil.dpToPx(16f)
                    val adapter = newsTickerItemListAdapter

                    // An ad at the very top sits flush; any other ad gets a full gutter above it
                    // and a quarter gutter below it.
                    if (adapter?.isAdAt(position) == true) {
                        Logger2.log.debug("NewsTicker -> (position=$position) Ad -> no margin")
                        if (position == 0) {
                            outRect.set(0, 0, 0, 0)
                        } else {
                            outRect.set(0, gutter, 0, (gutter * 0.25).toInt())
                        }
                        return
                    }

                    when {
                        position == 0 || position == 1 && adapter?.isAdAt(0) == true -> {
                            Logger2.log.debug("NewsTicker -> (position=$position) Using first item margins")
                            outRect.set(0, 0, 0, (gutter * 1.5).toInt())
                            view.background = ContextCompat.getDrawable(recyclerView.context, R.drawable.background_newsticker_hero)
                        }

                        // The last item gets 1.5 gutters below it so the end of the list does not
                        // sit against the bottom edge.
                        position == itemCount - 1 -> outRect.set(0, gutter, 0, (gutter * 1.5).toInt())
                        else -> outRect.set(0, gutter, 0, 0)
                    }
                }
            }
            recyclerView.addItemDecoration(itemDecoration!!)
        }

        recyclerView.adapter = newsTickerItemListAdapter
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the tablet grid is rebuilt, so its spans and insets are recomputed for the new
        // configuration; phones keep their linear list.
        if (resources.getBoolean(R.bool.isTablet)) {
            initLayout()
        }
    }

    private fun onActivityResult(result: ActivityResult) {
        Logger2.log.info(
            "onActivityResult in ${ZenvaNoFragment.factory.getTag()} (${result.resultCode},${result.data}"
        )

        // The pending item is retried only when a username is stored; the result code itself is
        // only logged.
        if (loginHelper.hasStoredUsername()) {
            pendingItem?.let { newsTickerItem ->
                if (newsTickerItem.paidContentType.isNotEmpty()) {
                    newsTickerItemPresenter.onItemClicked(newsTickerItem, isNetworkAvailable())
                } else {
                    onItemSelected(newsTickerItem)
                }
            }
        }
    }

    // The grid has 6 spans: ads and the hero item fill a row, the next two items share a row,
    // all following items are laid out three per row.
    private fun getSpanSizeForPosition(position: Int): Int {
        // Ads always take a full row; otherwise the first rows depend on where ads sit. With no
        // ads, position 0 gets 6, positions 1 and 2 get 3 each, and every later item gets 2.
        return if (newsTickerItemListAdapter?.isAdAt(position) == true) {
            6
        } else {
            when {
                // With ads at 0 and 2, position 1 is the full-width hero, positions 3 and 4 share
                // a row, and thirds start at 5.
                newsTickerItemListAdapter?.isAdAt(0) == true && newsTickerItemListAdapter?.isAdAt(2) == true ->
                    when (position) {
                        1 -> 6
                        3, 4 -> 3
                        else -> 2
                    }

                // With an ad only at 0, the hero moves to 1, the half row to 2 and 3, and thirds
                // start at 4.
                newsTickerItemListAdapter?.isAdAt(0) == true ->
                    when (position) {
                        1 -> 6
                        2, 3 -> 3
                        else -> 2
                    }

                // With an ad at 1, the hero stays at 0 and the half row moves to 2 and 3.
                newsTickerItemListAdapter?.isAdAt(1) == true ->
                    when (position) {
                        0 -> 6
                        2, 3 -> 3
                        else -> 2
                    }

                else -> when (position) {
                    0 -> 6
                    1, 2 -> 3
                    else -> 2
                }
            }
        }
    }

    companion object {
        private const val BUNDLE_NEWSTICKERCHANNEL = "BUNDLE_NEWSTICKERCHANNEL"

        /**
         * The only place the arguments bundle is filled; the channel is serialized under the key
         * that onCreate reads back.
         */
        fun newInstance(newsTickerChannel: NewsTickerChannel) =
            NewsTickerItemFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_NEWSTICKERCHANNEL, newsTickerChannel)
                }
            }
    }
}
