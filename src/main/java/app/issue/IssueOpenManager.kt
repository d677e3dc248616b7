/*
 * Opens an issue for the user. A readable local copy is opened at once. Otherwise the code looks
 * for a fully downloaded older version and offers to update it or open it as it is. Failing both,
 * it fetches the issue details from the server, checks authorization, free space and download
 * size, starts the download and hands the result to the article, PDF or accessibility reader
 * through the navigator. Three fields carry state between these asynchronous steps:
 * requestedIssueIds stops repeated requests, lastClickedIssueId drops opens that a later click has
 * replaced, and oauthErrorOccurred allows one retry after an OAuth2 error. Database and network
 * work runs on the io scheduler and results come back on the main thread, while spinner show and
 * hide events go out on a bus keyed by issue id.
 */
package app.issue

import android.annotation.SuppressLint
import at.apa.pdfwlclient.data.model.api.ApiErrorResponse
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.remote.OAuth2ApiException
import at.apa.pdfwlclient.data.remote.RetrofitException
import dao.BookmarkDao
import app.data.DataManager
import app.config.AppConfig
import app.config.AppPreferences
import app.config.LoginHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.bus2.IssueBus
import app.network.ConnectivityMonitor
import app.bus.IssueCenterSpinnerBus
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2 as StatisticEvent
import app.statistics.StatisticsTracker
import app.network4.BookmarkSync
import timber.log.Timber
import app.util.AnalyticsParams
import app.util.Disposables as DisposeUtil
import app.util.FileUtil
import app.util.OptionalValue
import app.util.logVerbose
import java.io.IOException
import java.net.UnknownHostException
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * Added to the issue's zipBytes in isNotEnoughDownloadSpace, so the reported free space must
 * exceed the archive size by at least this margin; for zipBytes 1,000 the check passes only with
 * 1,020 or more free.
 */
private const val REQUIRED_FREE_SPACE = 20

/**
 * Implements IssueLoader. loadIssue is its only public method; every other method is a private
 * step reached from loadIssue's chain, either directly or through callbacks handed to the
 * navigator, the downloader or the error handlers.
 */
