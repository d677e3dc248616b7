/*
 * Builds a horizontal page-thumbnail strip and an optional strip of ressort (chapter) labels from
 * an Issue, and keeps the two in step. initNavigation must run after the layout is inflated and
 * the injected helpers are set; it flattens every sub-issue's pages into pageItems and groups
 * consecutive pages of the same chapter into ressortItems. Clicks on either strip are passed to
 * the PageSelectionListener. Touch listeners record which strip the user is dragging, and only
 * scrolling of the pages strip moves and highlights the ressort strip. onNavigationOpened jumps
 * both strips to a given page, and refresh recomputes the thumbnail height.
 */
package at.apa.pdfwlclient.pdfreader.pdfreadernavigation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.config.AppConfig
import app.databinding.TellaTraBinding
import app.util.DeviceHelper
import app.util.FileUtil
import app.util.ViewHelper
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import logging.Logger2
import navigation.PageItem
import navigation.PdfNavigationRessort
import snap.EdgeSnapHelper
import tellatra.PageNavigationAdapter
import tellatra.RessortNavigationAdapter
import java.io.File
import javax.inject.Inject

class PDFReaderNavigationView : FrameLayout, RessortNavigationAdapter.OnRessortClickListener, PageNavigationAdapter.OnPageClickListener {

    /**
     * Records which strip was touched last; it drives whether page scrolling is mirrored onto the
     * ressort strip.
     */
    enum class NavigationMode {
        RESSORTS, PAGES
    }

    @Inject lateinit var deviceHelper: DeviceHelper
    @Inject lateinit var fileUtil: FileUtil
    @Inject lateinit var viewUtil: ViewHelper
    /**
     * Injected only through registerWithActivity; they stay uninitialized in edit mode, so
     * initNavigation and the height helpers must not run there.
     */
    @Inject lateinit var assetHelper: AppConfig

    private lateinit var binding: TellaTraBinding

    private var callback: PageSelectionListener? = null
    /**
     * Holds the PageNavigationAdapter of the pages strip, despite the name; the scroll listener
     * reads each page's ressortIndex from it.
     */
    private var ressortAdapter: PageNavigationAdapter? = null
    /**
     * Holds the RessortNavigationAdapter; it stays null when ressorts are not shown, so every ?.
     * call on it is skipped.
     */
    private var pageAdapter: RessortNavigationAdapter? = null
    private var pagesDecoration: RecyclerView.ItemDecoration? = null
    private var ressortDecoration: RecyclerView.ItemDecoration? = null
    private var pagesScrollListener: RecyclerView.OnScrollListener? = null
    private var ressortLayoutManager: LinearLayoutManager? = null
    private var pagesLayoutManager: LinearLayoutManager? = null
    /**
     * Null until the first touch, so programmatic scrolls before any touch never sync the ressort
     * strip.
     */
    private var mode: NavigationMode? = null
    private val pageItems: MutableList<PageItem> = ArrayList()
    private val ressortItems: MutableList<PdfNavigationRessort> = ArrayList()


    /**
     * Multiplies the second value of getScreenSize by heightPercent and truncates; for example
     * 2000 × 0.38 gives 760.
     */
    private fun calculateItemHeight(): Int {
        return (viewUtil.getScreenSize(context)[1] * heightPercent).toInt()
    }

    /**
     * Yields 0.30 for a tablet in landscape and 0.38 in every other case, checked branch by
     * branch.
     */
    private val heightPercent: Double
        private get() {
            var percent = 0.38
            if (deviceHelper!!.isTablet && deviceHelper!!.isLandscape) percent = 0.30 else if (deviceHelper!!.isTablet && deviceHelper!!.isPhone) percent =
                    0.38 else if (!deviceHelper!!.isTablet && deviceHelper!!.isLandscape) percent =
                    0.38 else if (deviceHelper!!.isTablet) percent = 0.38 else if (deviceHelper!!.isPhone) percent =
                    0.38
            return percent
        }

    /**
     * Casts the context to PDFReaderActivity whenever it is a ContextThemeWrapper, so hosting this
     * view in any other such context throws ClassCastException.
     */
    private fun registerWithActivity(context: Context) {
        if (isInEditMode) return
        if (context is ContextThemeWrapper) (context as PDFReaderActivity).persistentComponent.inject(this)
    }

