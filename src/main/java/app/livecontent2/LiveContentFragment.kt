/*
 * Shows live content channels as pages of a ViewPager2, one LiveContentWebViewFragment per
 * channel, with tabs in a TabLayout owned by the activity when there is more than one channel. The
 * presenter is attached in onViewCreated and detached in onDestroyView. showLiveContent rebuilds
 * the adapter, tabs and id-to-index map, and openChannel uses that map to jump to a page.
 * showFragment checks connectivity and asks the presenter to load when nothing is loaded yet or
 * the stored check interval has passed. Login and logout messages and show and hide calls are
 * forwarded to the pages the adapter still holds.
 */
package app.livecontent2

import android.os.Bundle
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
import app.databinding.LiveContentFragmentBinding
import app.livecontent.LiveContentChannel
import app.main.MainBaseFragment
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.ViewHelper
import app.util.logVerbose
import at.apa.pdfwlclient.vrm_zentralhessen.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.lang.ref.WeakReference
import javax.inject.Inject

class LiveContentFragment : MainBaseFragment(), LiveContentView {

    @Inject
    lateinit var liveContentPresenter: LiveContentPresenter

    @Inject
    lateinit var statisticManager: StatisticsTracker

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var viewUtil: ViewHelper

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws outside that span.
     */
    private var binding: LiveContentFragmentBinding? = null
    private var pagerAdapter: LiveContentPagerAdapter? = null
    /**
     * Belongs to the activity layout rather than this binding; it is looked up in onViewCreated,
     * so any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var tabLayout: TabLayout

    /**
     * Updated by the page callback and used to pick the page that receives show and hide.
     */
    private var currentPosition: Int = 0
    /**
     * Read from the arguments in onViewReady; channelId picks the initial page, and anchor goes
     * only to the page created for that channel.
     */
    private var channelId: String? = null
    private var anchor: String? = null

    private var liveContentChannels: List<LiveContentChannel> = ArrayList()

    /**
     * Channel id to page index, rebuilt on each showLiveContent; with duplicate ids the last index
     * wins.
     */
    private val channelPositions = HashMap<String, Int>()