class IssueOpenManager(
    private val downloadManager: IssueDownloader,
    private val dataManager: DataManager,
    private val assetsHelper: AppConfig,
    private val preferencesHelper: AppPreferences,
    private val fileUtil: FileUtil,
    private val loginHelper: LoginHelper,
    private val bookmarkSyncHelper: BookmarkSync,
    private val networkHelper: ConnectivityMonitor,
    private val statisticManager: StatisticsTracker,
    private val rxIssueBus: IssueBus,
    private val rxIssueCenterSpinnerBus: IssueCenterSpinnerBus,
    private val bookmarkDao: BookmarkDao,
    private val workManagerHelper: WorkTagCanceller,
    private val accessibilityHelper: AccessibilityAnnouncer,
) : IssueLoader {

    /**
     * Subscription of the current ensureAboDeviceLimit request; each new call disposes the
     * previous one first, so at most one such request from this manager is pending.
     */
    private var ensureDeviceLimitJob: Disposable? = null

    /**
     * Set by the first OAuth2 error of a load to allow exactly one retry; while set it suppresses
     * auto-logout in onNotAuthorized and is passed to invalidAboHandler. Only onNotAuthorized and
     * handleOauth2ApiException clear it, so after a retry that ends authorized it stays set into
     * the next load.
     */
    private var oauthErrorOccurred = false
    /**
     * Id the user asked for most recently; onIssueReadable and onDownloadFinished compare against
     * it to ignore results for older clicks. Starts as "", switches to the server's id when the
     * details name a newer version, and becomes null when the size warning is declined.
     */
    val lastClickedIssueId = AtomicReference<String?>("")
    /**
     * Ids with a load in progress, used by loadIssue to ignore repeated taps. loadIssue clears the
     * set before adding, so it holds one id after each new request; the end paths below remove the
     * id again, and an id left behind blocks further loads of that issue until another issue is
     * requested.
     */
    val requestedIssueIds: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    @SuppressLint("CheckResult")
    override fun loadIssue(
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        navigator: IssueOpenNavigator?,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper?, Boolean) -> Unit)?,
    ) {
        Timber.d("IssueOpen: openIssue(issueId: $issueId, issueOpenMetaData:$issueOpenMetaData, invalidAboHandler:$invalidAboHandler)")
        // Set before the duplicate check, so a repeated tap still marks this issue as the latest
        // one for onIssueReadable.
        lastClickedIssueId.set(issueId)
        // Example: tapping issue X twice starts one lookup. Tapping X and then Y clears X; X's
        // chain keeps running, but onIssueReadable drops its download result because
        // lastClickedIssueId is now Y.
        if (!requestedIssueIds.contains(issueId)) {
            requestedIssueIds.clear()
            requestedIssueIds += issueId

            // Shown with the clicked id before any I/O; later steps hide it with the same id, and
            // also with the server's id when that differs.
            showCenterSpinner(issueId, true)
            // The readability query runs on the io scheduler and its result is handled on the main
            // thread, the threading pattern that every chain in this class follows. A readable
            // local copy opens from the database without contacting the server.
            Single.fromCallable { dataManager.issueDatabaseHelper.isIssueReadable(issueId) }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { issueReadable ->
                    Timber.d("IssueOpen: openIssue() - issueReadable: $issueReadable")
                    if (issueReadable) {
                        openWithContentType(issueId, issueOpenMetaData, true, navigator)
                    } else {
                        // check for previous versions of issue (outdated published versions)
                        dataManager.getPreviousIssueIds(issueId)
                            .flatMap { previousIssueIds -> checkForDownloadedPreviousIssueId(previousIssueIds) }
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ idsOpt ->
                                if (idsOpt.isPresent) {
                                    Timber.d("IssueOpen: openIssue() - Found local previous issue")
                                    if (!issueOpenMetaData.isBackgroundDownload) {
                                        // For a user-started open, the navigator gets two
                                        // callbacks: the first replaces the local version with the
                                        // current one, the second opens the outdated copy
                                        // unchanged.
                                        navigator?.showDownloadPrompt(
                                            {
                                                Timber.d("IssueOpen: openIssue() - onUpdateLocalIssue()")
                                                // there may also exist a local issue, which should be deleted
                                                if (idsOpt.get().first.isNotEmpty()) {
                                                    dataManager.triggerIssueDelete(
                                                        idsOpt.get().first,
                                                        0,
                                                    )
                                                }
                                                doIssueDetails(
                                                    issueId,
                                                    issueOpenMetaData,
                                                    invalidAboHandler,
                                                    navigator,
                                                )
                                            },
                                            {
                                                Timber.d("IssueOpen: openIssue() - onOpenOutdatedLocalIssue()")
                                                // Opening the outdated copy ends this request, so
                                                // the clicked id is unmarked and its spinner hidden
                                                // here; the id actually opened is the older one from
                                                // idsOpt, not issueId.
                                                requestedIssueIds -= issueId
                                                showCenterSpinner(issueId, false)
                                                openWithContentType(
                                                    idsOpt.get().second,
                                                    issueOpenMetaData,
                                                    true,
                                                    navigator,
                                                )
                                            },
                                        )
                                    } else {
                                        // A background download never asks: the older versions are
                                        // removed and the current one is fetched.
                                        Timber.d("IssueOpen: openIssue() - Found local previous issue, but coming from background download -> deleting previous issues")
                                        dataManager.triggerIssueDelete(
                                            idsOpt.get().first,
                                            0,
                                        )
                                        doIssueDetails(
                                            issueId,
                                            issueOpenMetaData,
                                            invalidAboHandler,
                                            navigator,
                                        )
                                    }
                                } else {
                                    Timber.d("IssueOpen: openIssue() - Did not found local previous issue")
                                    // No usable older copy exists locally, so the details request
                                    // decides whether and how to download.
                                    doIssueDetails(
                                        issueId,
                                        issueOpenMetaData,
                                        invalidAboHandler,
                                        navigator,
                                    )
                                }
                            }, { error ->
                                Timber.w(
                                    error,
                                    "IssueOpen: openIssue(): getPreviousIssueIds call failed.",
                                )
                                // A failed previous-id lookup is handled like a failed details
                                // call, including the device-limit and OAuth2 retries.
                                handleIssueDetailsError(
                                    error,
                                    issueId,
                                    issueOpenMetaData,
                                    navigator,
                                    invalidAboHandler,
                                )
                            })
                    }
                }
        } else {
            Timber.d("IssueOpen: openIssue() - Issue id $issueId is already beeing requested")
        }
    }

    /**
     * Points bookmarks of an outdated issue version at the matching articles of the newly
     * downloaded version, then opens the issue. Matching runs on the io thread in doOnSuccess; the
     * local lists and flags it fills are read on the main thread in subscribe.
     */
    @SuppressLint("CheckResult")
    private fun changeBookmarksIfIssueIsUpdated(
        issue: Issue,
        oldIssueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        navigator: IssueOpenNavigator?,
    ) {
        val fetchedIssueId = issue.id
        Timber.d("IssueOpen: changeBookmarksIfIssueIsUpdated issueId=$fetchedIssueId, oldIssueId=$oldIssueId")
        // Collects news item ids of old bookmarks with no counterpart in the new version.
        val bookmarksToDelete = mutableListOf<String>()
        // Stays true unless the bookmark the user opened was matched; passed to the navigator
        // together with the number of bookmarks to remove.
        var deleteClickedBookmark = true
        // Set only when the opened bookmark was matched, to a copy of the metadata whose
        // newsItemId is the new article's id; otherwise the original metadata is used.
        var newIssueOpenMetaData: IssueOpenMetaData? = null
        dataManager.issueDatabaseHelper.getIssueObservable(fetchedIssueId)
            .doOnSuccess { fetchedIssue ->
                val newNewsItems = mutableListOf<NewsItem>()
                val newNewsItemIds = mutableListOf<String>()
                fetchedIssue.subIssueList.forEach { subIssue ->
                    subIssue.sectionList.forEach { section ->
                        section.newsItemList.forEach { newsItem ->
                            if (!newNewsItemIds.contains(newsItem.id)) {
                                newNewsItems.add(newsItem)
                                newNewsItemIds.add(newsItem.id)
                            }
                        }
                    }
                }
                // Bookmarks are read under the old id, because none are stored under the new one
                // yet.
                val oldBookmarks =
                    dataManager.bookmarkRepository.getAllBookmarkFromIssue(oldIssueId)
                oldBookmarks.forEach { oldBookmark ->
                    val oldNewsItemId = oldBookmark.newsItemId
                    // + binds tighter than ==, so the two joined strings are compared; a bookmark
                    // named "Budget" with lead "Cuts" matches an item titled "Budget" with lead
                    // "Cuts" through "Budget,Cuts". Ids are not used because they differ between
                    // versions.
                    val tempNewsItemId =
                        newNewsItems.firstOrNull { newItem ->
                            newItem.title + "," +
                                newItem.lead == oldBookmark.newsItemName + "," +
                                oldBookmark.newsItemLead
                        }
                    Timber.d("IssueOpen: changeBookmarksIfIssueIsUpdated oldBookmarkId=$oldNewsItemId, newsItemId=${tempNewsItemId?.id}, tempNewsItemId=${issueOpenMetaData.newsItemId}")
                    if (tempNewsItemId != null) {
                        // When the bookmark being opened is remapped, it is not counted for
                        // removal and the reader opens the new article id.
                        if (oldNewsItemId == issueOpenMetaData.newsItemId) {
                            deleteClickedBookmark = false
                            newIssueOpenMetaData = issueOpenMetaData.copy(newsItemId = tempNewsItemId.id)
                        }
                        // The bookmark row is updated in place with the new issue, news item and
                        // page ids; after that deleteBookmarkSync is called with the old news item
                        // id, the same call used below for unmatched bookmarks.
                        oldBookmark.issueId = fetchedIssue.id
                        oldBookmark.newsItemId = tempNewsItemId.id
                        oldBookmark.pageId = tempNewsItemId.pageId
                        bookmarkDao.update(oldBookmark)
                        dataManager.bookmarkRepository.deleteBookmarkSync(oldNewsItemId)
                        Timber.d("IssueOpen: changeBookmarksIfIssueIsUpdated updated: ${oldBookmark.newsItemId}")
                    } else {
                        Timber.d("IssueOpen: changeBookmarksIfIssueIsUpdated not found: ${oldBookmark.newsItemId}")
                        // bookmark must be deleted, because it does not exist anymore in new version of issue
                        bookmarksToDelete.add(oldBookmark.newsItemId)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // When some bookmarks are unmatched, both their removal and the opening wait
                // inside the callback given to navigator.showDownloadProgress, so the issue opens
                // only once that callback runs.
                if (bookmarksToDelete.isNotEmpty()) {
                    Timber.d("IssueOpen: changeBookmarksIfIssueIsUpdated(): show deleteBookmarks dialog")
                    navigator?.showDownloadProgress(bookmarksToDelete.size, deleteClickedBookmark) {
                        bookmarksToDelete.forEach { bookmarkToDelete ->
                            dataManager.bookmarkRepository.deleteBookmarkSync(bookmarkToDelete)
                            dataManager.issueDatabaseHelper.removeBookmark(bookmarkToDelete, false)
                        }
                        onIssueReadable(
                            issue,
                            newIssueOpenMetaData ?: issueOpenMetaData,
                            fetchedIssueId,
                            navigator,
                        )
                    }
                } else {
                    Timber.d("IssueOpen: changeBookmarksIfIssueIsUpdated(): no bookmarks to delete")
                    // Every old bookmark was matched or none existed, so the issue opens directly.
                    onIssueReadable(
                        issue,
                        newIssueOpenMetaData ?: issueOpenMetaData,
                        fetchedIssueId,
                        navigator,
                    )
                }
            }, { error ->
                Timber.e("IssueOpen: changeBookmarksIfIssueIsUpdated ERROR: $error")
                // On failure only the spinner for the new id is hidden; onIssueReady has already
                // unmarked the clicked id, and nothing is opened.
                showCenterSpinner(fetchedIssueId, false)
            })
    }

    // The first readable previous issue is kept if fully downloaded, otherwise it is deleted
    private fun checkForDownloadedPreviousIssueId(
        previousIssueIds: List<String>,
    ): Single<OptionalValue<Pair<List<String>, String>>> =
        Single.fromCallable {
            Timber.d("IssueOpen: checkForDownloadedPreviousIssueId(previousIssueIds: $previousIssueIds)")

            // An empty string means no id was kept. The loop stops at the first readable id
            // whatever the outcome: for [a, b, c] with a unreadable and b readable and complete,
            // the result is Pair([a, b, c], b); if b is readable but partial, b is deleted and the
            // result is empty even when c is complete.
            var tmpIssueId = ""
            for (tempId in previousIssueIds) {
                if (dataManager.issueDatabaseHelper.isIssueReadable(tempId)) {
                    Timber.d("IssueOpen: checkForDownloadedPreviousIssueId() - issue $tempId is readable")
                    if (dataManager.issueDatabaseHelper.isIssueFullyDownloaded(tempId)) {
                        Timber.d("IssueOpen: checkForDownloadedPreviousIssueId() - issue $tempId is fully downloaded, saving id")
                        tmpIssueId = tempId
                    } else {
                        Timber.d("IssueOpen: checkForDownloadedPreviousIssueId() - issue $tempId is not fully downloaded, deleting issue")
                        // issue seems partially downloaded, so delete it
                        dataManager.triggerIssueDelete(
                            listOf(tempId),
                            0,
                        )
                    }
                    break
                }
            }
            // A present result carries the full list, so the update path in loadIssue can delete
            // every previous version.
            if (tmpIssueId.isEmpty()) {
                Timber.d("IssueOpen: checkForDownloadedPreviousIssueId() - No locally stored old issue exists, returning empty optional")
                OptionalValue.empty()
            } else {
                Timber.d("IssueOpen: checkForDownloadedPreviousIssueId() - Locally stored old issue with id $tmpIssueId exists, returning id with list of all previous issue ids")
                OptionalValue.of(Pair(previousIssueIds, tmpIssueId))
            }
        }

    /**
     * Requests the details for the id through dataManager, passing loginHelper, and branches on
     * isAuthorized; errors go to handleIssueDetailsError. The returned issue may carry a newer id
     * than the one requested, and onAuthorized and startDownload handle that case.
     */
    @SuppressLint("CheckResult")
    private fun doIssueDetails(
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper?, Boolean) -> Unit)?,
        navigator: IssueOpenNavigator?,
    ) {
        Timber.d("IssueOpen: doIssueDetails(issueId: $issueId, issueOpenMetaData: $issueOpenMetaData)")
        dataManager.getIssueDetails(issueId, loginHelper)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ issueDetailsResponseWrapper ->
                Timber.logVerbose("IssueOpen: doIssueDetails() - Issue details response: $issueDetailsResponseWrapper")
                if (issueDetailsResponseWrapper.isAuthorized) {
                    onAuthorized(
                        issueId,
                        issueOpenMetaData,
                        issueDetailsResponseWrapper,
                        navigator,
                    )
                } else {
                    onNotAuthorized(issueId, issueOpenMetaData, issueDetailsResponseWrapper, invalidAboHandler)
                }
            }, { error ->
                Timber.w(error, "IssueOpen: doIssueDetails(): Issue details call failed.")
                handleIssueDetailsError(error, issueId, issueOpenMetaData, navigator, invalidAboHandler)
            })
    }

    /**
     * Passes the details and the background flag to the downloader. onIssueReady receives the
     * Issue and leads to opening it; onDownloadFinished receives an id and acts only in
     * accessibility mode. clickedIssueId is the id the user asked for, which can differ from the
     * downloaded issue's id.
     */
    private fun startDownload(
        issueOpenMetaData: IssueOpenMetaData,
        clickedIssueId: String,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        navigator: IssueOpenNavigator?,
    ) {
        Timber.logVerbose("IssueOpen: startDownload() with issueOpenMetaData: $issueOpenMetaData, clickedIssueId: $clickedIssueId, issueDetailsResponseWrapper: $issueDetailsResponseWrapper")
        accessibilityHelper.announceDownloadStarted()
        downloadManager.download(
            DownloadInfoWrapper(
                issueDetailsResponseWrapper,
                issueOpenMetaData.isBackgroundDownload,
            ),
            object : IssueDownloadCallbacks {

                override fun onIssueReady(issue: Issue) {
                    Timber.d("IssueOpen: startDownload() - onIssueReadable")
                    // The request ends here whether the issue opens or not, so a later tap on the
                    // same id is accepted again.
                    requestedIssueIds -= clickedIssueId
                    if (clickedIssueId != issueDetailsResponseWrapper.issue!!.issueId) {
                        // Here we have a special case where the user clicks on an issue that exists in an outdated version
                        // we have to replace the bookmarks that point to an article of the outdated issue version
                        // to the same article id of the new valid issue version.
                        val bookmarks = dataManager.bookmarkRepository.getAllBookmarkFromIssue(
                            clickedIssueId,
                        )
                        // With no bookmarks under the old id, remapping is skipped and the issue
                        // opens with the unchanged metadata.
                        if (bookmarks.isNotEmpty()) {
                            Timber.d("IssueOpen: startDownload() - There exist bookmarks for an outdated issue with the id $clickedIssueId")
                            this@IssueOpenManager.changeBookmarksIfIssueIsUpdated(
                                issue,
                                clickedIssueId,
                                issueOpenMetaData,
                                navigator,
                            )
                        } else {
                            // onIssueReadable gets the clicked id and checks lastClickedIssueId
                            // against it and against issue.id, so the check still passes after
                            // onAuthorized moved lastClickedIssueId to the new id.
                            onIssueReadable(
                                issue,
                                issueOpenMetaData,
                                clickedIssueId,
                                navigator,
                            )
                        }
                    } else {
                        onIssueReadable(
                            issue,
                            issueOpenMetaData,
                            clickedIssueId,
                            navigator,
                        )
                    }
                }

                // Pairs with the early return in openWithContentType: in accessibility mode
                // nothing opens before this callback, and only if this id is still the latest
                // click.
                override fun onDownloadFinished(issueId: String) {
                    Timber.d("IssueOpen: startDownload() - onIssueFullyDownloaded")
                    // in accessibility mode the issue is opened once it is fully downloaded
                    if (preferencesHelper.isAccessibilityModeActive &&
                        lastClickedIssueId.get() == issueId
                    ) {
                        openInAccessibilityReader(
                            issueId,
                            issueOpenMetaData.newsItemId,
                            navigator,
                        )
                    }
                }
            },
        )
    }

    /**
     * Runs dataManager.ensureAboDeviceLimit and calls onComplete on the main thread only on
     * success; an error is only logged, so the action passed in never runs and the navigator is
     * not told.
     */
    private fun ensureAboDeviceLimit(onComplete: () -> Unit) {
        Timber.d("IssueOpen: ensureAboDeviceLimit()")
        // A job still running from an earlier call is disposed, so its onComplete never runs.
        DisposeUtil.dispose(ensureDeviceLimitJob)
        ensureDeviceLimitJob = dataManager.ensureAboDeviceLimit()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("IssueOpen: ensureAboDeviceLimit() - onComplete")
                onComplete()
            }, { error ->
                Timber.e(error, "IssueOpen: ensureAboDeviceLimit() - There was an error")
            })
    }

    /**
     * Decides whether and how to download once the server grants access. Missing or empty download
     * URLs end the request. A different returned id moves the tracking over to the new id.
     * Background downloads skip the space and size checks; user-started ones can stop for lack of
     * space or wait on the size warning.
     */
    private fun onAuthorized(
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        navigator: IssueOpenNavigator?,
    ) {
        Timber.d("IssueOpen: onAuthorized()")
        if (!issueDetailsResponseWrapper.downloadUrls.isNullOrEmpty()) {
            // The ids differ when the clicked issue is an outdated version; the clicked id is
            // unmarked and the new id becomes the latest click, so the later checks in
            // onIssueReadable and onDownloadFinished accept it.
            if (issueId != issueDetailsResponseWrapper.issue!!.issueId) {
                Timber.d("IssueOpen: onAuthorized() - issueDetails call has given back another issueId, replacing last clicked issue id with ${issueDetailsResponseWrapper.issue!!.issueId}")
                requestedIssueIds -= issueId
                lastClickedIssueId.set(issueDetailsResponseWrapper.issue!!.issueId)
            }
            if (issueOpenMetaData.isBackgroundDownload) {
                Timber.d("IssueOpen: onAuthorized() - Is background download")
                // the id of the given previous outdated published issue version is not the same as the new available issue version
                if (issueId != issueDetailsResponseWrapper.issue!!.issueId) {
                    Timber.d("IssueOpen: Canceling IssueBackgroundPushWorker because there is a new version of this issue")
                    workManagerHelper.cancelWorkByTag("BackgroundPushWorker")
                }
                startDownload(
                    issueOpenMetaData,
                    issueId,
                    issueDetailsResponseWrapper,
                    navigator,
                )
            } else {
                // Too little space: both spinners are hidden, the request ends and the navigator
                // is told to reload; no download starts.
                if (isNotEnoughDownloadSpace(issueDetailsResponseWrapper)) {
                    Timber.d("IssueOpen: isNotEnoughDownloadSpace()")
                    showCenterSpinner(issueDetailsResponseWrapper.issue!!.issueId, false)
                    // the id of the given previous outdated published issue version is not the same as the new available issue version
                    if (issueId != issueDetailsResponseWrapper.issue!!.issueId) {
                        showCenterSpinner(issueId, false)
                    }
                    requestedIssueIds -= issueId
                    navigator?.reloadIssue()
                } else if (shouldWarnAboutDownloadSize(issueDetailsResponseWrapper)) {
                    Timber.d("IssueOpen: shouldWarnAboutDownloadSize()")
                    // The download starts only from the first callback given to showIssueDetails;
                    // the second ends the request without downloading.
                    navigator?.showIssueDetails(
                        issueDetailsResponseWrapper,
                        {
                            Timber.d("IssueOpen: onAuthorized() - showDownloadSizeWarningDialog: onPositiveButtonClick")
                            startDownload(
                                issueOpenMetaData,
                                issueId,
                                issueDetailsResponseWrapper,
                                navigator,
                            )
                        },
                        {
                            Timber.d("IssueOpen: onAuthorized() - showDownloadSizeWarningDialog: onNegativeButtonClick")
                            showCenterSpinner(
                                issueDetailsResponseWrapper.issue!!.issueId,
                                false,
                            )
                            // the id of the given previous outdated published issue version is not the same as the new available issue version
                            if (issueId != issueDetailsResponseWrapper.issue!!.issueId) {
                                showCenterSpinner(issueId, false)
                            }
                            // Unmarks the server's id; if the clicked id differed, it was already
                            // unmarked above. With lastClickedIssueId null, onIssueReadable
                            // rejects any later open of either id.
                            requestedIssueIds -= issueDetailsResponseWrapper.issue!!.issueId
                            lastClickedIssueId.set(null)
                        },
                    )
                } else {
                    startDownload(
                        issueOpenMetaData,
                        issueId,
                        issueDetailsResponseWrapper,
                        navigator,
                    )
                }
            }

            // Runs right after the branch above whatever its outcome, including when the size
            // warning is still pending or was declined, as long as the abo number is not empty.
            if (loginHelper.aboNumber.isNotEmpty()) {
                bookmarkSyncHelper.registerBookmarkDevice(loginHelper.aboNumber)
            }
        } else {
            // No download URLs: the spinner is hidden, the request ends and the navigator is set
            // to IssueOpenState.Loading.
            Timber.w("IssueOpen: onAuthorize() - no downloadUrls")
            showCenterSpinner(issueId, false)
            requestedIssueIds -= issueId
            navigator?.setState(IssueOpenState.Loading)
        }
    }

    /**
     * Reports the denied access to statistics and to invalidAboHandler, may log the user out
     * locally, and ends the request.
     */
    private fun onNotAuthorized(
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper?, Boolean) -> Unit)?,
    ) {
        Timber.logVerbose("IssueOpen: onNotAuthorized(issueId: $issueId, issueDetailsResponseWrapper: $issueDetailsResponseWrapper)")
        statisticManager.trackEventWithIssue(
            StatisticEvent.IssueNotAuthorized,
            issueDetailsResponseWrapper.issue,
        )
        // Don't logout a logged-in user if the app is configured to not auto-logout confirmed abo users,
        // and never after an OAuth2 error
        if (!oauthErrorOccurred && (
                !assetsHelper.isNoAutologoutForConfirmedAbouser ||
                    !loginHelper.isLoggedIn()
                )
        ) {
            // Example: with no OAuth2 error, the config flag set and the user logged in, there is
            // no logout; the same case with the user logged out does log out; after an OAuth2
            // retry there is never a logout.
            Timber.d("IssueOpen: onNotAuthorized() - Auto-logout user")
            loginHelper.logoutUserLocally2(false, false)
        } else {
            Timber.d("IssueOpen:  onNotAuthorized() - Do not auto-logout user")
        }
        // The handler gets the issue, the abo result code, the customer error code and the
        // message, plus whether this result came after an OAuth2 retry; the flag is reset right
        // after, so the next load starts without it.
        invalidAboHandler?.invoke(
            issueDetailsResponseWrapper.issue!!,
            AboErrorWrapper(
                issueDetailsResponseWrapper.aboResultCode,
                issueDetailsResponseWrapper.aboCustomerErrorCode,
                issueDetailsResponseWrapper.aboErrorMessage,
            ),
            oauthErrorOccurred,
        )
        oauthErrorOccurred = false
        showCenterSpinner(issueId, false)
        requestedIssueIds -= issueId
    }

    /**
     * Example: zipBytes 50,000,000 with 50,000,010 reported free gives 50,000,010 < 50,000,020, so
     * the download is refused.
     */
    private fun isNotEnoughDownloadSpace(issueDetailsResponseWrapper: IssueDetailsResponseWrapper): Boolean {
        val freeSpace = fileUtil.getFreeSpace()
        return (freeSpace < issueDetailsResponseWrapper.issue!!.zipBytes + REQUIRED_FREE_SPACE)
    }

    /**
     * Example: a stored value of 20 gives 20 * 1024 * 1024 = 20,971,520; an issue with zipBytes
     * 25,000,000 off Wi-Fi triggers the warning, and the same issue on Wi-Fi does not.
     */
    private fun shouldWarnAboutDownloadSize(issueDetailsResponseWrapper: IssueDetailsResponseWrapper): Boolean {
        val wifiSizeOptionEnabled = preferencesHelper.isDownloadSizeOption
        return if (wifiSizeOptionEnabled && !networkHelper.isWifiConnected()) {
            // Warns only when the option is on and the device is not on Wi-Fi. The stored limit
            // is in megabytes (the settings' picker), 20 by default.
            issueDetailsResponseWrapper.issue!!.zipBytes >
                preferencesHelper.getDownloadSize(20) * 1024 * 1024
        } else {
            false
        }
    }

    /**
     * Each event carries the issue id and the show flag; the show at the start of loadIssue uses
     * the clicked id, which is why the hide paths also send the clicked id when the server's id
     * differs.
     */
    private fun showCenterSpinner(issueId: String, show: Boolean) {
        Timber.d("IssueOpen: showCenterSpinner ($issueId): show=$show")
        rxIssueCenterSpinnerBus.send(IssueCenterSpinnerBus.IssueCenterEvent(issueId, show))
    }

    /**
     * 404: the issue could not be provided.
     * 403: the user is forbidden to open the issue; a device limit error offers to ensure the device limit.
     */
    private fun handleRetrofitException(
        retrofitException: RetrofitException,
        navigator: IssueOpenNavigator?,
        download: () -> Unit,
    ) {
        // Other status codes, when the error is not the offline case, get only this log line and
        // leave the navigator state unchanged.
        Timber.e(retrofitException, "IssueOpen: handleRetrofitException()")
        // kind is NETWORK and exception is UnknownHostException -> no network connection
        if (retrofitException.kind != null &&
            retrofitException.kind == RetrofitException.ErrorKind.NETWORK &&
            retrofitException.cause is UnknownHostException
        ) {
            // An unknown host during a network error is treated as having no connection, and the
            // navigator is set to Ready.
            navigator?.setState(IssueOpenState.Ready)
        } else if (retrofitException.response.code() == 403) {
            try {
                // The error body is parsed as ApiErrorResponse; an IOException while parsing is
                // only logged, leaving the navigator state as it was.
                val errorResponse = retrofitException
                    .convertErrorBody(ApiErrorResponse::class.java)
                // For a device limit error the user either ensures the device limit, then the issue
                // loads again, or is logged out locally.
                if (errorResponse.error == "forbidden_devicelimit") {
                    Timber.e(
                        retrofitException,
                        "IssueOpen: handleRetrofitException() - forbidden_device_limit",
                    )
                    navigator?.confirmDownload(
                        {
                            Timber.d("IssueOpen: handleRetrofitException() - Ensure device limit selected in dialog")
                            // download is the retry lambda from handleIssueDetailsError, so a
                            // successful device-limit request restarts the whole loadIssue flow
                            // for this issue.
                            ensureAboDeviceLimit(download)
                        },
                        {
                            Timber.d("IssueOpen: handleRetrofitException() - Ensure device limit dialog canceled")
                            loginHelper.logoutUserLocally2(false, false)
                        },
                    )
                } else {
                    navigator?.setState(IssueOpenState.Other(errorResponse.message))
                }
            } catch (e: IOException) {
                Timber.e(
                    e,
                    "IssueOpen: handleRetrofitException() - Parsing error body of failed",
                )
            }
        } else if (retrofitException.response.code() == 404) {
            Timber.e(
                retrofitException,
                "IssueOpen: handleRetrofitException() - Error response code is 404",
            )
            // A 404 hides the progress and sets the navigator to IssueOpenState.Loading.
            navigator?.hideProgress()
            navigator?.setState(IssueOpenState.Loading)
        }
    }

    private fun handleIssueDetailsError(
        error: Throwable,
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        navigator: IssueOpenNavigator?,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper?, Boolean) -> Unit)?,
    ) {
        // The id is unmarked and the spinner hidden before dispatching, so the retries below can
        // call loadIssue again past its duplicate guard; errors of other types end with only these
        // two steps.
        requestedIssueIds -= issueId
        showCenterSpinner(issueId, false)
        if (error is RetrofitException) {
            handleRetrofitException(error, navigator) { loadIssue(issueId, issueOpenMetaData, navigator, invalidAboHandler) }
        } else if (error is OAuth2ApiException) {
            handleOauth2ApiException(
                issueId,
                issueOpenMetaData,
                navigator,
                invalidAboHandler,
            )
        }
    }

    private fun handleOauth2ApiException(
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        navigator: IssueOpenNavigator?,
        invalidAboHandler: ((IssueResponse, AboErrorWrapper?, Boolean) -> Unit)?,
    ) {
        Timber.d("IssueOpen: handleOauth2ApiException(issueId: $issueId, issueOpenMetaData: $issueOpenMetaData)")
        // Trace: the first OAuth2 error sets the flag and retries. If the retry fails with OAuth2
        // again, the flag is cleared here and nothing more happens; if the retry comes back not
        // authorized, onNotAuthorized sees the flag and skips the logout.
        if (oauthErrorOccurred) {
            oauthErrorOccurred = false
            return
        }
        oauthErrorOccurred = true
        requestedIssueIds -= issueId
        loadIssue(issueId, issueOpenMetaData, navigator, invalidAboHandler)
    }

    private fun openWithContentType(
        issueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        openFromDatabase: Boolean,
        navigator: IssueOpenNavigator?,
    ) {
        Timber.d("IssueOpen: openWithContentType(issueId: $issueId, issueOpenMetaData: $issueOpenMetaData, openFromDatabase: $openFromDatabase)")
        // openFromDatabase is true for local copies opened from loadIssue and false after a
        // download through onIssueReadable.
        requestedIssueIds -= issueId
        // Background downloads only store the issue: the id is unmarked but nothing opens, and no
        // statistic event is sent.
        if (issueOpenMetaData.isBackgroundDownload) return
        if (!preferencesHelper.isAccessibilityModeActive) {
            navigator?.hideProgress()
        }
        statisticManager.sendEventWithParams(
            StatisticEvent.IssueOpen,
            AnalyticsParams.create(AnalyticsParam.issueId, issueId),
        )
        showCenterSpinner(issueId, false)
        val contentType = dataManager
            .issueDatabaseHelper
            .getIssueContentType(issueId)
        // Example: a content type of "HTML" counts as HTML-only; any value containing "PDF" does
        // not.
        val isHtmlOnly = !contentType.contains("PDF")
        // Needs both an available article reader and a stored viewer preference equal to the HTML
        // type; the preference lookup receives the config's isArticleReaderPreferred.
        val preferArticleReader =
            (
                dataManager.issueDatabaseHelper.isArticleReaderAvailable(issueId) &&
                    preferencesHelper.getPreferredViewerType(
                        assetsHelper.isArticleReaderPreferred,
                    ) == preferencesHelper.preferredViewerTypeHtml
                )
        Timber.d("IssueOpen: openWithContentType() - isHtmlOnly:$isHtmlOnly, preferArticleReader: $preferArticleReader")
        if (preferencesHelper.isAccessibilityModeActive) {
            // Wait for issue is fully downloaded
            if (!dataManager.issueDatabaseHelper.isIssueFullyDownloaded(issueId)) {
                Timber.d("IssueOpen: openWithContentType(): Issue is not fully downloaded and user enabled accessibility mode - wait for issue fully downloaded")
                return
            }
            Timber.d("IssueOpen: openWithContentType() - open in accessibility reader")
            openInAccessibilityReader(issueId, issueOpenMetaData.newsItemId, navigator)
        } else {
            // if there is a news item or bookmark selected, open it in the article reader, otherwise the last used one
            val newsItemIdValue = issueOpenMetaData.newsItemId
            // Example: a PDF issue with no article-reader preference opens in the article reader
            // when a bookmark supplies newsItemId, and in the PDF reader when it does not.
            if (isHtmlOnly || preferArticleReader || !newsItemIdValue.isNullOrEmpty()) {
                Timber.d("IssueOpen: openWithContentType() - open in article reader")
                // Without a given item, the last clicked id stored under htmlType for this issue
                // is used.
                val newsItemId = if (newsItemIdValue.isNullOrEmpty()) {
                    preferencesHelper.getLastClickedArticleId2(
                        preferencesHelper.htmlType,
                        issueId,
                    )
                } else {
                    newsItemIdValue
                }
                // The last argument is !isHtmlOnly, which is true when the content type includes
                // PDF.
                navigator?.openIssue(
                    issueId,
                    newsItemId,
                    isHtmlOnly,
                    openFromDatabase,
                    !isHtmlOnly,
                )
            } else {
                Timber.d("IssueOpen: openWithContentType() - open in pdf reader")
                var pageId = issueOpenMetaData.pageId
                if (pageId.isNullOrEmpty()) {
                    // Without a given page, the last clicked id stored under pdfType for this
                    // issue is used; pagePosition is passed through unchanged.
                    pageId = preferencesHelper.getLastClickedArticleId2(
                        preferencesHelper.pdfType,
                        issueId,
                    )
                }
                val pagePosition = issueOpenMetaData.pagePosition
                navigator?.openIssueAtPage(
                    issueId,
                    pageId,
                    pagePosition,
                    openFromDatabase,
                )
            }
        }
    }

    private fun openInAccessibilityReader(
        issueId: String,
        newsItemId: String?,
        navigator: IssueOpenNavigator?,
    ) {
        // Without a news item id the navigator gets only the issue id through showMessage;
        // otherwise showIssuePage gets both ids.
        if (newsItemId.isNullOrEmpty()) {
            navigator?.showMessage(issueId)
        } else {
            navigator?.showIssuePage(issueId, newsItemId)
        }
    }

    private fun onIssueReadable(
        issue: Issue,
        issueOpenMetaData: IssueOpenMetaData,
        issueId: String,
        navigator: IssueOpenNavigator?,
    ) {
        // Example: the user clicked outdated id A, the server returned B and onAuthorized moved
        // lastClickedIssueId to B, so the open is accepted through issue.id; if the user has since
        // clicked C, it is rejected.
        if (lastClickedIssueId.get() != issueId &&
            lastClickedIssueId.get() != issue.id
        ) {
            Timber.d("IssueOpen: onIssueReadable() - Last clicked issue is not equal to the issue to be opened, cancel issue opening")
        } else {
            Timber.d("IssueOpen: onIssueReadable() - Last clicked issue is equal to the issue to be opened")
            // The issue is published on the issue bus before the reader opens, with
            // openFromDatabase false.
            rxIssueBus.publish(issue)
            openWithContentType(issue.id, issueOpenMetaData, false, navigator)
        }
    }

    companion object
}
