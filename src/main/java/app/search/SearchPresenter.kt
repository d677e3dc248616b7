/*
 * Drives the search screen: it picks a search kind (one downloaded issue, all downloaded issues or
 * the server archive), runs the work on io threads and reports to the attached SearchView2 on the
 * main thread. Local searches read each news item's text file, cut a snippet around the first
 * case-insensitive match, look up section and sub-issue through the DAOs and sort by date. Server
 * searches turn a SearchFilter into an ArchiveCriteriaRequest and flag readable articles from the
 * issue database. Each operation has its own Disposable, disposed before a rerun and added to
 * subscriptions; the three search kinds share searchDisposable.
 */
package app.search

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import at.apa.pdfwlclient.data.model.api.ArchiveCriteria
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.bus.IssueReadableBus
import comparator.DateComparator
import app.data.dao.SectionDao
import app.data.dao.SubIssueDao
import logging.Logger2
import app.data.DataManager
import app.statistics.AnalyticsParam as AnalyticParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams
import app.util.DateFormatter
import app.util.Disposables
import app.util.FileUtil
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subscribers.DisposableSubscriber
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SearchPresenter(
    private val dataManager: DataManager,
    private val dateUtil: DateFormatter,
    private val fileUtil: FileUtil,
    private val sectionDao: SectionDao,
    private val subIssueDao: SubIssueDao,
    private val statisticManager: StatisticsTracker,
    private val rxIssueReadableBus: IssueReadableBus
) : BasePresenter<SearchView2>() {

    /**
     * One Disposable per operation, so calling an operation again cancels only its own earlier
     * run; searchDisposable is shared, so any new search cancels whichever search kind was still
     * running.
     */
    private var incompleteIssuesDisposable: Disposable? = null
    private var initSearchTypeDisposable: Disposable? = null
    private var defaultsDisposable: Disposable? = null
    private var searchDisposable: Disposable? = null
    private var issueByIdDisposable: Disposable? = null
    private var readableIssueDisposable: Disposable? = null

     /**
      * Turns the list of all issues into one Boolean and shows the not-all-results toast when any
      * issue is not fully downloaded; errors are only logged.
      */
     fun checkForIncompleteIssues() {
        checkViewAttached()
        Disposables.dispose(incompleteIssuesDisposable)
            incompleteIssuesDisposable = dataManager.issueDatabaseHelper.allIssues
            .flatMap { bookmarkedIssues -> areAllIssuesDownloaded(bookmarkedIssues) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ allDownloaded -> showNotAllResultsHint(allDownloaded) },
                { throwable -> logIncompleteCheckError(throwable) })

        // Kept in the field for individual cancelling and also registered with subscriptions, so
        // it is cancelled together with the presenter's other work too.
        incompleteIssuesDisposable?.let { subscriptions.add(it) }
    }


    private fun areAllIssuesDownloaded(bookmarkedIssues: List<Issue>): SingleSource<Boolean> {
        // Example: three issues with one isFullyDownloaded false give hasIncompleteIssue true, so
        // the Single emits false; an empty list emits true and no toast follows.
        val hasIncompleteIssue = bookmarkedIssues.firstOrNull { !it.isFullyDownloaded } != null
        return Single.just(!hasIncompleteIssue)
    }

    private fun showNotAllResultsHint(allDownloaded: Boolean?) {
        // allDownloaded is nullable; null and true both skip the toast, only an explicit false
        // shows it.
        if (view != null && allDownloaded == false) {
            view!!.showToastRes(R.string.search_msg_not_all_results)
        }
    }

    /**
     * Runs inside Single.fromCallable on an io thread. It builds the starting filter: last week up
     * to now, with the bookmarked region preselected when one exists.
     */
    private fun createDefaultFilter(): SearchFilter {

        val oldestArchiveDate: Date = dateUtil.oldestArchiveDate
        val defaultRegion: Region? = dataManager.bookmarkRepository.region

        val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // WEEK_OF_MONTH minus one moves the UTC calendar seven days back, e.g. from a Wednesday
        // 10:00 to the previous Wednesday 10:00, which becomes dateFrom.
        calendar.add(Calendar.WEEK_OF_MONTH, -1)

        // Without an attached view or context, the period label falls back to an empty string
        // instead of failing.
        val searchPeriod: String = view?.context2?.getString(R.string.search_filter_timerange_lastweek) ?: ""
        val dateTo: Date = Date()

        // With no bookmarked region the list is empty and the shortcut is null, so
        // startServerSearch later sends no region criterion.
        return SearchFilter(
            oldestArchiveDate,
            searchPeriod,
            calendar.time,
            dateTo,
            if (defaultRegion != null) mutableListOf(defaultRegion) else ArrayList(),
            defaultRegion?.shortCut
        )

    }

    /**
     * The pair holds region groups first and the filter second, the reverse of the zip's argument
     * order.
     */
    private fun onDefaultsLoaded(responsePair: Pair<List<RegionGroupWithRegions>, SearchFilter>) {
        if (view != null) {
            view!!.setCriteriaRegions(responsePair.first, responsePair.second)
            view!!.hideLoading()
        }
    }

    private fun onDefaultsError(throwable: Throwable) {
        Logger2.error(throwable, "Search -> getDefaultValuesAndRegions error=$throwable")
        view?.hideLoading()
    }

     /**
      * Fetches the issue behind a search hit and passes the response to openIssue together with
      * the original SearchResult, so the view knows both the issue and the hit inside it.
      */
     fun loadIssueForResult(searchResult: SearchResult) {
        checkViewAttached()
        view?.showLoading()
        Disposables.dispose(issueByIdDisposable)
        issueByIdDisposable = dataManager.getIssueById(searchResult.issueId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ response -> onIssueLoadedById(response, searchResult) }, { throwable -> onIssueLoadError(throwable) })

        issueByIdDisposable?.let { subscriptions.add(it) }
    }

    private fun onIssueLoadedById(response: IssueResponse, searchResult: SearchResult) {
        Logger2.debug("Search -> getIssueFromBackendById: %s", response)
        view?.openIssue(response, searchResult)
        view?.hideLoading()
    }

    private fun onIssueLoadError(throwable: Throwable?) {
        Logger2.error(throwable!!, "Search -> Error while getIssueFromBackendById")
        view?.hideLoading()
    }

     /**
      * Picks the search type. When both issueId and issueName are present, it sets LOCAL_ISSUE at
      * once with no background work. Otherwise it reads the power-search feature flag on an io
      * thread and lets onPowerSearchChecked choose.
      */
     fun initSearchType(
        issueId: String?,
        issueName: String?,
        deviceConnected: Boolean,
        serverReached: Boolean
    ) {

        Logger2.debug(
            "Search -> initSearchType issueId=$issueId, " +
                    "issueName=$issueName, " +
                    "isCurrentlyConnected=$deviceConnected, " +
                    "isServerReachable=$serverReached"
        )
        checkViewAttached()
        view?.showLoading()
        // Null and empty count alike as missing; e.g. issueId "42" with issueName null still takes
        // the feature-flag path.
        if (issueName.isNullOrEmpty() || issueId.isNullOrEmpty()) {
            Disposables.dispose(initSearchTypeDisposable)
            initSearchTypeDisposable = Single.fromCallable { isPowerSearchEnabled2() }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isPowerSearchEnabled ->
                    onPowerSearchChecked(
                        deviceConnected,
                        serverReached,
                        isPowerSearchEnabled
                    )
                },
                    { throwable -> onInitSearchTypeError(throwable) })
            initSearchTypeDisposable?.let { subscriptions.add(it) }
        } else {
            if (view != null) {
                view!!.setSearchType(SearchType.LOCAL_ISSUE)
                view!!.hideLoading()
            }
        }
    }

    private fun isPowerSearchEnabled2(): Boolean {
        // Comparing with true makes a null flag count as disabled.
        return dataManager.bookmarkRepository.applicationFeatures.isPowerSearchEnabled == true
    }

    private fun onPowerSearchChecked(
        isCurrentlyConnected: Boolean,
        isServerReachable: Boolean,
        isPowerSearchEnabled: Boolean
    ) {
        Logger2.debug("Search -> initSearchType " + "isPowerSearchEnabled=" + isPowerSearchEnabled)
        // All three conditions must hold for GLOBAL_ARCHIVE; e.g. feature enabled and device
        // connected but server unreachable gives LOCAL_ALL.
        if (isPowerSearchEnabled && isCurrentlyConnected && isServerReachable) {
            if (view != null) {
                view!!.setSearchType(SearchType.GLOBAL_ARCHIVE)
            }
        } else {
            if (view != null) {
                view!!.setSearchType(SearchType.LOCAL_ALL)
            }
        }
        view?.hideLoading()
    }

    /**
     * On failure no search type is set; the loading indicator is only hidden.
     */
    private fun onInitSearchTypeError(throwable: Throwable?) {
        if (view != null) {
            view!!.hideLoading()
        }
        Logger2.error(throwable!!, "Search -> initSearchType error=$throwable")
    }

    // Updates the view whenever an issue becomes readable.
    fun subscribeToReadableIssues() {
        // Unlike the other entry points this does not call checkViewAttached; onNext uses view?,
        // so events that arrive while no view is attached are dropped. After onError the
        // subscriber receives nothing more.
        Disposables.dispose(readableIssueDisposable)
        readableIssueDisposable = rxIssueReadableBus.getEvents()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<Issue>() {
                override fun onNext(issue: Issue) {
                    Logger2.debug("RxIssueReadableBus -> (SearchPresenter) issueId=%s", issue.id)
                    view?.setReadableIssue(issue.id)
                }

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    Logger2.logThrowable(e)
                }
            })

        readableIssueDisposable?.let { subscriptions.add(it) }
    }

    /**
     * The results list is copied into a mutable list for the view. The analytics event with the
     * search term is sent even when no view is attached.
     */
    private fun onLocalAllIssuesSearchResult(query: String, searchResults: List<SearchResult>) {
        Logger2.debug("Search -> startLocalAllIssuesSearch onSuccess: %s", searchResults)
        if (view != null) {
            view!!.showResults(searchResults.toMutableList())
            view!!.hideLoading()
            view!!.onResultsShown()
        }
        statisticManager.sendEventWithParams(
            StatisticEvent2.SearchPerformSearchLocal,
            AnalyticsParams.singleParam(AnalyticParam.searchterm, query)
        )
    }

    private fun onLocalAllIssuesSearchError(throwable: Throwable?) {
        Logger2.error(
            throwable!!,
            "Search -> startLocalAllIssuesSearch onError: %s", throwable.message
        )
        view?.hideLoading()
    }

    /**
     * Same flow as the all-issues result handler, but the analytics event also carries the issue
     * id.
     */
    private fun onLocalSearchResult(issueId: String, query: String, searchResults: List<SearchResult>) {
        Logger2.debug("Search -> startLocalSearch onNext: %s", searchResults)
        if (view != null) {
            view!!.showResults(searchResults.toMutableList())
            view!!.hideLoading()
            view!!.onResultsShown()
        }
        statisticManager.sendEventWithParams(
            StatisticEvent2.SearchPerformSearchIssue,
            AnalyticsParams.twoParams(
                AnalyticParam.issueId, issueId,
                AnalyticParam.searchterm, query
            )
        )
    }

    private fun onLocalSearchError(throwable: Throwable?) {
        Logger2.error(throwable!!, "Search -> startLocalSearch onError: %s", throwable.message)
        if (view != null) {
            view!!.hideLoading()
        }
    }

    /**
     * Page 0 calls showCriteria and onResultsShown, starting a fresh result list; later pages call
     * setCriteria instead. This handler checks isViewAttached rather than a null view.
     */
    private fun onServerSearchResult(requestedPage: Int, searchResults: ArchiveCriteriaResponse) {
        Logger2.debug("Search -> startServerSearch onNext: %s", searchResults)
        if (isViewAttached) {
            if (requestedPage == 0) {
                view?.showCriteria(searchResults)
            } else {
                view?.setCriteria(searchResults)
            }
            view?.hideLoading()

            if (requestedPage == 0) {
                view?.onResultsShown()
            }
        }
    }

    private fun onServerSearchError(throwable: Throwable?) {
        Logger2.error(throwable!!, "Search -> startServerSearch onError: %s", throwable.message)
        if (view != null) {
            view!!.hideLoading()
        }
    }

    /**
     * Called in doOnSuccess before observeOn, so the per-article database lookups run off the main
     * thread and the view receives flags that are already set. The numeric issue id is passed as a
     * String.
     */
    private fun markReadableArticles(archiveCriteria : ArchiveCriteriaResponse) {
        for (archiveArticle in archiveCriteria.archiveArticleList) {
            archiveArticle.isReadable = dataManager.issueDatabaseHelper.isIssueReadable(archiveArticle.issueId.toString())
        }
    }

    /**
     * Zips the default filter with the bookmarked region groups; both must succeed, and a failure
     * in either goes to onDefaultsError.
     */
    fun loadDefaultsAndRegions() {


        // fromCallable defers createDefaultFilter until subscription, so it runs on the io
        // scheduler set below rather than on the caller's thread.
        val defaultFilterSingle = Single.fromCallable { createDefaultFilter() }
        val searchRegionsSingle: Single<List<RegionGroupWithRegions>> = dataManager.bookmarkRepository.regionGroupsWithRegions

        checkViewAttached()
        view?.showLoading()

        Disposables.dispose(defaultsDisposable)
        defaultsDisposable = Single.zip(
            defaultFilterSingle,
            searchRegionsSingle,
            BiFunction<SearchFilter, List<RegionGroupWithRegions>, Pair<List<RegionGroupWithRegions>, SearchFilter>> { currentFilter, regionList ->
                Pair(regionList, currentFilter)
            })
        .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ searchFilterPair -> onDefaultsLoaded(searchFilterPair) },
                { throwable -> onDefaultsError(throwable) })

        defaultsDisposable?.let { subscriptions.add(it) }
    }


     /**
      * Loads every stored news item and scans their files with searchNewsItems, which runs inside
      * flatMap when the list arrives, before observeOn switches to the main thread.
      */
     fun startLocalAllIssuesSearch(query: String) {
        checkViewAttached()
        view?.showLoading()
        view?.onSearchStarted()
        // Disposing the shared searchDisposable cancels any search still running, of any kind, so
        // a late result for an older query cannot replace the new one.
        Disposables.dispose(searchDisposable)
        searchDisposable = dataManager.issueDatabaseHelper.allNewsItems
            .flatMap { newsItems: List<NewsItem>? -> searchAllIssuesNewsItems(query, newsItems!!) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())


            .subscribe({ searchResults: List<SearchResult>? ->
                onLocalAllIssuesSearchResult(query, searchResults!!)
            }
            ) { throwable: Throwable? -> onLocalAllIssuesSearchError(throwable) }

        searchDisposable?.let { subscriptions.add(it) }
    }

     /**
      * Same as the all-issues search, but only scans the news items of issueId; issueId is also
      * reported to analytics.
      */
     fun startLocalSearch(query: String, issueId: String) {
        checkViewAttached()
        view?.showLoading()
        view?.onSearchStarted()
        Disposables.dispose(searchDisposable)
        searchDisposable = dataManager.issueDatabaseHelper.getNewsItemsByIssueId(issueId)
            .flatMap { newsItems -> searchIssueNewsItems(query, newsItems!!) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())

            .subscribe({ searchResults: List<SearchResult>? ->
                onLocalSearchResult(
                    issueId, query, searchResults!!
                )
            },
                { throwable: Throwable? -> onLocalSearchError(throwable) }
            )

        searchDisposable?.let { subscriptions.add(it) }
    }

     /**
      * Builds one archive page request. Dates are formatted with the ISO 8601 formatter, and the
      * analytics event is sent before the request on every page, not only the first.
      */
     fun startServerSearch(
        companyId: String?,
        query: String,
        requestedPage: Int, filter: SearchFilter
    ) {
        checkViewAttached()
        view?.showLoading()
        view?.onSearchStarted()
        Disposables.dispose(searchDisposable)
        val sdf: SimpleDateFormat = dateUtil.sdfDateISO8601
        val dateFrom = sdf.format(filter.dateFrom)
        val dateTo = sdf.format(filter.dateTo)
        statisticManager.sendEventWithParams(
            StatisticEvent2.SearchPerformSearchArchive, AnalyticsParams.singleParam(
                AnalyticParam.searchterm, query
            )
        )
        val archiveCriteriaRequest = ArchiveCriteriaRequest()
        val archiveCriteria = ArchiveCriteria()

        archiveCriteria.searchExpression = query
        archiveCriteria.dateFrom = dateFrom
        archiveCriteria.dateTo = dateTo
        // Region and psSearchId are set only when present; TextUtils.isEmpty is true for both null
        // and "", so either leaves psSearchId unset.
        if (filter.selectedRegionShortCut != null) {
            archiveCriteria.region = filter.selectedRegionShortCut
        }
        if (!TextUtils.isEmpty(companyId)) {
            archiveCriteria.psSearchId = companyId
        }
        archiveCriteriaRequest.archiveCriteria = archiveCriteria
        archiveCriteriaRequest.page = requestedPage
        // Fixed page size of 15; pages count from 0, which onServerSearchResult treats as the
        // first page. E.g. requestedPage 2 asks for items 30 to 44.
        archiveCriteriaRequest.size = 15
        searchDisposable = dataManager.searchArchive(archiveCriteriaRequest)
            .doOnSuccess { responseModel -> markReadableArticles(responseModel) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ searchResults ->
                onServerSearchResult(
                    requestedPage,
                    searchResults
                )
            },
                { throwable -> onServerSearchError(throwable) })

        searchDisposable?.let { subscriptions.add(it) }
    }


    private fun logIncompleteCheckError(throwable: Throwable?) {
        Logger2.error(
            throwable!!,
            "Search -> checkForInCompleteIssues error: %s", throwable.message
        )
    }

    /**
     * Wraps the synchronous scan in a Single so it can be returned from flatMap;
     * searchIssueNewsItems below does the same.
     */
    private fun searchAllIssuesNewsItems(
        query: String,
        newsItems: List<NewsItem>
    ): Single<List<SearchResult>> {
        return Single.just(searchNewsItems(newsItems, query))
    }

    private fun searchIssueNewsItems(query: String, newsItems: List<NewsItem>): Single<List<SearchResult>> {
        return Single.just(searchNewsItems(newsItems, query))
    }

    /**
     * For each item it reads the file issueDir/directory/text, flattens line breaks to spaces and
     * strips a leading title. It then cuts a snippet of up to 90 characters on each side of the
     * first case-insensitive match. A result is kept only when both the section and the sub-issue
     * resolve, and the list is sorted with DateComparator.
     */
    @WorkerThread
    @VisibleForTesting
     fun searchNewsItems(newsItemList: List<NewsItem>, searchString: String): List<SearchResult> {
        val resultList: MutableList<SearchResult> = ArrayList()
        for (newsItem in newsItemList) {
            // Stays empty when reading fails, so the isEmpty check below skips that item.
            var contentText = ""
            val absFilePath: String =
                fileUtil.getIssueDir(newsItem.owningIssueId).toString() + File.separator +
                        newsItem.directory + File.separator + newsItem.text
            try {
                contentText = fileUtil.readFileAsString(absFilePath)

                val lineEnding = System.getProperty("line.separator")
                if (lineEnding != null) {
                    // Each platform line separator becomes a space, so the snippet is a single
                    // line.
                    contentText = Regex(lineEnding).replace(contentText, " ")
                }
                // The title must be non-null here. Example: text "Headline   Body" with title
                // "Headline" leaves "   Body", and the regex trims it to "Body".
                if (contentText.startsWith(newsItem.title!!)) {
                    val textAfterTitle = contentText.substring(newsItem.title!!.length, contentText.length)
                    // If the text is exactly the title, the remainder is empty and contentText
                    // keeps the title, so the item can still match.
                    if (textAfterTitle.isNotEmpty()) {
                        contentText = Regex("^\\s+").replace(textAfterTitle, "")
                    }
                }
            } catch (e: IOException) {
                Logger2.error(e, "Search -> IO Exception reading File: %s", absFilePath)
            }

            if (!TextUtils.isEmpty(contentText)) {
                // The match ignores case and is made on contentText itself. pos then indexes
                // into contentText to cut the snippet.
                val pos: Int = contentText.indexOf(searchString, ignoreCase = true)
                if (pos != -1) {
                    // Example: a match at 30 in a 500-character text gives startPos -60, clamped
                    // to 0, and endPos 120. That is substring 0..120 with no "... " head and a "
                    // ..." tail. A match at 300 gives 210..390 with both marks.
                    var startPos = pos - 90
                    var endPos = pos + 90

                    if (startPos < 0) {
                        startPos = 0
                    }

                    if (endPos >= contentText.length) {
                        endPos = contentText.length
                    }

                    val head = if (startPos == 0) "" else "... "
                    // The tail is omitted when the cut ends at the last character or one before
                    // it.
                    val tail = if (endPos >= contentText.length - 1) "" else " ..."
                    contentText = head + contentText.substring(startPos, endPos) + tail

                    // shorten title if necessary
                    var title: String = newsItem.title!!
                    // Titles longer than 80 characters keep their first 80 plus " ...", at most 84
                    // characters.
                    if (title.length > 80) {
                        title = title.substring(0, 80) + " ..."
                    }

                    // get section and sub-issue of the news item
                    val sectionId: String? = newsItem.sectionId
                    // Matches without a section id, or whose section or sub-issue is not found,
                    // are dropped silently.
                    if (sectionId != null) {
                        val section: Section? =
                            sectionDao.findById(sectionId, newsItem.owningIssueId)
                        if (section != null) {
                            val subIssue: SubIssue? = subIssueDao.findByIdAndIssueId(
                                section.subIssueId, section.owningIssueId
                            )
                            if (subIssue != null) {
                                // Every local result is marked isRead true; a missing issue or
                                // mutation name becomes "", and the date is converted with
                                // getMPSDefaultDate.
                                resultList.add(
                                    SearchResult(
                                        newsItem.owningIssueId,
                                        subIssue.getIssueOrMutationName() ?: "",
                                        dateUtil.getMPSDefaultDate(subIssue.issueDate),
                                        newsItem.id,
                                        title,
                                        contentText
                                    ).also { it.isRead = true }
                                )
                            }
                        }
                    }
                }
            }
        }

        Collections.sort(resultList, DateComparator(dateUtil))

        return resultList

    }

    /**
     * Maps archive articles to SearchResult: ids become strings, null titles and text become "",
     * and the ISO 8601 issue date becomes the MPS default format. isRead copies isReadable, which
     * holds lookup results only after the response passed through markReadableArticles as in
     * startServerSearch.
     */
    fun toSearchResults(archiveCriteria : ArchiveCriteriaResponse): List<SearchResult> =
        archiveCriteria.archiveArticleList.map { searchResult ->
            SearchResult(
                issueId = searchResult.issueId.toString(),
                issueTitle = searchResult.issueTitle ?: "",
                issueDate = dateUtil.convertDateISO8601ToMPSDefaultDate(searchResult.issueDate),
                newsItemId = searchResult.newsItemId.toString(),
                searchHeader = searchResult.newsItemTitle ?: "",
                searchText = searchResult.newsItemText ?: ""
            ).also { it.isRead = searchResult.isReadable }
        }.toList()
}
