/*
 * Loads the sub-issues of an issue off the main thread and hands them to the attached view.
 * loadSubIssues disposes any previous load, maps on the io() scheduler and delivers the result on
 * the main thread to showSubMutations. Errors are only logged. Each subscription is also added to
 * the base presenter's subscriptions.
 */
package app.mivovik

import app.data.DataManager
import logging.Logger2
import io.reactivex.disposables.Disposable as RxDisposable
import app.scheduler.MainThreadSchedulers
import app.scheduler.MainThreadSchedulers as BackgroundSchedulers
import app.util.Disposables
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.BasePresenter
import io.reactivex.Single

class ShelfSubmutationsPresenter(private val mDataManager: DataManager) : BasePresenter<ShelfSubmutationsView>() {
	
	private var subscription: RxDisposable? = null
	
	/**
	 * Mutates each sub-issue in place: readability comes from the issue database, and the purchase
	 * flag is copied from the main issue.
	 */
	private fun mapSubIssues(mainIssue: IssueResponse): List<IssueResponse> {
		val subIssues = mutableListOf<IssueResponse>()
		for (subIssue in mainIssue.getSubIssues()) {
			subIssue.isReadable = mDataManager.issueDatabaseHelper.isReadable(subIssue.issueId)
			subIssue.isAlreadyPurchased = mainIssue.isAlreadyPurchased
			subIssues.add(subIssue)
		}
		return subIssues
	}
	
	private fun onSubIssuesLoaded(subMutations: List<IssueResponse>) {
		Logger2.debug("getIssueInfo onNext: " + subMutations)
		// After detachView the view is null and the result is dropped.
		view?.showSubMutations(subMutations)
	}
	
	fun loadSubIssues(issueResponse: IssueResponse) {
		// Only the latest load may deliver, so a pending one is disposed first.
		Disposables.dispose(subscription)
		subscription = Single.just(issueResponse)
			.map { mapSubIssues(it) }
			.subscribeOn(BackgroundSchedulers.io())
			.observeOn(MainThreadSchedulers.mainThread())
			.unsubscribeOn(BackgroundSchedulers.io())
			.subscribe( { issue: List<IssueResponse> -> onSubIssuesLoaded(issue) }, { throwable -> onLoadError(throwable) }  )
		subscription?.let { subscriptions.add(it) }
	}
	
	private fun onLoadError(throwable: Throwable) {
		Logger2.error(throwable, "getIssueInfo exception=" + throwable)
	}
}
