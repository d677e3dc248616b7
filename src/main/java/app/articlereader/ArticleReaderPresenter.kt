/*
 * Loads an issue for the article reader and turns it into screen data: content drawer sections
 * grouped by section title, each news item paired with its section, and running page labels. The
 * issue comes either once from the database or from the hot issue bus. It is checked first, and
 * HTML-parsed when its first sub-issue has no sections. Other methods bookmark news items, build
 * share texts and an audio playlist, and react to progress, reload and section-ready buses. Each
 * kind of async work keeps its own Disposable field, and the field is disposed before it is
 * replaced. loadIssue stores the open issue ID and detachView clears it.
 */
package app.articlereader

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.exceptions.IssueNeedsEmulationException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_zentralhessen.R

import app.articlereader2.ArticleReaderUIData
import app.articlereader2.ContentDrawerRow
import app.articlereader2.ContentDrawerSection
import app.articlereader2.NewsItemWithSection

import app.bus.ConfigProvider
import app.bus.GroupProvider
import app.bus.RxProgressBus

import app.bus2.IssueBus

import app.config.AppPreferences
import app.config.ParsingHelper

import app.data.DataManager

import app.util.DateFormatter
import app.util.DeviceUtils
import app.util.FileUtil
import app.util.Placeholder.ShareLink as ShareLinkPlaceholder
import app.util.Placeholder.Sharing as SharingPlaceholder
import app.util.ShareLinkParam
import app.util.SharingParam
import app.util.StringUtils
import app.util.createTemplate
import app.util.Disposables.dispose
import app.util.formatPageId
import app.util.logVerbose

import io.reactivex.Single

import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

import io.reactivex.disposables.Disposable

/**
 * The reload bus is typed ConfigProvider and the section-ready bus GroupProvider; only their
 * events and bus streams are used here.
 */
