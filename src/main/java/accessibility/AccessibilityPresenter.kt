/*
 * Loads an issue from the database and turns it into header data and a list of section wrappers
 * with page ranges for the view. It also builds an audio playlist from one section's news items.
 * Both public methods follow the same steps: dispose the earlier subscription for that operation,
 * check the view, do the work on the io scheduler, deliver on the main thread, and add the
 * disposable to the base presenter's subscriptions. fetchIssueHeader relies on
 * buildSectionWrappers, and startAudioPlayer relies on createAudioPlayerSingle.
 */
package accessibility

import android.content.Context
import app.scheduler.MainThreadSchedulers
import app.util.DateFormatter
import app.util.Disposables
import app.util.FileUtil
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.ui.BasePresenter
import logging.Logger2
import io.reactivex.Single
import accessibilitydata.AccessibilityIssueUiData
import accessibilitydata.RessortWrapper
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable

class AccessibilityPresenter(
    private val issueModelDatabaseHelper: IssueModelDatabaseHelper,
    private val dateUtil: DateFormatter,
    private val fileUtil: FileUtil
) : BasePresenter<AccessibilityView>() {

    /**
     * Holds the pending issue load, which is disposed on each new fetch so only the latest request
     * can reach the view.
     */
    private var fetchDisposable: Disposable? = null

    /**
     * Holds the pending playlist build, which is replaced the same way on each startAudioPlayer
     * call.
     */
    private var audioDisposable: Disposable? = null

    fun startAudioPlayer(
        context: Context,
        ttsActivityTitle: String,
        ttsActivitySubTitle: String,
        ttsActivityCoverImage: String,
        ressortWrapper: RessortWrapper
    ) {
        Logger2.log.info("Accessibility -> createAudioPlayerObject")

        // Disposing first stops an earlier build that is still running from calling playAudio
        // after a newer one.
        Disposables.dispose(audioDisposable)

        checkViewAttached()
        audioDisposable = createAudioPlayerSingle(context, ttsActivityTitle, ttsActivitySubTitle, ttsActivityCoverImage, ressortWrapper)
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe { audioPlayerObject ->
                view?.playAudio(audioPlayerObject)
            }
        audioDisposable?.let { subscriptions.add(it) }
    }

    fun fetchIssueHeader(issueId: String) {
        Logger2.log.info("Accessibility -> fetchHeaderAndRessorts(issueId: $issueId)")
        Disposables.dispose(fetchDisposable)

        checkViewAttached()
        fetchDisposable = issueModelDatabaseHelper.getIssue(issueId)
            .map { issue ->

                val subIssue = issue.subIssueList.firstOrNull()

                val issueName = subIssue?.issueName.orEmpty()
                val issueDate = subIssue?.issueDate?.let { dateUtil.formatDate(it) }.orEmpty()
                // Sections are gathered from every sub-issue, not only the first.
                val ressortRatio = buildSectionWrappers(issue)
                val thumbnailUrl = subIssue?.thumbnailUrl.orEmpty()

                AccessibilityIssueUiData(
                    issueName = issueName,
                    formattedPublishDate = issueDate,
                    thumbnailUrl = thumbnailUrl,
                    ressortList = ressortRatio
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ accessibilityIssueUiData ->
                view?.showIssueData(accessibilityIssueUiData)
            }, { throwable -> Logger2.error(throwable, "Accessibility -> issue $issueId not loaded") })
        fetchDisposable?.let { subscriptions.add(it) }
    }

    private fun createAudioPlayerSingle(
        context: Context,
        ttsActivityTitle: String,
        ttsActivitySubTitle: String,
        ttsActivityCoverImage: String,
        ressortWrapper: RessortWrapper
    ): Single<AudioPlayerObject> {
        // fromCallable defers building the playlist until subscription, so file and list work runs
        // on the io scheduler.
        return Single.fromCallable {

            val playlistItemList = ressortWrapper.newsItemList
                .asSequence()
                .map {
                    // Items for which createForTTS returns null are dropped by the filterNotNull
                    // below.
                    PlaylistItem.createForTTS(context, fileUtil, it)
                }
                .filterNotNull()
                .toMutableList()

            playlistItemList.apply {
                // Marks the first playable entry as selected. For example, [section, A, B] selects
                // A, and [A, B] selects A.
                if (isNotEmpty()) {
                    val firstItem = get(0)
                    if (firstItem.isSection) {
                        get(1).selectedItem = true
                    } else {
                        firstItem.selectedItem = true
                    }
                }
            }

            // A header entry named after the section is prepended, so two news items give a
            // three-entry playlist: [header, item, item].
            val ressortPlaylistItem = PlaylistItem(title = ressortWrapper.ressortName, isSection = true)

            AudioPlayerObject(
                title = ttsActivityTitle,
                subtitle = ttsActivitySubTitle,
                imageUrl = ttsActivityCoverImage,
                playListItems = (listOf(ressortPlaylistItem) + playlistItemList)
            )
        }
    }

    private fun buildSectionWrappers(issue: Issue): List<RessortWrapper> {
        // Maps each page id to the number of the first page carrying that id. A null number
        // becomes "-".
        val pageNrToIdMap = issue.subIssueList
            .flatMap { it.pageList }
            .groupBy { it.id }
            .mapValues {
                it.value.firstOrNull()?.number ?: "-"
            }

        val sectionWrappers = issue.subIssueList
            .flatMap { it.sectionList }
            .map {
                // A page range comes from the section's first and last news items. For example, if
                // the first item is on page "3" and the last is on page "5", the range is 3 to 5.
                // An empty section or an unknown page id gives "-".
                val firstPageNr = pageNrToIdMap.getOrDefault(it.newsItemList.firstOrNull()?.pageId, "-")
                val lastPageNr = pageNrToIdMap.getOrDefault(it.newsItemList.lastOrNull()?.pageId, "-")
                RessortWrapper(
                    ressortName = it.title ?: "-",
                    firstPageNumber = firstPageNr,
                    lastPageNumber = lastPageNr,
                    newsItemList = it.newsItemList
                )
            }

        return sectionWrappers
    }
}
