/*
 * Loads data for the accessibility shelf through DataManager and passes the results back through
 * AccessibilityShelfView. It runs three separate RxJava chains: the region name, the issues of the
 * first multishelf row, and a refresh of the downloaded flags. Each chain keeps its own Disposable
 * and disposes the previous run before starting, so a repeated call replaces the earlier result
 * instead of adding to it. Results reach the view through view?., so they are dropped while no
 * view is attached. loadRegionName and loadFirstShelfIssues call checkViewAttached, so attachView
 * must come first.
 */
package accessibility

import app.data.DataManager
import app.util.DateFormatter
import app.util.Disposables
import at.apa.pdfwlclient.data.model.AccessibilityIssue
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria
import at.apa.pdfwlclient.ui.BasePresenter
import io.reactivex.Single
import javax.inject.Inject
import io.reactivex.disposables.Disposable

/**
 * Provide data for [AccessibilityShelfView] by [DataManager]
 */
class AccessibilityShelfPresenter @Inject constructor(private val dataManager: DataManager, private val dateUtil: DateFormatter) : BasePresenter<AccessibilityShelfView>() {

    /**
     * Keeping one disposable per operation lets each be cancelled on its own without touching the
     * others.
     */
    private var regionDisposable: Disposable? = null
    private var issuesDisposable: Disposable? = null
    private var downloadedFlagDisposable: Disposable? = null

    /**
     * Load the region name to show in view
     */
    fun loadRegionName() {
        Disposables.dispose(regionDisposable)
        checkViewAttached()
        // A region with a null name gives an empty header text instead of failing.
        regionDisposable = Single.fromCallable{ dataManager.bookmarkRepository.region }
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .subscribe { region -> view?.showRegionName(region.name ?: "") }
        regionDisposable?.let {
            subscriptions.a(it)
        }
    }


    /**
     *
     * Load the issues of the first multishelf row to show in view.
     */
    fun loadFirstShelfIssues() {
        gc.a_2.a.j("Accessibility -> getIssuesForFirstMultiShelfRow")
        Disposables.dispose(issuesDisposable)
        checkViewAttached()
        // Both the success path and the error path call hideLoading, so the indicator never stays
        // shown after this chain ends.
        view?.showLoading()

        issuesDisposable = dataManager.multiShelfRowConfigs.flatMap { multiShelfRowConfigList ->
            val criteria = ShelfIssuesRequestCriteria()
            // Only the first row config is used; a null categoryId becomes 0 and a null pageSize
            // becomes 5. An empty config list makes this index throw, which ends in the error
            // handler.
            criteria.multishelfRowConfigId = multiShelfRowConfigList[0].categoryId ?: 0
            criteria.includeSubIssues = false

            val request = ShelfIssuesRequest()
            // Page 0 together with the page size means at most pageSize issues come back, and no
            // later pages are requested.
            request.page = 0
            request.size = multiShelfRowConfigList[0].pageSize ?: 5
            request.criteria = criteria

            return@flatMap dataManager.getShelfIssues(request)
        }.map { shelfIssuesResponse ->
            val accessibilityIssues: ArrayList<AccessibilityIssue> = ArrayList()
            for (issueResponse in shelfIssuesResponse.issueResponse) {
                // Issues whose newsItemCount is null or zero are left out, so five returned issues
                // with two at zero give a list of three.
                if (issueResponse.newsItemCount != null && issueResponse.newsItemCount.toInt() > 0) {
                    // An issue counts as downloaded when the local issue database already holds
                    // its issueId.
                    val isDownloaded = dataManager.issueDatabaseHelper.issueExists(issueResponse.issueId)
                    val date: String = dateUtil.formatDate(issueResponse.issueDate)
                    accessibilityIssues.add(AccessibilityIssue(
                            issueResponse.issueId, date, isDownloaded))
                }
            }
            accessibilityIssues
        }.subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).unsubscribeOn(s9.a_2.b()).subscribe({ accessibilityIssues ->
            gc.a_2.a.a("Accessibility -> getIssuesForFirstMultiShelfRow accessibilityIssues=$accessibilityIssues")
            view?.showIssues(accessibilityIssues)
            view?.hideLoading()
        }, { exception ->
            gc.a_2.a.e(exception, "Accessibility -> getIssuesForFirstMultiShelfRow error=$exception")
            view?.hideLoading()
        } )
        issuesDisposable?.let {
            subscriptions.a(it)
        }
    }

    /**
     * update the flag isDownloaded in accessibility shelf issues.
     *
     * @param accessibilityIssues list of issues
     */
    fun updateDownloadedFlags(accessibilityIssues: List<AccessibilityIssue>) {
        gc.a_2.a.j("Accessibility -> updateDownloadedFlag(accessibilityIssues: $accessibilityIssues)")

        Disposables.dispose(downloadedFlagDisposable)
        // copy keeps issueId, date and order, and only isDownloaded is looked up again.
        downloadedFlagDisposable = Single.fromCallable{ accessibilityIssues.map {
            return@map it.copy(isDownloaded = dataManager.issueDatabaseHelper.issueExists(it.issueId))
        }
        }.subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).unsubscribeOn(s9.a_2.b()).subscribe { list ->
            gc.a_2.a.a("Accessibility -> updateDownloadedFlag accessibilityIssues=$list")
            view?.showIssues(list)
            view?.hideLoading()
        }
        downloadedFlagDisposable?.let {
            subscriptions.a(it)
        }

    }

}
