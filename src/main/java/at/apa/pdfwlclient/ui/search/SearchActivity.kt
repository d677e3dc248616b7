package at.apa.pdfwlclient.ui.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.bus2.RxIssueResponseBus
import com.google.android.material.chip.Chip
import app.config.AppConfig
import app.databinding.SearchBinding
import infinitescroll.InfiniteScroll
import app.issue.IssueLoader
import app.issue.IssueOpenMetaData
import app.issue.IssueOpener
import app.zenvano.ZenvaNoFragment
import javax.inject.Inject
import logging.Logger2
import app.search.PagingState
import app.search.SearchFilter
import app.search.SearchFilterDialog
import app.search.SearchPresenter
import app.search.SearchResult
import app.search.SearchResultAdapter
import app.search.SearchType
import app.search.SearchView2
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.DateFormatter
import app.util.ViewHelper

class SearchActivity : BaseActivity(), SearchView2, PagingState.PageListener {
    @Inject
    lateinit var searchPresenter: SearchPresenter

    @Inject
    lateinit var dateUtil: DateFormatter

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var rxIssueResponseBus: RxIssueResponseBus

    @Inject
    lateinit var statisticManager: StatisticsTracker

    @Inject
    lateinit var issueOpenManager: IssueLoader

    @Inject
    lateinit var issueOpenActivityHandler: IssueOpener

    private lateinit var binding: SearchBinding
    private var regionGroups: List<RegionGroupWithRegions>? = null
    private var defaultFilter: SearchFilter? = null
    private var currentFilter: SearchFilter? = null

    /**
     * Is set after the first search request was done on server.
     * Holds all information about the search (page count, total items etc.)
     */
    private var archiveCriteriaResponse: ArchiveCriteriaResponse? = null
    private var searchQuery: String? = null
    private var issueId: String? = null
    private var issueName: String? = null

    private var resultAdapter: SearchResultAdapter? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var infiniteScrollCallback: PagingState? = null

    /**
     * Border in px to the left and right of the content cards.
     * In tablet mode the padding is leftPadding=(screenWidth-tabletWidth)/2 and rightPadding the same.
     */
    private var isTablet = false
    private var cardPadding = 0
    private var rightPadding = 0
    private var leftPadding = 0
    private var searchType = SearchType.LOCAL_ALL


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        persistentComponent.inject(this)

        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // isTablet must be read before calculateContentPadding, which branches on it.
        isTablet = resources.getBoolean(R.bool.isTablet)
        calculateContentPadding()

        val intent = intent

        // read arguments
        searchQuery = intent.getStringExtra(BUNDLE_SEARCH_QUERY)
        issueId = intent.getStringExtra(BUNDLE_SEARCH_ISSUEID)
        issueName = intent.getStringExtra(BUNDLE_SEARCH_ISSUENAME)

        // init presenter
        searchPresenter.attachView(this)
        searchPresenter.subscribeToReadableIssues()