    override fun onRessortClick(pdfReaderNavigationRessort: PdfNavigationRessort) {
        Logger2.log.log("Navigation onRessortItemClick pdfReaderNavigationRessort: $pdfReaderNavigationRessort")
        // The ressort's index is the flat position of its first page, so the pages strip lands on
        // the ressort's start, 20 px from the edge.
        pagesLayoutManager?.scrollToPositionWithOffset(pdfReaderNavigationRessort.index, 20)
        ressortAdapter?.setSelectedPage(pdfReaderNavigationRessort.index)
        // Passes false as fromUserClick, unlike onPageClick.
        callback?.selectPage(pdfReaderNavigationRessort.index, false)
    }

    override fun onPageClick(pdfReaderNavigationPage: PageItem) {
        Logger2.log.log("Navigation onItemClick pdfReaderNavigationPage: $pdfReaderNavigationPage")
        // Reports the page's flat position, as the page list does.
        callback?.selectPage(pdfReaderNavigationPage.pagePosition, true)
    }

    /**
     * Receives a flat page position across all sub-issues.
     */
    interface PageSelectionListener {
        fun selectPage(pageIndex: Int, fromUserClick: Boolean)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initNavigation(issue: Issue, callback: PageSelectionListener) {
        this.callback = callback
        Logger2.log.log("Navigation initNavigation")
        // Both lists are cleared first so calling this again rebuilds rather than appends.
        pageItems.clear()
        ressortItems.clear()

        // Find ressort information
        var ressortIndex = -1
        // Flat position across all sub-issues, whereas pageInSubIssue restarts at zero for each
        // sub-issue.
        var pageCount = 0
        var currentRessort: String? = null
        for (subIssue in issue.subIssueList) {
            var pageInSubIssue = 0
            for (page in subIssue.pageList) {
                val thumbnail = fileUtil.getIssueDirectory(subIssue.owningIssueId).toString() + File.separator + page.directory + File.separator + page.thumbnail
                // True only for the last page of each sub-issue.
                val isVertical = pageInSubIssue == subIssue.pageList.size - 1
                // Empty or null chapters all become the same placeholder label, so consecutive
                // untitled pages form one ressort.
                val ressort = if (TextUtils.isEmpty(page.chapter)) "   -   " else page.chapter ?: ""
                // A new ressort starts whenever the chapter differs from the previous page's, even
                // across sub-issues; chapters A, A, B, A give ressorts at positions 0, 2 and 3 and
                // page ressortIndex values 0, 0, 1, 2.
                if (ressort != currentRessort) {
                    ressortItems.add(PdfNavigationRessort(pageCount, ressort))
                    ressortIndex++
                    currentRessort = ressort
                }
                // Falls back to 1.0 when either dimension is missing.
                val thumbAspectRatio = if (page.width != null && page.height != null) page.width!! / page.height!! else 1.0
                // Throws if a page has no number.
                pageItems.add(PageItem(page.number!!, thumbnail, isVertical, pageCount, pageInSubIssue, ressortIndex, thumbAspectRatio))
                pageCount++
                pageInSubIssue++
            }
        }
        if (assetHelper!!.isEpaperShowRessortsInNavigation) {
            ressortLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            pageAdapter = RessortNavigationAdapter(context, ressortItems, this)
            binding!!.ressortsRecycler.setHasFixedSize(true)
            binding!!.ressortsRecycler.layoutManager = ressortLayoutManager
            binding!!.ressortsRecycler.adapter = pageAdapter
            // The fling listener is cleared before attaching the snap helper, because attaching
            // fails if the RecyclerView already has one.
            binding!!.ressortsRecycler.onFlingListener = null
            val snapHelper: SnapHelper = EdgeSnapHelper(Gravity.START)
            snapHelper.attachToRecyclerView(binding!!.ressortsRecycler)
        } else {
            binding!!.ressortsRecycler.visibility = View.GONE
        }
        pagesLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ressortAdapter = PageNavigationAdapter(context, pageItems, this)
        ressortAdapter!!.setPageHeight(calculateItemHeight())

        binding!!.pagesRecycler.setHasFixedSize(true)
        binding!!.pagesRecycler.layoutManager = pagesLayoutManager
        binding!!.pagesRecycler.adapter = ressortAdapter

        // Old decorations and listeners are removed before new ones are added so repeated calls do
        // not stack offsets or duplicate callbacks.
        pagesDecoration?.let { binding!!.pagesRecycler.removeItemDecoration(it) }
        pagesDecoration = PagePaddingDecoration()
        binding!!.pagesRecycler.addItemDecoration(pagesDecoration!!)
        ressortDecoration?.let { binding!!.ressortsRecycler.removeItemDecoration(it) }
        ressortDecoration = RessortEndDecoration()
        binding!!.ressortsRecycler.addItemDecoration(ressortDecoration!!)
        // Remember which list the user touched, so only scrolling of the pages list moves the ressorts
        binding!!.pagesRecycler.setOnTouchListener { v: View?, event: MotionEvent? ->
            mode = NavigationMode.PAGES
            // Returning false leaves the touch to the RecyclerView so scrolling still works.
            false
        }
        binding!!.ressortsRecycler.setOnTouchListener { v: View?, event: MotionEvent? ->
            mode = NavigationMode.RESSORTS
            false
        }

        pagesScrollListener?.let { binding!!.pagesRecycler.removeOnScrollListener(it) }
        pagesScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When a user drag of the pages strip settles, the ressort of the first fully
                // visible page becomes selected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mode == NavigationMode.PAGES) {
                    if (pagesLayoutManager == null) return
                    val firstCompletelyVisible = pagesLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                    if (firstCompletelyVisible == RecyclerView.NO_POSITION) return
                    val ressortPosition = ressortAdapter?.getPage(firstCompletelyVisible)?.ressortIndex ?: return
                    if (ressortPosition != RecyclerView.NO_POSITION) pageAdapter?.setSelectedRessort(ressortPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While pages scroll under the user's finger, the ressort strip follows so the
                // current ressort stays near its start.
                if (mode == NavigationMode.PAGES) {
                    Logger2.log.log("Navigation onScrolled pages %s", recyclerView)
                    if (pagesLayoutManager == null) return
                    val firstCompletelyVisible = pagesLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                    if (firstCompletelyVisible == RecyclerView.NO_POSITION) return
                    val ressortPosition = ressortAdapter?.getPage(firstCompletelyVisible)?.ressortIndex ?: return
                    ressortLayoutManager?.scrollToPositionWithOffset(ressortPosition, 20)
                }
            }
        }
        binding!!.pagesRecycler.addOnScrollListener(pagesScrollListener!!)
    }