    /**
     * Kept so that the next showLiveContent can remove them before it adds new ones; without that,
     * callbacks and tab bindings would pile up on the same pager and tab layout.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_livecontent
    }

    override fun getTitle(): String {
        return getString(R.string.bottombar_menu_livecontent)
    }

    override fun showMessage2(message: String) {
        super.showMessage2(message)

        gc.a_2.a.a("LiveContent -> Received RX message: %s", message)

        // Login and login refresh make every held page call reloadForLogin, and logout makes them
        // call reloadForLogout; other messages go only to super.
        when (message) {
            RxStringMessageBus.MESSAGE_LOGIN, RxStringMessageBus.MESSAGE_LOGIN_REFRESH -> {
                if (liveContentChannels.isNotEmpty()) pagerAdapter?.notifyResumed()
            }
            RxStringMessageBus.MESSAGE_LOGOUT -> {
                if (liveContentChannels.isNotEmpty()) pagerAdapter?.notifyPaused()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated uses liveContentPresenter.
        component.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onViewReady() {
        arguments?.let {
            channelId = it.getString(BUNDLE_LIVECONTENT_CHANNELID)
            anchor = it.getString(BUNDLE_LIVECONTENT_ANCHOR)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items already in the menu, so only this fragment's menu is
        // shown.
        menu.clear()
        inflater.inflate(R.menu.menu_livecontent, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LiveContentFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tab layout outlives this view, so it is hidden here explicitly.
        tabLayout.visibility = View.GONE
        liveContentPresenter.detachView()
        // Drops references to the destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        liveContentPresenter.attachView(this)
        tabLayout = requireActivity().findViewById(R.id.tabLayout_livecontent)

        // Swiping is off; pages change through the tabs or through code.
        binding!!.viewPager.isUserInputEnabled = false
    }

    private fun getBinding(): LiveContentFragmentBinding {
        return binding!!
    }

    override fun showLiveContent(liveContent: List<LiveContentChannel>) {
        gc.a_2.a.logVerbose("LiveContent -> showLivecontent: %s", liveContent)

        this.liveContentChannels = liveContent

        // A new adapter is created on each call, so the weak fragment map of the previous adapter
        // is no longer reachable from here.
        pagerAdapter = LiveContentPagerAdapter(this, liveContent)
        val pager = getBinding().viewPager
        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pager.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive.
        pager.offscreenPageLimit = 3

        pageChangeCallback?.let { pager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
            }
        }
        pager.registerOnPageChangeCallback(pageChangeCallback!!)
        tabLayoutMediator?.detach()
        tabLayoutMediator = null

        // Tabs appear only for two or more channels, labelled by description; the 48dp top margin
        // moves the pager below the tab row, and a single channel resets it to 0. The cast needs
        // the pager's parent to be a FrameLayout, or it throws ClassCastException.
        if (liveContentChannels.size > 1) {
            tabLayoutMediator = TabLayoutMediator(tabLayout, getBinding().viewPager) { tab, position ->
                tab.text = liveContentChannels[position].description
            }
            tabLayoutMediator?.attach()
            tabLayout.visibility = View.VISIBLE

            val margin = viewUtil.dpToPx(48f)
            val params: FrameLayout.LayoutParams = getBinding().viewPager.layoutParams as FrameLayout.LayoutParams
            params.topMargin = margin
            getBinding().viewPager.layoutParams = params
        } else {
            tabLayout.visibility = View.GONE
            val params: FrameLayout.LayoutParams = getBinding().viewPager.layoutParams as FrameLayout.LayoutParams
            params.topMargin = 0
            getBinding().viewPager.layoutParams = params
        }

        // Selects the page whose id equals channelId from the arguments; a null channelId never
        // matches, because ids are non-null.
        channelPositions.clear()
        liveContent.forEachIndexed { index, liveContentChannel ->
            channelPositions[liveContentChannel.id] = index
            if (channelId == liveContentChannel.id) {
                getBinding().viewPager.currentItem = index
            }
        }
    }

    /**
     * Null or unknown ids do nothing. For channels [a, b], openChannel("b", "x") selects index 1,
     * then passes "x" to that page's loadChannel if its fragment was created and is still
     * reachable.
     */
    override fun openChannel(channelId: String?, anchor: String?) {
        channelId?.let {
            channelPositions[channelId]?.let { pos ->
                if (getBinding().viewPager.currentItem != pos) getBinding().viewPager.currentItem = pos
                pagerAdapter?.getFragment(pos)?.loadChannel(anchor)
            }
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        // Swaps the pager for the offline placeholder; onInternetConnected2 swaps them back.
        viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_LIVECONTENT", getBinding().noConnection.container)
        getBinding().noConnection.container.visibility = View.VISIBLE
        getBinding().viewPager.visibility = View.GONE
    }

    override fun onInternetConnected2() {
        super.onInternetConnected2()
        getBinding().noConnection.container.visibility = View.GONE
        getBinding().viewPager.visibility = View.VISIBLE
    }

    override fun showFragment() {
        super.showFragment()

        statisticManager.trackEventWithActivity(StatisticEvent2.OpenLiveContent, activity)

        if (liveContentChannels.size > 1) {
            tabLayout.visibility = View.VISIBLE
        }

        if (!isNetworkAvailable()) {
            onNoInternetConnection()
        } else {
            // Load when nothing is loaded yet or the check interval has elapsed
            if (liveContentChannels.isEmpty() || System.currentTimeMillis() - preferencesHelper.lastCheckLiveContentXml > Constants.LIVE_CONTENT_CHECK_INTERVAL) {
                preferencesHelper.lastCheckLiveContentXml = System.currentTimeMillis()
                gc.a_2.a.a("LiveContent -> liveContentChannels is empty OR 12 hours passed -> do call!")
                liveContentPresenter.loadLiveContent()
            }
        }
        // Does nothing if the current page's fragment was never created or has been collected.
        pagerAdapter?.getFragment(currentPosition)?.showFragment()
    }

    override fun hideFragment() {
        super.hideFragment()
        tabLayout.visibility = View.GONE
        pagerAdapter?.getFragment(currentPosition)?.hideFragment()
    }

    override fun getSourceScreen(): String
        = "MAIN_LIVECONTENT"

    /**
     * Inner, so createFragment can read the outer channelId and anchor.
     */
    inner class LiveContentPagerAdapter(fa: Fragment, private val liveContentChannels: List<LiveContentChannel>) : FragmentStateAdapter(fa) {

        /**
         * Weak references by position, so this map does not keep alive fragments that the adapter
         * has destroyed; getFragment returns null for pages that were never created or were
         * collected.
         */
        private val fragments = SparseArray<WeakReference<LiveContentWebViewFragment>>()

        override fun getItemCount(): Int = liveContentChannels.size

        override fun createFragment(position: Int): Fragment {
            // A null anchor becomes "", and every other channel gets "".
            val fragment = LiveContentWebViewFragment.create(liveContentChannels[position], if (channelId == liveContentChannels[position].id) anchor ?: "" else "")

            gc.a_2.a.a("LiveContent -> ScreenSlidePagerAdapter createFragment position=%s, fragment=%s, classInfo=%s", position, fragment.sourceScreen, fragment.debugName)

            fragments.put(position, WeakReference(fragment))
            return fragment
        }

        fun getFragment(position: Int): LiveContentWebViewFragment? {
            return fragments[position]?.get()
        }

        fun notifyResumed() {
            // Visits every stored position and skips references that have been cleared.
            for (i in 0 until fragments.size()) {
                fragments.valueAt(i)?.get()?.reloadForLogin()
            }
        }

        fun notifyPaused() {
            for (i in 0 until fragments.size()) {
                fragments.valueAt(i)?.get()?.reloadForLogout()
            }
        }
    }

    companion object {

        private const val BUNDLE_LIVECONTENT_CHANNELID = "BUNDLE_LIVECONTENT_CHANNELID"

        private const val BUNDLE_LIVECONTENT_ANCHOR = "BUNDLE_LIVECONTENT_ANCHOR"

        @JvmStatic
        fun newInstance(channelId: String?, anchor: String?): LiveContentFragment {
            val fragment = LiveContentFragment()
            val args = Bundle()

            args.putString(BUNDLE_LIVECONTENT_CHANNELID, channelId)
            args.putString(BUNDLE_LIVECONTENT_ANCHOR, anchor)

            fragment.arguments = args
            return fragment
        }
    }
}