        // init action bar
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        val searchText = binding.searchView
            .findViewById<EditText>(androidx.transition.R.id.search_src_text)
        // findViewById may return null, so the colours are applied only when the text field
        // exists.
        searchText?.setTextColor(getColor(R.color.search_searchview_text))
        searchText?.setHintTextColor(getColor(R.color.search_searchview_hint_text))
    }

    override fun onResume() {
        super.onResume()

        // track statistics
        if (issueId.isNullOrEmpty() || issueName.isNullOrEmpty()) {
            statisticManager.trackEventWithActivity(StatisticEvent2.OpenSearch, this)
        } else {
            statisticManager.trackEventWithActivity(StatisticEvent2.OpenSearchInIssue, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The view is detached so the presenter does not call back into the destroyed activity.
        searchPresenter.detachView()
        if (infiniteScrollCallback != null) {
            // The listener is cleared so that a pending page callback cannot reach this destroyed
            // activity.
            infiniteScrollCallback!!.setListener(null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
                // close activity on back button click
                finish()
            R.id.menu_searchfilter ->
                // display filter dialog
                showFilterDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        viewUtil.setMenuItemVisible(
            menu.findItem(R.id.menu_searchfilter),
            (currentFilter != null) && (searchQuery != null)
        )

        viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)

        return true
    }

    private fun showFilterDialog() {
        if (!isInternetConnected) {
            // don't show filter dialog while offline
            showOfflineMessage()
        } else {
            // instantiate and display filter dialog
            val regionGroups = regionGroups
            val currentFilter = currentFilter
            val defaultFilter = defaultFilter
            // The dialog opens only after regions and defaults have loaded. Before that, a tap
            // does nothing.
            if ((regionGroups != null) && (currentFilter != null) && (defaultFilter != null)) {
                val dialog =
                    SearchFilterDialog.create(regionGroups, currentFilter, defaultFilter)
                dialog.showFilterDialog(supportFragmentManager)
            }
        }
    }

    private fun updateResultHeader() {
        val currentFilter = currentFilter
        if (currentFilter != null) {
            // display selected filter as header
            // single out the selected time period, all regions and the total number of search results
            // e.g. "Ergebnisse < Letzte Woche > <ggf. selektierte Regionen>: <Gesamtanzahl>"
            val searchPeriod = currentFilter.searchPeriod
            val periodHeader = getString(
                R.string.search_results_header_part_time,
                "<u>$searchPeriod</u>"
            )
            var regionHeader = ""
            // Chips from the previous header are cleared so they do not pile up on each update.
            binding.resultRegionchipgroup.removeAllViews()
            // A single region is shown as underlined text. With zero regions, neither text nor
            // chips appear, and the region part of the header stays empty.
            if (currentFilter.regions.size == 1) {
                // if only one region is selected, display a simple textview with the name of the selected region
                val region = currentFilter.regions[0]
                regionHeader = getString(
                    R.string.search_results_header_part_region,
                    "<u>" + region.name + "</u>"
                )
            } else {
                for (region in currentFilter.regions) {
                    // show chip for every region. the chips can be selected to change between them
                    // so we inflate them and add them as children to the chipgroup
                    val chip = layoutInflater.inflate(
                        R.layout.item_search_resultchip,
                        binding.resultRegionchipgroup,
                        false
                    ) as Chip
                    chip.text = region.name
                    // The short cut is kept on the chip so that it can be matched against
                    // selectedRegionShortCut.
                    chip.tag = region.shortCut
                    if (currentFilter.selectedRegionShortCut == region.shortCut) {
                        chip.isChecked = true
                    }
                    chip.setOnClickListener { v: View ->
                        onRegionChipClicked(
                            currentFilter,
                            region,
                            v
                        )
                    }
                    binding.resultRegionchipgroup.addView(chip)
                }
            }

            // get the count of search results
            val count = archiveCriteriaResponse?.archivePage?.totalElements
            val countHeader = getString(
                R.string.search_results_header_part_count,
                count.toString()
            )

            // display header
            binding.resultHeader.text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        periodHeader + regionHeader + countHeader,
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    Html.fromHtml(periodHeader + regionHeader + countHeader)
                }
            binding.resultHeader.setOnClickListener { v: View -> onResultHeaderClicked(v) }
            binding.resultHeader.visibility = View.VISIBLE
        }
    }

    private fun onResultHeaderClicked(v: View) {
        // show filter dialog on header click
        showFilterDialog()
    }

    private fun onRegionChipClicked(currentFilter: SearchFilter, region: Region, v: View) {
        // chip pressed, => do search based on this region
        if (!isInternetConnected) {
            // when offline, do not update results, but show popup to user, that he needs to connect to the internet
            showOfflineMessage()
        } else {
            // copy() keeps period and dates and only swaps the selected region. currentFilter is
            // replaced before the search so later pages use the new region.
            this.currentFilter = currentFilter.copy(selectedRegionShortCut = region.shortCut)
            val searchQuery = searchQuery
            val filter = this.currentFilter
            if (searchQuery != null && filter != null) {
                // Changing the region starts a fresh server search at page 0 rather than
                // continuing the current paging.
                searchPresenter.startServerSearch("0", searchQuery, 0, filter)
            }
        }
    }

    private fun showOfflineMessage() {
        showMessageRes(R.string.search_offline_try_later)
    }

    private fun calculateContentPadding() {
        // we only need small padding on smartphone devices but on tablets, we need to adjust padding with regard to screen size
        val screenSize = viewUtil.getScreenSize(this)
        val screenWidth = screenSize[0]
        val tabletWidth = resources.getDimension(R.dimen.search_tablet_content_width).toInt()
        cardPadding = resources.getDimension(R.dimen.cardview_padding).toInt()
        if (isTablet) {
            // center cardviews
            leftPadding = (screenWidth - tabletWidth) / 2
            rightPadding = leftPadding
        } else {
            leftPadding = cardPadding
            rightPadding = cardPadding
        }
        val sMessage = ("calculateContentPadding: mScreenWidth=" + screenWidth + ", tabletWidth=" + tabletWidth + ", mLeftPadding="
                + leftPadding + ", mRightPadding=" + rightPadding)
        Logger2.logger.log(sMessage)
    }

    /**
     * Each new search scrolls the list back to the first result.
     */
    override fun onSearchStarted() {
        // scroll result list to top
        binding.recyclerview.smoothScrollToPosition(0)
    }

    override fun onResultsShown() {
        // The no-content placeholder is hidden once loading has finished.
        binding.noContent.visibility = View.GONE
    }

    override fun setReadableIssue(issueId: String) {
        // highlight the issue in the result list
        resultAdapter?.highlightIssue(issueId)
    }

    fun onFilterChanged(currentFilter: SearchFilter) {
        // filter changed. we now have a current filter for our search query (and thus for every other search that is executed, as long as this search view is open)
        // any filter changes lead to a new server search
        Logger2.logger.log("Search -> onFilterChanged: $currentFilter")
        this.currentFilter = currentFilter
        val searchQuery = searchQuery
        if (searchQuery != null) {
            searchPresenter.startServerSearch("0", searchQuery, 0, currentFilter)
        }
    }

    override fun setCriteriaRegions(regions: List<RegionGroupWithRegions>, currentFilter: SearchFilter) {
        // regions and filters loaded. this is also called whenever the selected archive filters are changed (since we need the default filter values before we do the server search)
        // we store these filter values for every new search that is done
        Logger2.logger.log("Search -> onRegionsAndDefaultValuesLoaded")
        this.currentFilter = currentFilter
        // A separate SearchFilter is built with its own copy of the region list, so edits made
        // through currentFilter do not change the defaults that the filter dialog compares
        // against.
        defaultFilter = SearchFilter(currentFilter.oldestPossibleDate,
            currentFilter.searchPeriod,
            currentFilter.dateFrom,
            currentFilter.dateTo,
            currentFilter.regions.toMutableList(),
            currentFilter.selectedRegionShortCut)
        regionGroups = regions

        binding.noContentFirstparagraph.text = getString(R.string.search_nocontent_firstparagraph_archive,
            dateUtil.format(currentFilter.oldestPossibleDate))
        binding.noContentSecondparagraph.text = getString(R.string.search_nocontent_secondparagraph_archive)
        binding.noContent.visibility = View.VISIBLE
        if (searchQuery != null) {
            // open search view
            binding.searchView.setQuery(searchQuery, true)
        }
    }

    override fun setSearchType(searchType: SearchType) {
        this.searchType = searchType

        // expand search view
        binding.searchView.onActionViewExpanded()

        // set strings for empty view, based on search type
        when (searchType) {
            SearchType.GLOBAL_ARCHIVE -> {
                // Defaults and regions arrive later through showRegionSelection. Until then
                // currentFilter is null and an archive submit does nothing.
                searchPresenter.loadDefaultsAndRegions()

                // adjust search hint (will be updated with correct dates after the results are received)
                binding.searchView.queryHint = getString(R.string.search_hint_shelf_archive)

                // set texts for no results view
                binding.noResultFirstparagraph.text = getString(R.string.search_noresults_firstparagraph_archive)
                binding.noResultSecondparagraph.text = getString(R.string.search_noresults_secondparagraph_archive)
                binding.noResult.visibility = View.GONE
            }

            SearchType.LOCAL_ALL -> {
                // adjust search hint
                binding.searchView.queryHint = getString(R.string.search_hint_shelf)

                // set texts for no content and no results view
                binding.noContentFirstparagraph.text =
                    getString(R.string.search_nocontent_firstparagraph_allissues)
                binding.noContentSecondparagraph.text =
                    getString(R.string.search_nocontent_secondparagraph_allissues)
                binding.noResultFirstparagraph.text =
                    getString(R.string.search_noresults_firstparagraph_allissues)
                binding.noResultSecondparagraph.text =
                    getString(R.string.search_noresults_secondparagraph_allissues)
                binding.noContent.visibility = View.VISIBLE
                binding.noResult.visibility = View.GONE
            }

            SearchType.LOCAL_ISSUE -> {
                // adjust search hint
                binding.searchView.queryHint = getString(R.string.search_hint_in_issue, issueName)

                // set texts for no content and no results view
                binding.noContentFirstparagraph.text = getString(R.string.search_nocontent_firstparagraph_issue)
                binding.noContentSecondparagraph.text = getString(R.string.search_nocontent_secondparagraph_issue)
                binding.noResultFirstparagraph.text = getString(R.string.search_noresults_firstparagraph_issue)
                binding.noResultSecondparagraph.text = getString(R.string.search_noresults_secondparagraph_issue)
                binding.noContent.visibility = View.VISIBLE
                binding.noResult.visibility = View.GONE
            }
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // hide keyboard
                viewUtil.hideKeyboard(this@SearchActivity)

                // start search
                searchQuery = query
                // This switches on the setSearchType parameter captured by the listener, not on
                // the field.
                when (searchType) {
                    SearchType.GLOBAL_ARCHIVE -> {
                        val filter = currentFilter
                        if (filter != null) {
                            searchPresenter.startServerSearch("0", query, 0, filter)
                        }
                    }
                    SearchType.LOCAL_ISSUE -> {
                        val issueId = issueId
                        if (issueId != null) {
                            searchPresenter.startLocalSearch(query, issueId)
                        }
                    }
                    SearchType.LOCAL_ALL -> searchPresenter.startLocalAllIssuesSearch(query)
                    else -> {}
                }
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // we do nothing as long as the user hasn't confirmed the text change by pressing the search button
                return true
            }
        })
        // A new adapter is created for each search type, which drops any earlier results.
        resultAdapter = SearchResultAdapter(searchType)
        binding.recyclerview.layoutManager = LinearLayoutManager(binding.recyclerview.context)
        binding.recyclerview.setHasFixedSize(true)
        binding.recyclerview.adapter = resultAdapter
        // Already-read issues open directly from local storage with the news item id. Any other
        // issue is first fetched through the presenter, which then calls openIssue.
        resultAdapter?.setOnItemClickListener { item, position ->
            if (item.isRead) {
                // open issue directly since it is already downloaded
                val metaData = IssueOpenMetaData(false, item.newsItemId, null, null)
                issueOpenManager.loadIssue(item.issueId,
                    metaData,
                    issueOpenActivityHandler,
                    null)
            } else {
                // issue is not downloaded, load details and open bottom sheet
                searchPresenter.loadIssueForResult(item)
            }
        }

        // we want an infinite scrollview for server search results
        if (searchType == SearchType.GLOBAL_ARCHIVE) {
            infiniteScrollCallback = PagingState()
            infiniteScrollCallback!!.setListener(this)
            val infiniteScroll = InfiniteScroll.with(binding.recyclerview, infiniteScrollCallback!!)
            infiniteScroll.setThreshold(4)
            infiniteScroll.build()
        }
        // setSearchType can run more than once, for example after a connectivity change while the
        // list is empty. RecyclerView adds up the offsets of every decoration, so the previous one
        // must be removed first.
        if (itemDecoration != null) {
            binding.recyclerview.removeItemDecoration(itemDecoration!!)
        }
        itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                    // we add a bit of bottom padding, so that the last item doesn't stick to the border of the screen
                    outRect[leftPadding, cardPadding, rightPadding] = cardPadding * 2
                } else {
                    outRect[leftPadding, cardPadding, rightPadding] = 0
                }
            }
        }
        binding.recyclerview.addItemDecoration((itemDecoration)!!)
        // Only LOCAL_ALL and LOCAL_ISSUE submit here. GLOBAL_ARCHIVE submits from showRegionSelection, because
        // the server search needs currentFilter.
        if ((searchType == SearchType.LOCAL_ALL || searchType == SearchType.LOCAL_ISSUE) && searchQuery != null) {
            // open search view
            binding.searchView.setQuery(searchQuery, true)
        }
    }


    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun showCriteria(archiveCriteriaResponse: ArchiveCriteriaResponse) {
        // loaded first search result for server search => display results
        Logger2.logger.log("Search -> showArchiveSearchResult")
        val results = searchPresenter.toSearchResults(archiveCriteriaResponse)
        // This is stored so that onPageRequested can pass its psSearchId along and the header can
        // show totalElements.
        this.archiveCriteriaResponse = archiveCriteriaResponse
        // A null query is passed to the adapter as an empty string.
        resultAdapter?.updateResults(results.toMutableList(), searchQuery ?: "")
        resultAdapter?.notifyDataSetChanged()
        updateEmptyState(archiveCriteriaResponse.archivePage.totalElements)

        // load next page
        if (infiniteScrollCallback != null) {
            // A first page means a new search, so paging state from any previous query is dropped
            // before the end flag is set and the next page is tried.
            infiniteScrollCallback!!.reset()
            infiniteScrollCallback!!.setEndReached(archiveCriteriaResponse.archivePage.isHasNext)
            infiniteScrollCallback!!.tryLoadNextPage()
        }
        updateResultHeader()
        // Now that currentFilter and searchQuery are set, the menu has to be prepared again so the
        // filter item can become visible.
        invalidateOptionsMenu() // updateResultHeader() doesn't display the Filter options Item
        binding.recyclerview.requestFocus()
        viewUtil.hideKeyboard(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showResults(searchResults: MutableList<SearchResult>) {
        // loaded local search result
        var searchResults = searchResults
        Logger2.logger.log("showLocalSearchResult")
        val maxCount = resources.getInteger(R.integer.max_search_results)
        val count = searchResults.size
        val finalCount: Int
        // Reaching exactly the maximum also counts as too many. With a maximum of 100, a list of
        // 100 results still shows the message.
        if (count >= maxCount) {
            // too many results => cut the list of results and tell the user that the search is too generic
            showMessageRes(R.string.search_msg_too_many_results)
            finalCount = maxCount
            // take() never returns more than maxCount items, and the header count matches the
            // truncated list.
            searchResults = searchResults.take(maxCount).toMutableList()
            resultAdapter?.updateResults(searchResults, searchQuery ?: "")
        } else {
            // update list of results
            resultAdapter?.updateResults(searchResults, searchQuery ?: "")
            finalCount = count
        }
        resultAdapter?.notifyDataSetChanged()
        binding.resultHeader.text = if (searchType == SearchType.LOCAL_ISSUE) {
            getString(R.string.search_results_local_issue_count, finalCount.toString())
        } else {
            getString(R.string.search_results_local_allissues_count, finalCount.toString())
        }
        binding.resultHeader.visibility = View.VISIBLE
        // Region chips belong to archive searches only and stay hidden for local results.
        binding.resultRegionchipScrollview.visibility = View.GONE
        // The adapter count is used here rather than the raw result size, so it reflects what is
        // actually displayed.
        updateEmptyState(resultAdapter?.itemCount ?: 0)

        if (searchType == SearchType.LOCAL_ALL) {
            // also check silently for not completely downloaded issues and redownload them if they have any errors
            searchPresenter.checkForIncompleteIssues()
        }
    }

    override fun setCriteria(archiveCriteriaResponse: ArchiveCriteriaResponse) {
        // loaded additional search results => add them the results list
        Logger2.logger.log("Search -> addArchiveSearchResult")
        val results = searchPresenter.toSearchResults(archiveCriteriaResponse)
        this.archiveCriteriaResponse = archiveCriteriaResponse
        resultAdapter?.appendResults(results)

        // add number of new items from current page + 1 for total item count
        val firstAddedPosition = archiveCriteriaResponse.archivePage.number * 15 + 1
        resultAdapter?.notifyItemRangeInserted(firstAddedPosition, results.size)
        updateEmptyState(archiveCriteriaResponse.archivePage.totalElements)

        // load next page
        if (infiniteScrollCallback != null) {
            // The order matters: advance the page and clear the loading flag before asking for the
            // next page, otherwise tryLoadNextPage sees a request still in flight.
            infiniteScrollCallback!!.nextPage()
            infiniteScrollCallback!!.setLoading(false)
            infiniteScrollCallback!!.setEndReached(archiveCriteriaResponse.archivePage.isHasNext)
            infiniteScrollCallback!!.tryLoadNextPage()
        }
    }

    override fun openIssue(issueResponse: IssueResponse, searchResult: SearchResult) {
        // The issue is posted on the bus before the sheet is created, so the sheet can pick it up
        // from there.
        rxIssueResponseBus.post(issueResponse)
        ZenvaNoFragment.factory.newInstance(
            ZenvaNoFragment.Caller.SEARCH,
            stripHighlightTags(searchResult.searchHeader),
            null,
            searchResult.newsItemId,
            -1
        ).showSheet(supportFragmentManager)
    }

    private fun stripHighlightTags(input: String): String {
        // Highlight markers are removed before the header is passed to the bottom sheet as a plain
        // title.
        return input.replace("<hl>", "").replace("</hl>", "")
    }

    override fun onPageRequested(page: Int) {
        // start server search for next page
        val searchQuery = searchQuery
        val currentFilter = currentFilter
        if (searchQuery != null && currentFilter != null) {
            // Follow-up pages reuse psSearchId from the last server response. A fresh search
            // instead passes "0" with page 0.
            searchPresenter.startServerSearch(
                archiveCriteriaResponse?.psSearchId, searchQuery, page, currentFilter
            )
        }
    }

    override fun onInternetStateChanged(isConnected: Boolean, isSlowConnection: Boolean) {
        super.onInternetStateChanged(isConnected, isSlowConnection)

        // handle connection changes: for local search types, we want to immediately load search results when the user is offline, but is looking at an empty screen. Note that for remote search,
        // we don't load any results while offline (whenever the user tries to do a new search, they will be presented with a message saying that he has to connect to the internet)
        if ((resultAdapter == null) || (resultAdapter!!.itemCount == 0)) {
            // load empty default search type. if we are online, we will load the results from the
            // server. otherwise, we start loading the downloaded local results
            searchPresenter.initSearchType(issueId,
                issueName,
                isConnected,
                isSlowConnection,
                )
        }
    }

    private fun updateEmptyState(itemCount: Int) {
        // Zero results shows the no-result view and hides both the list and the chips.
        if (itemCount <= 0) {
            // nothing to display => show empty view & hide result table
            binding.noResult.visibility = View.VISIBLE
            binding.resultRegionchipScrollview.visibility = View.GONE
            binding.noContent.visibility = View.GONE
            binding.recyclerview.visibility = View.GONE
        } else {
            // we have results to display => show result table & hide empty view
            binding.noResult.visibility = View.GONE
            binding.noContent.visibility = View.GONE
            binding.resultRegionchipScrollview.visibility = View.VISIBLE
            binding.recyclerview.visibility = View.VISIBLE
        }
    }

    companion object {
        private val TAG = SearchActivity::class.java.simpleName

        private const val BUNDLE_SEARCH_QUERY = "BUNDLE_SEARCH_QUERY"
        private const val BUNDLE_SEARCH_ISSUEID = "BUNDLE_SEARCH_ISSUEID"
        private const val BUNDLE_SEARCH_ISSUENAME = "BUNDLE_SEARCH_ISSUENAME"

        /**
         * Starts search activity. Define specific search query/issueId to automatically display search results for this query.
         * Define issueId if the initial search should only return search results from a specific issue
         */
        fun start(activity: Activity, searchQuery: String?, issueId: String?, issueName: String?) {
            // All three extras are optional. Whichever are left null are read back as null in
            // onCreate.
            val intent = Intent(activity, SearchActivity::class.java)
            val bundle = Bundle()
            bundle.putString(BUNDLE_SEARCH_QUERY, searchQuery)
            bundle.putString(BUNDLE_SEARCH_ISSUEID, issueId)
            bundle.putString(BUNDLE_SEARCH_ISSUENAME, issueName)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