class ArticleReaderPresenter(
        private val preferencesHelper: AppPreferences,
        private val issueModelDatabaseHelper: IssueModelDatabaseHelper,
        private val dataManager: DataManager,
        private val dateUtil: DateFormatter,
        private val fileUtil: FileUtil,
        private val rxIssueBus: IssueBus,
        private val rxProgressBus: RxProgressBus,
        private val rxReloadUpdatedIssueBus: ConfigProvider,
        private val rxSectionReadyBus: GroupProvider,
        private val parsingHelper: ParsingHelper
) : BasePresenter<ArticleReaderContract>() {

    /**
     * There is one Disposable per kind of work, so calling the same method again disposes the
     * older subscription of that kind before starting a new one; other kinds keep running.
     */
    private var issueDisposable: Disposable? = null
    private var progressDisposable: Disposable? = null
    private var reloadDisposable: Disposable? = null
    private var sectionReadyDisposable: Disposable? = null
    private var bookmarkDisposable: Disposable? = null
    private var shareLinkDisposable: Disposable? = null
    private var audioDisposable: Disposable? = null

    /**
     * Clearing currentlyOpenIssueId undoes what loadIssue stored, so no issue stays recorded as
     * open once the view is gone.
     */
    override fun detachView() {
        super.detachView()

        // Reset currently open issue ID
        preferencesHelper.currentlyOpenIssueId = ""
    }

    // Observe progress RxEvents
    fun observeIssueEvents(issueId: String) {
        // Disposing first means a repeated call for another issueId does not leave the previous
        // issue's filter listening.
        dispose(progressDisposable)
        progressDisposable = rxProgressBus
                .events
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe { progressEvent ->
                    gc.a_2.a("ArticleReader -> Presenter -> RxProgressBus progressEvent %s: ", progressEvent)
                    // Only entries for this issueId are forwarded; for example, a map holding "42"
                    // while issueId is "42" passes that entry's progress, and a null entry passes
                    // 0f. An event without this issue hides the loading progress instead.
                    if (progressEvent.progressMap.containsKey(issueId)) {
                        mvpView?.setFontScale(progressEvent.progressMap[issueId]?.progress ?: 0f)
                    } else {
                        mvpView?.hideLoadingProgress()
                    }
                }
        // The Disposable is also passed to subscriptions; the field is what the next call
        // disposes.
        subscriptions.apply {
            progressDisposable?.let { a(it) }
        }

        // Close the article reader when the open issue was updated
        dispose(reloadDisposable)
        reloadDisposable = rxReloadUpdatedIssueBus
                .events
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe { reloadUpdatedIssueEvent ->
                    gc.a_2.a("ArticleReader -> Presenter -> RxReloadUpdatedIssueBus reloadUpdatedIssueEvent %s: ", reloadUpdatedIssueEvent)
                    // Only a present Optional for this same issueId triggers anything;
                    // acceptOptional() is called on the bus before the reader is closed.
                    if (reloadUpdatedIssueEvent.isPresent &&
                            issueId == reloadUpdatedIssueEvent.get().issueId) {
                        rxReloadUpdatedIssueBus.acceptOptional()
                        mvpView?.closeArticleReader()
                    }
                }
        subscriptions.apply {
            reloadDisposable?.let { a(it) }
        }
    }

    // Observe section ready RxEvents
    fun observeSectionReadyEvents() {
        dispose(sectionReadyDisposable)
        sectionReadyDisposable = rxSectionReadyBus
                .bus
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe { pageEvent ->
                    gc.a_2.a("ArticleReader -> Presenter -> RxSectionReadyBus pageEvent %s: ", pageEvent)
                    // Null events are ignored; otherwise the event's sectionId goes to the view's
                    // showError.
                    if (pageEvent != null) {
                        mvpView?.showError(pageEvent.sectionId)
                    }
                }
        subscriptions.apply {
            sectionReadyDisposable?.let { a(it) }
        }
    }

    /**
     * With openFromDatabase the stored issue is read once, through getIssue converted to a
     * Flowable. Otherwise the hot issue bus is followed, so every later issue it emits is verified
     * and rebuilt again. The view gets new drawer items each time.
     */
    fun loadIssue(issueId: String, openFromDatabase: Boolean) {
        gc.a_2.a("ArticleReader -> Presenter -> loadIssue(issueId: $issueId, openFromDatabase: $openFromDatabase)")
        mvpView?.showProgress()

        // Store currently open issue ID
        preferencesHelper.currentlyOpenIssueId = issueId
        val observable = if (openFromDatabase) {
            issueModelDatabaseHelper
                    .getIssue(issueId)
                    .toFlowable()
        } else {
            rxIssueBus.hotObservable()
        }

        dispose(issueDisposable)
        // verifyIssueContent runs in doOnNext before map, so HTML parsing fills the section lists
        // before buildArticleReaderData groups them. An exception thrown there ends the stream in
        // the error handler below.
        issueDisposable = observable
                .doOnNext { issue ->
                    // Check if issue needs to be emulated
                    verifyIssueContent(issue)
                }
                .map { issue ->
                    // Init grouped lists for quicker access
                    buildArticleReaderData(issue)
                }
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe({ articleReaderUIData ->
                    logVerbose(gc.a_2, "ArticleReader -> Presenter -> loadIssue ArticleReaderUIData=%s", articleReaderUIData)

                    // Set content drawer items
                    mvpView?.setContentDrawerItems(articleReaderUIData)
                }) { throwable ->
                    mvpView?.hideProgress()
                    // An issue with no sections that is not fully downloaded closes the reader
                    // with the compatibility-mode message. Any other throwable only shows the HTML
                    // open error and leaves the reader open.
                    if (throwable is IssueNeedsEmulationException) {
                        // Can not open complete compatibility mode issue in ArticleReader
                        mvpView?.closeArticleReader(
                                mvpView?.contextFromMvp?.getString(R.string.articlereader_compatibilitymode_load_complete_issue))
                    } else {
                        mvpView?.showMessageRes(R.string.articlereader_error_open_html)
                    }
                }
        subscriptions.apply {
            issueDisposable?.let { a(it) }
        }
    }

    /**
     * The playlist is built inside the Single, so that work happens only on subscription. Progress
     * is hidden after both success and failure.
     */
    fun loadAudioPlaylist(issue: Issue) {
        mvpView?.showProgress()
        dispose(audioDisposable)
        audioDisposable = createAudioPlayerObservable(issue)
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe({ audioPlayerObject ->
                    mvpView?.playAudio(audioPlayerObject)
                    mvpView?.hideProgress()
                }) { throwable ->
                    mvpView?.showMessageRes(R.string.audio_tts_generic_error)
                    mvpView?.hideProgress()
                }
        subscriptions.apply {
            audioDisposable?.let { a(it) }
        }
    }

    /**
     * Walks the sub-issues in order and accumulates three outputs across all of them: drawer
     * sections, news items with their section, and page labels. The issue itself is passed through
     * into the result.
     */
    private fun buildArticleReaderData(issue: Issue): ArticleReaderUIData {
        gc.a_2.a("ArticleReader -> Presenter -> initArticleReaderLists: %s", issue.id)
        // Init article reader data lists
        val contentDrawerSections = ArrayList<ContentDrawerSection>()
        val sectionsNewsItems = ArrayList<NewsItemWithSection>()
        // LinkedHashMap keeps insertion order, so page labels stay in sub-issue order and then
        // page order.
        val pageNumbers = LinkedHashMap<String, String>()
        // count is shared by all sub-issues, so numbering never restarts. Two sub-issues with 3
        // and 2 pages get (count + 1).formatPageId() for 1 to 5, and the first page of the second
        // sub-issue gets the label for 4.
        var count = 0
        for (subIssue in issue.subIssueList) {
            // Build all content drawer sections
            val groupedSections = groupNewsItemsBySection(subIssue.sectionList)
            // Each sub-issue gives one drawer section per distinct section title. Equal titles in
            // different sub-issues therefore stay separate drawer sections. Rows use empty strings
            // for a null title or lead.
            val sections = groupedSections.map { entry ->
                ContentDrawerSection(entry.key, entry.value.map { newsItem ->
                    ContentDrawerRow(newsItem.title ?: "", newsItem.lead ?: "", newsItem.id)
                })
            }
            contentDrawerSections.addAll(sections)

            // Build all news items (only once)
            val alreadyAddedNewsItemIds = mutableSetOf<String>()
            for (section in subIssue.sectionList) {
                for (newsItem in section.newsItemList) {
                    if (!alreadyAddedNewsItemIds.contains(newsItem.id)) {
                        alreadyAddedNewsItemIds.add(newsItem.id)
                        val newsItemWithSection = NewsItemWithSection(newsItem, section)
                        sectionsNewsItems.add(newsItemWithSection)
                    }
                }
            }

            // Build all page numbers; numbers are ordered by owning subIssues
            for (page in subIssue.pageList) {
                // A page id seen again overwrites its label but keeps its original map position,
                // while count still advances.
                pageNumbers[page.id] = (count + 1).formatPageId()
                count++
            }
        }
        return ArticleReaderUIData(issue, sectionsNewsItems, contentDrawerSections, pageNumbers)
    }

    /**
     * updateBookmark2 yields the updated news item. On success the local bookmark change time is
     * set to now and the view shows that item; errors are only logged.
     */
    fun setBookmarked(newsItem: NewsItem) {
        dispose(bookmarkDisposable)
        bookmarkDisposable = dataManager
                .bookmarkRepository
                .updateBookmark2(dateUtil, newsItem)
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe({ updatedNewsItem ->
                    gc.a_2.j("ArticleReader -> Presenter -> setBookmarked newItemId() newsItemId: %s isBookmarked: %s", updatedNewsItem.id, updatedNewsItem.isBookmarked)
                    // Set local bookmarks last change time
                    preferencesHelper.bookmarksLocalChangeTime = dateUtil.toTimestamp(Date())

                    mvpView?.showNewsItem(updatedNewsItem)
                }
                ) { error -> logBookmarkError(error) }
        subscriptions.apply {
            bookmarkDisposable?.let { a(it) }
        }
    }

    /**
     * Only the first sub-issue's section list decides. If it is non-empty, nothing is parsed. If
     * it is empty and the issue is not fully downloaded, IssueNeedsEmulationException is thrown.
     * If it is empty and the issue is fully downloaded, every sub-issue is HTML-parsed.
     */
    private fun verifyIssueContent(issue: Issue) {
        // Check if SubIssue Sections are empty
        if (issue.subIssueList[0].sectionList.isEmpty()) {
            // Issue needs to be emulated in compatibility mode
            if (!issue.isFullyDownloaded) {
                throw IssueNeedsEmulationException("IssueNeedsEmulationException")
            }

            // Perform HTML Parsing
            for (subIssue in issue.subIssueList) {
                parsingHelper.parseHtml(subIssue)
            }
        }
    }

    /**
     * Header and subject are filled from string resource templates. The share text then comes from
     * one of three sources: the news item's own sharinglink, a share link requested from the
     * backend, or the article text as a fallback. Every path that shows something ends in
     * showArticleDetails with the same subject and ids.
     */
    fun shareNewsItem(issue: Issue, newsItem: NewsItem, section: Section) {
        val mpsSharinglinkRequestKey = mvpView?.contextFromMvp?.resources?.getString(R.string.sharing_header)
                ?: ""
        val mpsSharinglinkRequestValue = DeviceUtils.getAppName(mvpView?.contextFromMvp)
        val header = mpsSharinglinkRequestKey.createTemplate()
                .put(SharingPlaceholder(SharingParam.APP_NAME),
                        mpsSharinglinkRequestValue)
                .format()
        val subjectTemplate = mvpView?.contextFromMvp?.resources?.getString(R.string.sharing_subject)
                ?: ""
        // The subject uses the date and mutation name of the first sub-issue only, plus the
        // article title. A null mutation name or title becomes empty.
        val subject = subjectTemplate.createTemplate()
                .put(SharingPlaceholder(SharingParam.APP_NAME),
                        DeviceUtils.getAppName(mvpView?.contextFromMvp))
                .put(SharingPlaceholder(SharingParam.ISSUE_DATE),
                        dateUtil.getMPSDefaultDateText(issue.subIssueList[0].issueDate))
                .put(SharingPlaceholder(SharingParam.MUTATION_NAME),
                        issue.subIssueList[0].mutationName ?: "")
                .put(SharingPlaceholder(SharingParam.ARTICLE_TITLE), newsItem.title ?: "")
                .format()
        // A non-empty sharinglink on the news item wins. Otherwise a backend link is requested
        // only when isShareLinkEnabled is true. In every other case the fallback message is used.
        if (StringUtils.isEmpty(newsItem.sharinglink)) {
            if (dataManager.bookmarkRepository.applicationFeatures?.isShareLinkEnabled == true) {
                // When either id is empty, the method returns without showing anything, because
                // the request needs both ids as numbers.
                if (StringUtils.isEmpty(issue.id) || StringUtils.isEmpty(newsItem.id)) {
                    gc.a_2.p("ArticleReader -> Presenter -> Sharing -> getShareLink attributes are empty - issueId=%s, newsItemId=%s", issue.id, newsItem.id)
                    return
                }
                val shareLinkRequest = ShareLinkRequest()
                shareLinkRequest.issueId = issue.id.toInt()
                shareLinkRequest.newsItemId = newsItem.id.toInt()
                shareLinkRequest.authType = "URL"
                logVerbose(gc.a_2, "ArticleReader -> Presenter -> Sharing -> getShareLink shareLinkRequest=%s", shareLinkRequest)
                dispose(shareLinkDisposable)
                shareLinkDisposable = dataManager
                        .getShareLink(shareLinkRequest)
                        .subscribeOn(s9.a_2.b())
                        .unsubscribeOn(s9.a_2.b())
                        .observeOn(v8.a_2.a())
                        .subscribe({ shareLink ->
                            logVerbose(gc.a_2, "ArticleReader -> Presenter -> Sharing -> getShareLink -> %s", shareLink)
                            // The dialog opens only after the request finishes: on success it
                            // shows the header plus the returned URL, and on error it shows the
                            // article-text fallback.
                            val shareArticleMessage = header + " " + shareLink.url
                            // Display dialog AFTER sharing link is prepared
                            mvpView?.showArticleDetails(shareArticleMessage, subject, issue.id, newsItem.id)
                        }) { error ->
                            gc.a_2.e(error, "ArticleReader -> Presenter -> Sharing -> getShareLink error -> %s", error.message)
                            // Use fallback if sharing link could not be loaded
                            val fallbackMessage = getFallbackShareMessage(header, newsItem)
                            // Display dialog AFTER dynamic sharing link could not be retrieved from BE
                            mvpView?.showArticleDetails(fallbackMessage, subject, issue.id, newsItem.id)
                        }
                subscriptions.apply {
                    shareLinkDisposable?.let { a(it) }
                }
            } else {
                val fallbackMessage = getFallbackShareMessage(header, newsItem)
                // Display dialog immediately, because no dynamic sharing link will be generated
                mvpView?.showArticleDetails(fallbackMessage, subject, issue.id, newsItem.id)
            }
        } else {
            val sharinglink = newsItem.sharinglink ?: ""
            // The stored link acts as a template, so its placeholders are filled before it is
            // appended to the header.
            val shareLinkUrl = replaceShareLinkPlaceholders(sharinglink, issue, newsItem, section)
            val shareArticleMessage = header + " " + shareLinkUrl
            // Display dialog immediately, because sharing link is already available in MPS Sharinglink
            mvpView?.showArticleDetails(shareArticleMessage, subject, issue.id, newsItem.id)
        }
    }

    private fun logBookmarkError(error: Throwable) {
        gc.a_2.d(error)
    }

    /**
     * Fills the platform, page number, mutation shortcut, issue date and section title
     * placeholders. URLEncoder produces form encoding, where spaces become "+" and a literal "+"
     * becomes "%2B". The replace call therefore only turns spaces into "%20": page "12 a" becomes
     * "12%20a". The date from getArticleReaderDate is not passed through URLEncoder here.
     */
    private fun replaceShareLinkPlaceholders(shareLink: String, issue: Issue, newsItem: NewsItem, section: Section): String {
        logVerbose(gc.a_2, "replaceShareLinkPlaceholders(): Replacing share link $shareLink")
        // Replace placeholders
        val encodedPageNumber = URLEncoder.encode(newsItem.pageNumber
                ?: "", "utf-8").replace("+", "%20")
        val encodedMutationShortcut = URLEncoder.encode(issue.subIssueList[0].mutationShortcut
                ?: "", "utf-8").replace("+", "%20")
        val encodedIssueDate = dateUtil.getArticleReaderDate(issue.subIssueList[0].issueDate)
        // The section title fills the MPS_RESSORT placeholder.
        val encodedPartnerPresse = URLEncoder.encode(section.title ?: "", "utf-8").replace("+", "%20")
        return shareLink.createTemplate(null, null)
                .put(ShareLinkPlaceholder(ShareLinkParam.MPS_PLATFORM), "Android")
                .put(ShareLinkPlaceholder(ShareLinkParam.MPS_PAGENR), encodedPageNumber)
                .put(ShareLinkPlaceholder(ShareLinkParam.MPS_MUTATIONSHORTCUT), encodedMutationShortcut)
                .put(ShareLinkPlaceholder(ShareLinkParam.MPS_ISSUEDATE), encodedIssueDate)
                .put(ShareLinkPlaceholder(ShareLinkParam.MPS_RESSORT), encodedPartnerPresse)
                .format()
    }

    /**
     * The path is issuesDirectory/owningIssueId/directory/text. A missing file or an IOException
     * returns an empty string, and the fallback share message is then the header and two newlines.
     */
    fun readNewsItemText(newsItem: NewsItem): String {
        var text = ""
        val filePath = fileUtil.issuesDirectory.toString() + File.separator + newsItem.owningIssueId + File.separator + newsItem.directory +
                File.separator + newsItem.text
        val file = File(filePath)
        if (file.exists()) {
            try {
                // Example: "a\nb\n\nc" first becomes "a b\n c", because each newline not followed
                // by another newline turns into a space. Every remaining newline is then doubled,
                // giving "a b\n\n c".
                text = fileUtil.readFileAsString(filePath)
                        // Replace single line breaks with spaces
                        .replace("\n(?!\n)".toRegex(), " ")
                        // But reinsert double line breaks
                        .replace("\n".toRegex(), "\n\n")
            } catch (e: IOException) {
                gc.a_2.c("File $filePath could not be read")
            }
        }
        return text
    }

    /**
     * groupBy keeps the order in which titles first appear, and null titles group under the empty
     * string. Items of same-titled sections are concatenated in section order, with duplicates
     * kept. For example, sections A[1,2], B[3], A[4] give {A:[1,2,4], B:[3]}.
     */
    private fun groupNewsItemsBySection(sections: List<Section>): Map<String, List<NewsItem>> {
        return sections
                .groupBy { section ->
                    section.title ?: ""
                }
                .mapValues { entry ->
                    val newsItems = mutableListOf<NewsItem>()
                    entry.value.forEach { section ->
                        newsItems.addAll(section.newsItemList)
                    }
                    newsItems
                }
    }

    /**
     * fromCallable defers building until subscription. In RxJava 2 a null return is emitted as an
     * error, so an issue without audio reaches loadAudioPlaylist's error handler.
     */
    private fun createAudioPlayerObservable(issue: Issue): Single<AudioPlayerObject> {
        return Single.fromCallable { getAudioPlayerObject(issue) }
    }

    /**
     * Each section adds a title entry even when none of its items yields a TTS entry. Item entries
     * come from PlaylistItem.createForTTS, and none are added while the view has no context.
     */
    private fun getAudioPlayerObject(issue: Issue): AudioPlayerObject? {
        // Prepare list of its newsItems
        val playlistItems = ArrayList<PlaylistItem>()
        // Unlike buildArticleReaderData, this id set spans the whole issue, so a playlist id
        // already added in an earlier sub-issue is skipped.
        val newsItemIds = HashSet<String>()
        for (subIssue in issue.subIssueList) {
            for (section in subIssue.sectionList) {
                // Add a title entry for each section
                val sectionTitle = section.title ?: ""
                playlistItems.add(PlaylistItem(sectionTitle, true))
                for (newsItem in section.newsItemList) {
                    mvpView?.contextFromMvp
                            ?.let {
                                PlaylistItem.createForTTS(it, fileUtil, newsItem)
                                        ?.let { playlistItem ->
                                            if (!newsItemIds.contains(playlistItem.id)) {
                                                newsItemIds.add(playlistItem.id)
                                                playlistItems.add(playlistItem)
                                            }
                                        }
                            }
                }
            }
        }

        // Audio not available
        return if (DeviceUtils.isEmpty(playlistItems)) {
            // The player's name, date and thumbnail come from the first sub-issue only, with empty
            // strings for null values.
            null
        } else AudioPlayerObject((issue.subIssueList[0].mutationName
                ?: ""),
                dateUtil.getMPSDefaultDate(issue.subIssueList[0].issueDate),
                issue.subIssueList[0].thumbnailUrl ?: "",
                playlistItems)
    }

    /**
     * The fallback is the header, a blank line, and the article text as reformatted by
     * readNewsItemText.
     */
    private fun getFallbackShareMessage(header: String, newsItem: NewsItem): String {
        gc.a_2.a("ArticleReader -> Presenter -> Sharing -> getFallbackShareMessage")

        // Retrieve article text
        val text = readNewsItemText(newsItem)

        // Get string to share
        return header + "\n\n" + text
    }
}