    fun onNavigationOpened(currentPage: Int) {
        Logger2.log.log("Navigation onNavigationOpened pageNumber=%s", currentPage)
        // currentPage indexes pageItems directly and must lie in 0 until its size, so
        // initNavigation has to have run; pagePosition equals that index.
        val pageItem = pageItems[currentPage]
        val currentPosition = pageItem.pagePosition
        val currentRessort = pageItem.ressortIndex
        ressortAdapter?.setSelectedPage(currentPosition)
        pagesLayoutManager?.scrollToPositionWithOffset(currentPosition, 20)
        // Done without touching mode, so these scrolls do not trigger the pages listener's syncing
        // unless the pages strip was touched last.
        pageAdapter?.setSelectedRessort(currentRessort)
        ressortLayoutManager?.scrollToPositionWithOffset(currentRessort, 20)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // initNavigation and refresh depend on this binding, so they must not be called before
        // inflation finishes.
        binding = TellaTraBinding.bind(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        registerWithActivity(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        registerWithActivity(context)
    }

    /**
     * Recomputes the thumbnail height, which changes with orientation, and redraws all pages; does
     * nothing before initNavigation.
     */
    fun refresh() {
        if (ressortAdapter != null) {
            ressortAdapter!!.setPageHeight(calculateItemHeight())
            ressortAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Pairs pages into spreads: odd positions get left padding only and the following even
     * positions right padding only, so each pair touches.
     */
    private class PagePaddingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pageNo = parent.getChildAdapterPosition(view)
            val count = state.itemCount
            val padding = view.resources.getDimension(R.dimen.pdf_navigation_page_padding).toInt()
            // With count 6, position 0 gets (4p, p), 1 gets (p, 0), 2 gets (0, p) and 5 gets (p,
            // 4p); with an odd count the last page falls to the even case and gets only p on the
            // right.
            if (pageNo == 0) {
                outRect.set(padding * 4, 0, padding, 0)
            } else if (pageNo == count - 1 && count % 2 == 0) {
                outRect.set(padding, 0, padding * 4, 0)
            } else if (pageNo % 2 == 1) {
                outRect.set(padding, 0, 0, 0)
            } else {
                outRect.set(0, 0, padding, 0)
            }
        }
    }

    /**
     * Adds end padding to the last ressort only, leaving all other items without offsets.
     */
    private class RessortEndDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pageNo = parent.getChildAdapterPosition(view)
            val count = state.itemCount
            val padding = view.resources.getDimension(R.dimen.pdf_navigation_ressort_end_padding).toInt()
            if (pageNo == count - 1) {
                outRect.set(0, 0, padding, 0)
            }
        }
    }
}
