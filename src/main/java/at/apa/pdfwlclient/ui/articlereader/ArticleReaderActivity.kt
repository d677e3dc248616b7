/*
 * Shows the articles of one issue as horizontally swiped pages, each drawn in a web view from the
 * adapter, and passes reader actions to the injected presenter. onCreate reads the launch extras,
 * attaches this view to the presenter and starts loading the issue. Once setContentDrawerItems
 * receives the UI data, it fills the table of contents and the adapter and scrolls to the
 * requested article. A snap listener reports each settled page to onViewPagerPageChanged, which
 * rewrites currentNewsItemId and currentPosition, prefetches nearby sections and resets the page
 * just left. The menu actions, statistics timers and text-to-speech all read that shared state.
 * Below API 26 a legacy speech helper reads the article aloud; from API 26 a playlist screen is
 * opened instead.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.articlereader.ArticleReaderAdapter
import app.articlereader.ArticleReaderContract
import app.articlereader.ArticleReaderMenu
import app.articlereader.ArticleReaderPresenter
import app.articlereader.ReaderMenuItem
import app.article.ArticleViewCallback
import app.article.ArticleWebViewClient
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver
import at.apa.pdfwlclient.ui.articlereader.webview.ArticleReaderWebView
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity
import at.apa.pdfwlclient.ui.video.VideoActivity
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.bus2.AudioPlayerObjectBus
import app.bus2.IssueBus
import common.Constants
import app.config.AppConfig
import app.config.AppPreferences
import app.databinding.ActivityArticleReaderBinding
import download.DownloadJob
import app.bus.DownloadEvents
import javax.inject.Inject
import logging.Logger2 as Logger
import app.player.PodcastAudioPlayer
import print.PrintHelper
import app.articlereader2.ArticleReaderUIData
import app.articlereader2.NewsItemWithSection
import app.articlereader2.findNewsItemById
import app.articlereader2.findNewsItemWithSectionById
import app.articlereader2.syncBookmarkStatus
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.statistics.NewsChannel as TimedEvent
import app.network4.BookmarkSync
import app.tts.DeprecatedTTSHelper
import app.quadavan.QuadaVanDialogFragment
import app.util.AnalyticsParams
import app.util.DeviceHelper
import app.util.DeviceUtils
import app.util.FileUtil
import app.util.FirebaseManager
import app.util.StringUtils
import app.util.ViewHelper
import app.util.logVerbose
import app.util.setMargins
import app.util.showToastLongDelayed

/**
 * Serves at once as the presenter's view, the web view client's callback and the content drawer's
 * callback. Its state lives in fields set in onCreate, when the data arrives, and on each page
 * change.
 */
class ArticleReaderActivity : BaseActivity(), ArticleReaderContract, ArticleViewCallback,
    ContentDrawerMenu.ContentDrawerCallback {

    @Inject
    lateinit var articleReaderPresenter: ArticleReaderPresenter

    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var assetsHelper: AppConfig

    @Inject
    lateinit var statisticManager: StatisticsTracker

    @Inject
    lateinit var deprecatedTTSHelper: DeprecatedTTSHelper

    @Inject
    lateinit var bookmarkSyncHelper: BookmarkSync

    @Inject
    lateinit var popupWindowMenu: ArticleReaderMenu

    @Inject
    lateinit var contentDrawerMenu: ContentDrawerMenu

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var fileUtil: FileUtil

    @Inject
    lateinit var printHelper: PrintHelper

    @Inject
    lateinit var rxIssueBus: IssueBus

    @Inject
    lateinit var rxAudioPlayerObjectBus: AudioPlayerObjectBus

    @Inject
    lateinit var articleReaderWebViewClient: ArticleWebViewClient

    @Inject
    lateinit var synchronousJavascriptInterface: SynchronousJavascriptInterface

    @Inject
    lateinit var downloadJob: DownloadJob

    @Inject
    lateinit var audioPlayer: PodcastAudioPlayer

    @Inject
    lateinit var firebaseUtil: FirebaseManager

    /**
     * A required launch extra: onCreate throws through checkNotNull when it is missing, so it is
     * always set before any other method reads it.
     */
    private lateinit var issueId: String
    private var adapter: ArticleReaderAdapter? = null
    /**
     * Id of the article on screen. It starts as the optional launch extra, falls back to the first
     * article once data arrives, and is rewritten on every page change. Most actions look the
     * article up through this id, so a null or unknown id makes them do nothing.
     */
    private var currentNewsItemId: String? = null
    /**
     * Null until setContentDrawerItems stores the loaded data. Every use is null-guarded, so menu
     * taps and page events that come earlier are ignored.
     */
    private var articleReaderUIData: ArticleReaderUIData? = null
    private var isHtmlOnly: Boolean = false
    /**
     * Adapter index of the page on screen. It builds the tag that articleWebView searches for and
     * is the base for previous and next scrolling.
     */
    private var currentPosition: Int = 0
    /**
     * Index of the page shown before the latest change. onViewPagerPageChanged resets that page's
     * web view first and only then stores the new index here.
     */
    private var oldViewPagerPosition: Int = 0
    /**
     * Launch flag passed on to the popup menu each time it opens; isShowEPaperButton exposes it
     * read-only.
     */
    private var showEPaperButton: Boolean = false


    val isShowEPaperButton: Boolean
        get() = showEPaperButton


    // LayoutManager without any extra layout space before and after the current page
    private val layoutManager = object : LinearLayoutManager(
        this@ArticleReaderActivity, LinearLayoutManager.HORIZONTAL, false
    ) {
        // Both overrides report zero, so fewer pages beyond the visible one are laid out ahead of
        // time. The deprecated form serves older RecyclerView code paths; in the array form index
        // 0 is the space before and index 1 the space after.
        @Deprecated("Deprecated in Java")
        override fun getExtraLayoutSpace(state: RecyclerView.State?): Int = 0

        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            extraLayoutSpace[0] = 0
            extraLayoutSpace[1] = 0
        }
    }

    /**
     * Keeps a sub-issue id from being queued twice when several neighbouring sections belong to
     * the same sub-issue. Section ids are appended without this check.
     */
    private fun addIfAbsent(id: String, list: MutableList<String>) {
        if (!list.contains(id)) {
            list.add(id)
        }
    }

    /**
     * Dispatches popup menu actions. Each branch resolves the article on screen through
     * currentNewsItemId, so it acts on whatever page was last reported by the snap listener.
     */
    private val popupWindowMenuListener = object : ArticleReaderMenu.MenuListener {
        @SuppressLint("NotifyDataSetChanged")
        override fun onMenuItemSelected(menuType: ReaderMenuItem) {
            Logger.d("ArticleReader -> popupWindowMenuListener -> onMenuItemClick " + menuType.name)
            // From API 26 the presenter builds a playlist, but only when articles exist and the
            // issue is fully downloaded; otherwise a toast explains why. Below API 26 the same
            // entry toggles the legacy speech helper on and off.
            if (menuType == ReaderMenuItem.TTS) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (articleReaderUIData?.newsItemsWithSection.isNullOrEmpty()) {
                        showToastRes(R.string.audio_tts_generic_error)
                    } else if (articleReaderUIData?.issue?.isFullyDownloaded == false) {
                        showToastRes(R.string.audio_tts_articlereader_issue_notloadedyet)
                    } else {
                        articleReaderUIData?.let {
                            articleReaderPresenter.loadAudioPlaylist(it.issue)
                        }
                    }
                } else {
                    if (!deprecatedTTSHelper.isReading) {
                        deprecatedTTSStartReadingArticle()
                    } else {
                        deprecatedTTSStopReadingArticle(false)
                    }
                }
            } else if (menuType == ReaderMenuItem.SHARE) {
                // Sharing passes the copied news item together with its section. The presenter
                // answers through showArticleDetails, which opens the share sheet.
                articleReaderUIData?.let { uiData ->
                    val newsItemWithSection = uiData.findNewsItemWithSectionById(currentNewsItemId)
                    if (newsItemWithSection != null) {
                        articleReaderPresenter.shareNewsItem(uiData.issue, newsItemWithSection.newsItemCopy, newsItemWithSection.section)
                    }
                }
            } else if (menuType == ReaderMenuItem.BOOKMARK) {
                // The presenter stores the toggled state. Its answer comes back through
                // showNewsItem, which updates the UI data and shows a toast.
                articleReaderUIData?.let { uiData ->
                    val newsItem = uiData.findNewsItemById(currentNewsItemId)
                    if (newsItem != null) {
                        articleReaderPresenter.setBookmarked(newsItem)
                    }
                }
            } else if (menuType == ReaderMenuItem.PDFREADER) {
                // Only articles with a page id can be opened in the PDF reader. Unlike
                // finishArticleReader, this exit sets no result and starts no bookmark sync;
                // finish() removes the article reader from the back stack.
                val newsItem = getCurrentNewsItem()
                if (newsItem != null && !TextUtils.isEmpty(newsItem.pageId)) {
                    var useDbIssue = true
                    val uiData = articleReaderUIData
                    // When data is loaded, the in-memory issue is handed over on rxIssueBus and
                    // useDbIssue becomes false, so the PDF reader is told not to reload the issue
                    // from the database.
                    if (uiData != null) {
                        rxIssueBus.setIssue(uiData.issue)
                        useDbIssue = false
                    }
                    startActivity(PDFReaderActivity.createIntent(this@ArticleReaderActivity, issueId, newsItem.pageId, -1, useDbIssue))
                    finish()
                }
            } else if (menuType == ReaderMenuItem.PRINT) {
                // Printing needs the web view of the current page, found by tag, for its title and
                // URL. Nothing happens while that page is not laid out.
                val webView = articleWebView
                if (webView != null) {
                    val newsItem = getCurrentNewsItem()
                    if (newsItem != null) {
                        printHelper.printArticle(this@ArticleReaderActivity, webView.title, webView.url, newsItem)
                    }
                }
            } else if (menuType == ReaderMenuItem.DARKMODE) {
                // The preference is flipped before anything else so that each following step reads
                // the new mode. notifyDataSetChanged rebinds every page, applyThemeColors
                // recolours the chrome, and the injected script switches the visible pages at
                // once.
                val darkMode = !preferencesHelper.isArticleReaderDarkMode
                preferencesHelper.isArticleReaderDarkMode = darkMode
                adapter?.notifyDataSetChanged()
                applyThemeColors()
                setDarkModeToWebViews()
            } else if (menuType == ReaderMenuItem.SEARCH) {
                // The search screen gets the issue id and the name of the first sub-issue.
                articleReaderUIData?.let {
                    SearchActivity.start(this@ArticleReaderActivity, null, issueId,
                        it.issue.subIssueList[0].getIssueOrMutationName())
                }
            }
        }

        // Runs the page script synchronously on every visible web view and keeps only the last
        // value returned. A null result or the text "undefined", which a script that returns
        // nothing yields, leaves the stored size unchanged. Otherwise the text is parsed as the
        // new percentage; for example "110" is stored and the menu label shows 110. A non-numeric
        // result makes parseInt throw.
        override fun onFontSizeChanged(increase: Boolean) {
            Logger.d("ArticleReader -> popupWindowMenuListener -> onFontSizeChanged increase=$increase")

            val jsMethod = if (increase) "increaseFontSize()" else "decreaseFontSize()"

            var result: String? = null
            for (webView in webViewList) {
                result = synchronousJavascriptInterface.getJSValue(webView, jsMethod)
            }

            if (result != null && result != "undefined") {
                Logger.d("ArticleReader -> FontSize Result: $result")
                val newFontSize = Integer.parseInt(result)
                preferencesHelper.htmlReaderTextSize = newFontSize
                popupWindowMenu.setFontSizeLabel(newFontSize)
            }
        }

        // Sets the native background colour and calls setDark() or setLight() in each visible
        // page. Off-screen pages are rebound by the notifyDataSetChanged that precedes this call.
        fun setDarkModeToWebViews() {
            val javascript = if (preferencesHelper.isArticleReaderDarkMode) "setDark()" else "setLight()"
            Logger.d("ArticleReader -> setDarkModeToWebViews: $javascript")

            for (webView in webViewList) {
                if (preferencesHelper.isArticleReaderDarkMode) {
                    webView.setBackgroundColor(getColor(R.color.articlereader_background_darkmode))
                } else {
                    webView.setBackgroundColor(getColor(R.color.articlereader_background))
                }
                webView.loadUrl("javascript:$javascript")
            }
        }
    }

    /**
     * Looks up the view tagged with the prefix plus currentPosition, for example
     * "ArticleAdapterView-3", so the adapter must tag its web views this way. The result is null
     * when that page is not laid out.
     */
    private val articleWebView: WebView?
        get() = binding.recyclerView.findViewWithTag(ARTICLE_WEBVIEW_TAG + currentPosition)


    /**
     * Showing the overlay adds a bottom margin equal to the player overlay height, so the pages
     * are not covered. Hiding it removes the player views and sets the margin back to zero.
     */
    private fun setBottomOverlay(visible: Boolean) {
        if (visible) {
            binding.articlereaderRoot.setMargins(bottom = resources.getDimension(R.dimen.audioplayer_bottomoverlay_height))
        } else {
            binding.minifiedPlayerContainer.removeAllViews()
            binding.articlereaderRoot.setMargins(bottom = 0f)
        }
    }

    /**
     * Recolours the content background, any minified players, the toolbar, the status bar and the
     * navigation icon for the current mode. invalidateOptionsMenu makes the menu rebuild, so
     * onCreateOptionsMenu tints its icons with the matching colour.
     */
    private fun applyThemeColors() {
        if (preferencesHelper.isArticleReaderDarkMode) {
            binding.articlereaderContent.setBackgroundColor(getColor(R.color.articlereader_background_darkmode))
            binding.minifiedPlayerContainer.children.forEach {
                (it.findViewById<AudioPodcastMinifiedView>(R.id.audioplayeroverlay))?.onDarkModeChange(true)
                (it.findViewById<AudioTTSMinifiedView>(R.id.ttsplayeroverlay))?.onDarkModeChange(true)
            }
            binding.toolbar.toolbar.setBackgroundColor(getColor(R.color.toolbar_background_darkmode))
            window.statusBarColor = ContextCompat.getColor(this, R.color.statusbar_background_darkmode)
            val drawable = binding.toolbar.toolbar.navigationIcon
            if (drawable != null) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // users of the same resource.
                val wrapped = drawable.mutate()
                if (wrapped != null) {
                    wrapped.setTint(getColor(R.color.toolbar_icon_tint_darkmode))
                    binding.toolbar.toolbar.navigationIcon = wrapped
                }
            }
        } else {
            binding.articlereaderContent.setBackgroundColor(getColor(R.color.articlereader_background))
            binding.minifiedPlayerContainer.children.forEach {
                (it.findViewById<AudioPodcastMinifiedView>(R.id.audioplayeroverlay))?.onDarkModeChange(false)
                (it.findViewById<AudioTTSMinifiedView>(R.id.ttsplayeroverlay))?.onDarkModeChange(false)
            }
            binding.toolbar.toolbar.setBackgroundColor(getColor(R.color.toolbar_background))
            window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
            val drawable = binding.toolbar.toolbar.navigationIcon
            if (drawable != null) {
                val wrapped = drawable.mutate()
                if (wrapped != null) {
                    wrapped.setTint(getColor(R.color.toolbar_icon_tint))
                    binding.toolbar.toolbar.navigationIcon = wrapped
                }
            }
        }
        invalidateOptionsMenu()
    }

    private lateinit var binding: ActivityArticleReaderBinding

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before any @Inject field is touched below.
        persistentComponent.inject(this)

        // Keeps the display on only while this activity's window is showing, and only when the
        // user preference asks for it.
        if (preferencesHelper.isDisableScreenLockInReader) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        binding = ActivityArticleReaderBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home, and hides
        // the title.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setHomeButtonEnabled(true)
        }

        issueId = checkNotNull(intent.getStringExtra(BUNDLE_ISSUE_ID)) { "BUNDLE_ISSUE_ID must not be null!" }
        currentNewsItemId = intent.getStringExtra(BUNDLE_NEWSITEM_ID)
        isHtmlOnly = intent.getBooleanExtra(BUNDLE_IS_HTMLONLY, false)
        showEPaperButton = intent.getBooleanExtra(BUNDLE_SHOWEPAPERBUTTON, false)
        // Defaults to true when the caller did not set it; createIntent always sets it.
        val openFromDatabase = intent.getBooleanExtra(BUNDLE_OPENFROMDATABASE, true)
        Logger.d("ArticleReader -> onCreate -> issueId: $issueId, openFromDatabase: $openFromDatabase, currentNewsItemId: $currentNewsItemId, isHtmlOnly=$isHtmlOnly, showEPaperButton=$showEPaperButton")

        // The view is attached before loading starts so the presenter has a target for its
        // results.
        articleReaderPresenter.attachView(this)
        // No data has been loaded yet, so the crash keys start as not downloaded and position 0.
        // onViewPagerPageChanged refreshes them on every page.
        firebaseUtil.setArticleReaderCustomKeys(issueId, articleReaderUIData?.issue?.isFullyDownloaded ?: false, currentNewsItemId ?: "not set", currentPosition, oldViewPagerPosition)

        // load issue
        articleReaderPresenter.observeIssueEvents(issueId)
        // Until the loaded data reaches setContentDrawerItems, articleReaderUIData stays null and
        // the adapter holds no pages.
        articleReaderPresenter.loadIssue(issueId, openFromDatabase)

        // Set before the adapter is built, because the adapter receives this client for the web
        // views it creates.
        articleReaderWebViewClient.customWebViewCallback = this
        adapter = ArticleReaderAdapter(
            this,
            assetsHelper,
            preferencesHelper,
            deviceHelper,
            fileUtil,
            articleReaderWebViewClient,
            synchronousJavascriptInterface)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager

        // PagerSnapHelper settles each swipe on exactly one page, which turns the horizontal list
        // into a pager.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerView)
        // With NOTIFY_ON_SCROLL a page is reported as soon as another view becomes the snap target
        // during a drag, not only when scrolling stops. onViewPagerPageChanged can therefore run
        // mid-swipe, and again if the drag is reversed.
        binding.recyclerView.addOnScrollListener(
            SnapPositionListener(snapHelper, SnapPositionListener.NOTIFY_ON_SCROLL) { position ->
                onViewPagerPageChanged(position)
            },
        )

        // The legacy speech engine exists only below API 26, matching the version checks in
        // onDestroy, onPause and the menu.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            deprecatedTTSHelper.init(this, null)
        }

        // The flag is cleared before the dialog is shown, so the dialog appears only once per
        // install of the preference.
        if (preferencesHelper.isQuadavanShowHtmlReaderIcons) {
            preferencesHelper.isQuadavanShowHtmlReaderIcons = false
            QuadaVanDialogFragment.newInstance(QuadaVanDialogFragment.QuadaVanType.QUADAVAN_SHOW_ARTICLEREADER_ICONS).show(supportFragmentManager, TAG)
        }
    }

    /**
     * The icon tint follows the reader's dark mode. applyThemeColors calls invalidateOptionsMenu,
     * so this runs again after each theme switch.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_articlereader, menu)
        if (preferencesHelper.isArticleReaderDarkMode) {
            viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint_darkmode)
        } else {
            viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The engine from onCreate is released on every destroy, a recreation included.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            deprecatedTTSHelper.shutdown()
        }
        // The presenter's view and the crash-report keys set in onCreate and on page changes are
        // released together here.
        articleReaderPresenter.detachView()
        firebaseUtil.resetArticleReaderCustomKeys()
    }

    /**
     * Handled items still fall through to super, whose return value is used for every item. The
     * popup gets the current article and state, and the font label is built from the stored
     * percentage; for example 100 becomes "100%".
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finishArticleReader()
            R.id.menu_content -> {
                if (currentNewsItemId != null) {
                    contentDrawerMenu.toggleDrawer(currentNewsItemId!!)
                }
            }
            R.id.menu_popupmenu -> {
                val uiData = articleReaderUIData
                if (uiData != null) {
                    val newsItem = uiData.findNewsItemById(currentNewsItemId)
                    if (newsItem != null) {
                        val anchor = findViewById<View>(R.id.menu_popupmenu)
                        popupWindowMenu.showMenu(popupWindowMenuListener, anchor, newsItem, deprecatedTTSHelper.isReading, showEPaperButton, isHtmlOnly, preferencesHelper.htmlReaderTextSize.toString() + "%", preferencesHelper.isArticleReaderDarkMode)
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Adds nothing to the default behaviour.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * An open popup menu takes the first back press. Otherwise the result is set through
     * finishArticleReader before the default back handling runs.
     */
    override fun onBackPressed() {
        if (popupWindowMenu.isMenuShowing) {
            popupWindowMenu.dismissPopupDelayed()
        } else {
            finishArticleReader()
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only logs; the pager position is kept in fields, not rebuilt here.
        Logger.d("ArticleReader -> onConfigurationChanged -> oldPositionOfViewpager=$oldViewPagerPosition , newConfig=$newConfig")
    }

    /**
     * Resets the current page's web view, the same reset applied when a page is left. It also
     * stops legacy speech without shutting the engine down, so reading can start again after
     * resume.
     */
    override fun onPause() {
        super.onPause()

        val webView = articleWebView
        if (webView is ArticleReaderWebView) {
            webView.resetWebView()
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            deprecatedTTSStopReadingArticle(false)
        }

        // addNew false closes the article timer. onResume opens it again with true.
        sendOldAndAddNewTimedEventForArticle(StatisticEvent2.TimedPresentArticle, false)
    }

    override fun onResume() {
        super.onResume()
        // The two callbacks add or remove the bottom margin when the minified player appears or
        // disappears.
        attachAudioPlayer(binding.minifiedPlayerContainer,
            { setBottomOverlay(true) },
            { setBottomOverlay(false) })
        // Reapplied on every resume, so a mode changed elsewhere takes effect.
        applyThemeColors()
        statisticManager.trackEventWithActivity(StatisticEvent2.OpenArticleViewer, this)
        analyseAndLogPageEvents()
        sendOldAndAddNewTimedEventForArticle(StatisticEvent2.TimedPresentArticle, true)
    }

    /**
     * Closing is requested from outside this activity. The optional message is forwarded so it
     * ends up in the result.
     */
    override fun closeArticleReader(message: String?) {
        Logger.d("ArticleReader -> closeArticleReader(message: $message)")
        finishArticleReader(message)
    }

    /**
     * Starts a bookmark sync, shuts the legacy engine down fully and returns the incoming intent
     * as the result. That intent keeps its launch extras and gains the current page id. The
     * default "" counts as empty, so BUNDLE_MESSAGE is added only for a real message.
     */
    private fun finishArticleReader(message: String? = "") {
        Logger.d("ArticleReader -> finishArticleReader(message: $message)")
        bookmarkSyncHelper.startBookmarkSync()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            deprecatedTTSStopReadingArticle(true)
        }
        val newsItem = getCurrentNewsItem()
        if (newsItem != null) {
            intent.putExtra(BUNDLE_PAGE_ID, newsItem.pageId)
        }
        if (!StringUtils.isNullOrEmpty(message)) {
            intent.putExtra(BUNDLE_MESSAGE, message)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Scrolls with animation; the snap listener then reports the new page, which updates
     * currentPosition. Only an empty or missing list is guarded.
     */
    override fun goToPreviousArticle() {
        if (!DeviceUtils.isEmpty(articleReaderUIData?.newsItemsWithSection)) {
            binding.recyclerView.smoothScrollToPosition(currentPosition - 1)
        }
    }

    override fun goToNextArticle() {
        if (!DeviceUtils.isEmpty(articleReaderUIData?.newsItemsWithSection)) {
            binding.recyclerView.smoothScrollToPosition(currentPosition + 1)
        }
    }

    /**
     * Jumps without animation to the first adapter position.
     */
    override fun goToFirstArticle() {
        layoutManager.scrollToPosition(0)
    }

    /**
     * Jumps to the last index of the loaded list; nothing happens before data arrives.
     */
    override fun goToLastArticle() {
        articleReaderUIData?.let { uiData ->
            uiData.newsItemsWithSection?.lastIndex?.let { lastIndex ->
                layoutManager.scrollToPosition(lastIndex)
            }
        }
    }

    /**
     * Opens a plain-text share chooser. The IntentSender of a broadcast to SharingReceiver is
     * handed to the chooser, and that broadcast carries the issue and article ids. Request code 0
     * with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras on each share.
     * FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
     */
    override fun showArticleDetails(textToShare: String, subject: String, issueId: String, newsItemId: String) {
        Logger.d("ArticleReader -> showShareSheet(textToShare: $textToShare, issueId: $issueId, newsItemId: $newsItemId)")

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, textToShare)
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }

        val broadcastIntent = Intent(this@ArticleReaderActivity, SharingReceiver::class.java).apply {
            putExtra(BUNDLE_ISSUE_ID, issueId)
            putExtra(BUNDLE_NEWSITEM_ID, newsItemId)
        }

        val pendingIntent = PendingIntent.getBroadcast(this, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val shareIntentSender = Intent.createChooser(shareIntent, null, pendingIntent.intentSender)
        startActivity(shareIntentSender)
    }

    /**
     * Scans the articles in pager order and shows the first one whose ownerId equals the section
     * id. No match leaves the page unchanged.
     */
    override fun openSection(id: String?) {
        val newsItemsWithSections = articleReaderUIData?.newsItemsWithSection ?: emptyList()
        for (newsItemWithSection in newsItemsWithSections) {
            val newsItem = newsItemWithSection.newsItem
            if (newsItem.ownerId == id) {
                gotoArticle(newsItem.id)
                break
            }
        }
    }

    /**
     * Null before the data loads or when currentNewsItemId matches no article.
     */
    override fun getCurrentNewsItem(): NewsItem? {
        return articleReaderUIData?.findNewsItemById(currentNewsItemId)
    }

    /**
     * Called when an AudioPlayerObject was created
     */
    override fun playAudio(audioPlayerObject: AudioPlayerObject) {
        Logger.logVerbose("ArticleReader -> onAudioPlayerObjectCreated(audioPlayerObject: $audioPlayerObject)")
        // Opens the playlist screen for the whole issue, passing the audio object, the bus and the
        // id of the article on screen.
        if (audioPlayerObject != null) {
            AudioTTSPlaylistActivity.launch(this@ArticleReaderActivity, AudioTTSPlaylistActivity.TTSType.Default, issueId, audioPlayerObject, rxAudioPlayerObjectBus, currentNewsItemId)
        }
    }

    /**
     * Receives the loaded UI data and stores it before anything else, since every following step
     * and later callback reads the field. The order is: pick the first article when none was
     * requested, build the table of contents, queue a full download if needed, subscribe to
     * section-ready events, fill the adapter, then scroll.
     */
    override fun setContentDrawerItems(articleReaderUIData: ArticleReaderUIData) {
        Logger.d("ArticleReader -> showArticleReaderData")
        this.articleReaderUIData = articleReaderUIData

        // A launch without an article id opens the first article of the list.
        if (currentNewsItemId == null && articleReaderUIData.newsItemsWithSection.isNotEmpty()) {
            currentNewsItemId = articleReaderUIData.newsItemsWithSection[0].newsItemCopy.id
        }

        // TableOfContent
        contentDrawerMenu.initContentDrawer(this, binding.articlereaderRoot, articleReaderUIData.contentDrawerSections, issueId)

        // Download issue (if not available)
        downloadIssueIfIncomplete(articleReaderUIData.issue)

        // Observe for completed section events
        articleReaderPresenter.observeSectionReadyEvents()

        adapter?.setNewsItems(articleReaderUIData.newsItemsWithSection)

        hideLoadingProgress()

        // goto article
        if (!TextUtils.isEmpty(currentNewsItemId)) {
            // The fallback "" is never used here, because the emptiness check above has already
            // passed.
            val position = findNewsItemPosition(articleReaderUIData.newsItemsWithSection, currentNewsItemId ?: "")
            if (position != -1) {
                // An unknown id, for example from a deep link, shows a toast and leaves the pager
                // at position 0.
                layoutManager.scrollToPosition(position)
            } else {
                Logger.w("ArticleReader -> newsItem %s not found!", currentNewsItemId)
                showToastLongDelayed(R.string.deeplink_article_not_found)
            }
        } else {
            // Reached only when no id exists, meaning the list is empty and none was requested.
            // The empty state is then stored as the last clicked article; on normal page changes
            // the id is stored in onViewPagerPageChanged.
            preferencesHelper.setLastClickedArticleId2(preferencesHelper.htmlType, issueId, currentNewsItemId)
        }
    }

    /**
     * Linear scan by the copied item's id that returns the first match, or -1 when no article
     * matches, for example on an empty list.
     */
    fun findNewsItemPosition(newsItemsWithSections: List<NewsItemWithSection>, newsItemId: String): Int {
        newsItemsWithSections.forEachIndexed { index, newsItemWithSection ->
            if (newsItemWithSection.newsItemCopy.id == newsItemId) {
                return index
            }
        }
        return -1
    }

    /**
     * Only the web views the adapter currently shows, so live font and theme scripts reach just
     * these pages.
     */
    private val webViewList: List<WebView>
        get() = adapter?.getVisibleWebViews() ?: emptyList()

    /**
     * Treats the value as download progress in percent. At 100 or more the bar is hidden and the
     * in-memory issue is marked fully downloaded, which stops neighbour prefetching on later page
     * changes. Below 100 the value is truncated and multiplied by ten before being shown; for
     * example 42.7 becomes 42, then 420.
     */
    override fun setFontScale(i: Float) {
        Logger.d("ArticleReader -> setLoadingProgress(value: $i)")
        if (i >= 100f) {
            binding.progressBar.visibility = View.GONE
            articleReaderUIData?.issue?.isFullyDownloaded = true
        } else {
            if (binding.progressBar.visibility != View.VISIBLE) {
                binding.progressBar.visibility = View.VISIBLE
            }
            binding.progressBar.setAnimatedProgress(i.toInt() * 10)
        }
    }

    private fun deprecatedTTSStartReadingArticle() {
        Logger.d("ArticleReader -> deprecatedTTSStartReadingArticle")
        // A running podcast service is released first and its overlay removed, so only one audio
        // source plays.
        if (DeviceUtils.isAudioServiceRunning(this)) {
            audioPlayer.release()
            setBottomOverlay(false)
        }

        articleReaderUIData?.let { uiData ->
            val newsItem = uiData.findNewsItemById(currentNewsItemId)

            newsItem?.let { item ->
                val articleText = articleReaderPresenter.readNewsItemText(item)

                // Empty or null article text starts nothing: no speech, no statistics event and no
                // timer.
                val textNotEmpty = StringUtils.isNullOrEmpty(articleText).not()
                if (textNotEmpty) {
                    deprecatedTTSHelper.speak(articleText)
                    statisticManager.sendEventWithParams(StatisticEvent2.ArticleStartTTS, AnalyticsParams.twoParams(AnalyticsParam.issueId, issueId, AnalyticsParam.newsitem, item.id))
                    sendOldAndAddNewTimedEventForTTS(StatisticEvent2.TimedTTSForArticle, true)
                }
            }
        }
    }

    /**
     * stopWhole true, used only by finishArticleReader, also shuts the engine down. The TTS timer
     * is closed on every call, even when nothing was being read.
     */
    private fun deprecatedTTSStopReadingArticle(stopWhole: Boolean) {
        Logger.d("ArticleReader -> deprecatedTTSStopReadingArticle")
        if (deprecatedTTSHelper.isReading) {
            deprecatedTTSHelper.stop()
        }
        if (stopWhole) {
            deprecatedTTSHelper.shutdown()
        }
        sendOldAndAddNewTimedEventForTTS(StatisticEvent2.TimedTTSForArticle, false)
    }

    /**
     * Sends one PresentArticle event for the article on screen. It runs on each resume and each
     * page change.
     */
    private fun analyseAndLogPageEvents() {
        val newsItem = getCurrentNewsItem()
        if (newsItem != null) {
            statisticManager.sendEventWithParams(StatisticEvent2.PresentArticle,
                AnalyticsParams.twoParams(AnalyticsParam.issueId, issueId, AnalyticsParam.newsitem, newsItem.id))
        } else {
            Logger.e("ArticleReader -> analyseAndLogPageEvents() news item is null")
        }
    }

    /**
     * Hands the tracker the article's page id, id and text length, using 0 when the length is
     * unknown. It also passes the page name looked up by page id in
     * subIssueAbsolutePagePositionMap. addNew is true on resume and page change and false on
     * pause.
     */
    private fun sendOldAndAddNewTimedEventForArticle(event: StatisticEvent2, addNew: Boolean) {
        val newsItem = getCurrentNewsItem()
        if (newsItem != null) {
            Logger.logVerbose("ArticleReader -> sendOldAndAddNewTimedEventForArticle $event for newsitemId ${newsItem.id}")
            val textChars = newsItem.textChars ?: 0
            val pageName = articleReaderUIData?.subIssueAbsolutePagePositionMap?.get(newsItem.pageId ?: "")
            statisticManager.handleArticleReaderTimer(TimedEvent(event, issueId, newsItem.pageId, newsItem.id, textChars, pageName), addNew)
        } else {
            Logger.w("ArticleReader -> currentNewsItem is null")
        }
    }

    /**
     * Same fields as the article timer, sent to the TTS timer instead. The direct lookup gives the
     * same item as getCurrentNewsItem.
     */
    private fun sendOldAndAddNewTimedEventForTTS(event: StatisticEvent2, addNew: Boolean) {
        val newsItem = articleReaderUIData?.findNewsItemById(currentNewsItemId)
        if (newsItem != null) {
            Logger.logVerbose("timedEvent -> sendOldAndAddNewTimedEventForTTS %s for newsitemId %s", event, newsItem.id)
            val textChars = newsItem.textChars ?: 0
            val pageName = articleReaderUIData?.subIssueAbsolutePagePositionMap?.get(newsItem.pageId ?: "")
            statisticManager.handleArticleTtsTimer(TimedEvent(event, issueId, newsItem.pageId, newsItem.id, textChars, pageName), addNew)
        } else {
            Logger.w("timedEvent -> currentNewsItem is null")
        }
    }

    /**
     * Collects ids for incomplete sections within two pages of the given position, each preceded
     * by its sub-issue id, and queues them as one download event. For example, with 10 articles
     * and position 0, pages 0, 1 and 2 are checked and the negative ones are skipped. A section id
     * can appear twice when neighbouring articles share a section.
     */
    private fun downloadNeighbours(position: Int) {
        val ids = ArrayList<String>()
        // The current article's sub-issue id is added first, whether or not its section is
        // complete.
        articleReaderUIData?.newsItemsWithSection?.get(position)?.section?.subIssueId?.let {
            ids.add(it)
        }
        Logger.d("ArticleReader -> downloadNeighbours position: %s", position)
        val size = articleReaderUIData?.newsItemsWithSection?.size ?: 0
        val newsItemsWithSection = articleReaderUIData?.newsItemsWithSection ?: emptyList()

        // current, next, previous, second next and second previous article
        if (position < size) {
            val section = newsItemsWithSection[position].section
            if (section.isComplete == false) {
                addIfAbsent(section.subIssueId, ids)
                ids.add(section.id)
            }
        }
        if (position + 1 < size) {
            val section = newsItemsWithSection[position + 1].section
            if (section.isComplete == false) {
                addIfAbsent(section.subIssueId, ids)
                ids.add(section.id)
            }
        }
        if (position - 1 >= 0) {
            val section = newsItemsWithSection[position - 1].section
            if (section.isComplete == false) {
                addIfAbsent(section.subIssueId, ids)
                ids.add(section.id)
            }
        }
        if (position + 2 < size) {
            val section = newsItemsWithSection[position + 2].section
            if (section.isComplete == false) {
                addIfAbsent(section.subIssueId, ids)
                ids.add(section.id)
            }
        }
        if (position - 2 >= 0) {
            val section = newsItemsWithSection[position - 2].section
            if (section.isComplete == false) {
                addIfAbsent(section.subIssueId, ids)
                ids.add(section.id)
            }
        }

        // A single sections event carries every collected id under the issue's id.
        if (ids.isNotEmpty()) {
            articleReaderUIData?.issue?.let { issue ->
                downloadJob.submitEvent(DownloadEvents.sections(issue.id, ids))
            }
        }
    }

    /**
     * Queues a full-issue download only when the issue is not yet fully downloaded.
     */
    private fun downloadIssueIfIncomplete(issue: Issue) {
        if (!issue.isFullyDownloaded) {
            downloadJob.submitEvent(DownloadEvents.fullIssue(issue.id))
        }
    }

    override fun showError(s: String) {
        Logger.d("ArticleReader -> notifySectionDownload(sectionId: $s)")
        // Passes the finished section id to the adapter so that the pages depending on it can
        // refresh.
        adapter?.notifySectionDownload2(s ?: "")
    }

    override fun showSlideshow(slideshowNumber: Int, addOn: AddOn) {
        // Only an add-on whose type matches the slideshow name, ignoring case, opens the
        // slideshow; any other type does nothing. Offline, a dismissible dialog appears instead.
        if (isInternetConnected) {
            val isSlideshow = addOn.type.equals(AddOn.TYPE.slideshow.name, ignoreCase = true)
            if (isSlideshow) {
                val bundle = Bundle().apply {
                    putString(ADDONID, addOn.addonId)
                    putString(BUNDLE_ISSUE_ID, addOn.owningIssueId)
                    putInt(SLIDESHOWNUMBER, slideshowNumber)
                }
                Logger.logVerbose("ArticleReader -> Addon Bundle: %s", bundle)

                val startIntent = Intent(this, SlideshowActivity::class.java)
                startIntent.putExtras(bundle)
                startActivity(startIntent)

                // The add-on parameter joins the add-on id and the article id with
                // Constants.ADDON_SEPARATOR. A missing article id appears as the text "null" in
                // the template.
                statisticManager.sendEventWithParams(StatisticEvent2.ArticleOpenAddonSlideshow,
                    AnalyticsParams.twoParams(AnalyticsParam.issueId, issueId, AnalyticsParam.articleAddon, "${addOn.addonId}${Constants.ADDON_SEPARATOR}${getCurrentNewsItem()?.id}"))
            }
        } else {
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.addon_slideshow_offline_dialog))
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .create().show()
        }
    }

    override fun openVideo(addOn: AddOn) {
        Logger.d("startVideoActivity")
        // Mirrors showSlideshow for video add-ons, without a slide number.
        if (isInternetConnected) {
            val isVideo = addOn.type.equals(AddOn.TYPE.video.name, ignoreCase = true)
            if (isVideo) {
                val bundle = Bundle().apply {
                    putString(ADDONID, addOn.addonId)
                    putString(BUNDLE_ISSUE_ID, addOn.owningIssueId)
                }

                val startIntent = Intent(this, VideoActivity::class.java)
                startIntent.putExtras(bundle)
                startActivity(startIntent)

                statisticManager.sendEventWithParams(StatisticEvent2.ArticleOpenAddonVideo,
                    AnalyticsParams.twoParams(AnalyticsParam.issueId, issueId, AnalyticsParam.articleAddon, "${addOn.addonId}${Constants.ADDON_SEPARATOR}${getCurrentNewsItem()?.id}"))
            }
        } else {
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.addon_video_offline_dialog))
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .create().show()
        }
    }

    /**
     * No type check is made here: the add-on's filename is opened as the URL of the in-app browser
     * when online.
     */
    override fun openWeblinkAddOn(addOn: AddOn) {
        if (isInternetConnected) {
            val bundle = Bundle().apply {
                putString(WEBVIEWURL, addOn.filename)
            }

            val startIntent = Intent(this, InAppWebViewActivity::class.java)
            startIntent.putExtras(bundle)
            startActivity(startIntent)

            statisticManager.sendEventWithParams(StatisticEvent2.ArticleOpenAddonWeblink,
                AnalyticsParams.threeParams(AnalyticsParam.issueId, issueId, AnalyticsParam.newsitem, getCurrentNewsItem()?.id, AnalyticsParam.website, addOn.filename))
        } else {
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.addon_link_offline_dialog))
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .create().show()
        }
    }

    /**
     * A null or unknown id leaves the pager where it is. A match jumps without animation, and the
     * snap listener reports the new page.
     */
    override fun gotoArticle(newsItemId: String?) {
        val position = if (newsItemId != null) {
            findNewsItemPosition(
                articleReaderUIData?.newsItemsWithSection ?: emptyList(),
                newsItemId
            )
        } else -1

        if (position != -1) {
            layoutManager.scrollToPosition(position)
        }
    }

    override fun onTableOfContentsSelected(newsItemId: String) {
        gotoArticle(newsItemId)
    }

    /**
     * Receives the article after its bookmark state was toggled and copies that state into the
     * loaded UI data. It then sends the add or delete event and shows the matching toast.
     */
    override fun showNewsItem(newsItem: NewsItem) {
        Logger.d("ArticleReader -> setBookmarked(newsItem: $newsItem)")
        articleReaderUIData?.syncBookmarkStatus(newsItem)

        if (newsItem.isBookmarked) {
            statisticManager.sendEventWithParams(StatisticEvent2.ArticleAddBookmark,
                AnalyticsParams.twoParams(AnalyticsParam.issueId, issueId, AnalyticsParam.newsitem, newsItem.id))
            showToastLongDelayed(R.string.articlereader_snackbar_bookmarks_added)
        } else {
            statisticManager.sendEventWithParams(StatisticEvent2.ArticleDeleteBookmark,
                AnalyticsParams.twoParams(AnalyticsParam.issueId, issueId, AnalyticsParam.newsitem, newsItem.id))
            showToastLongDelayed(R.string.articlereader_snackbar_bookmarks_removed)
        }
    }

    override fun hideLoadingProgress() {
        Logger.d("ArticleReader -> hideLoadingProgress()")
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Calls the page script of the article on screen. Nothing happens when that page's web view is
     * not laid out.
     */
    fun onVideoFullscreenChanged(start: Boolean) {
        Logger.d("ArticleReader -> onVideoFullscreen start=$start")
        if (start) {
            val webView = articleWebView
            webView?.loadUrl("javascript:startVideoFullscreen()")
        } else {
            val webView = articleWebView
            webView?.loadUrl("javascript:endVideoFullscreen()")
        }
    }

    /**
     * Order matters here. The current id and position are updated first, because the crash keys,
     * statistics and timer read them. The previous page is reset through oldViewPagerPosition
     * before that field is overwritten at the end.
     */
    private fun onViewPagerPageChanged(position: Int) {
        val newsItem = articleReaderUIData?.newsItemsWithSection?.get(position)?.newsItemCopy

        currentNewsItemId = newsItem?.id
        currentPosition = position

        Logger.i("ArticleReader -> viewPagerPageChanged: position=%s, oldPositionOfViewpager=%s, newsItem=%s", position, oldViewPagerPosition, newsItem?.title)
        firebaseUtil.setArticleReaderCustomKeys(issueId, articleReaderUIData?.issue?.isFullyDownloaded ?: false, currentNewsItemId ?: "", currentPosition, oldViewPagerPosition)

        // download neighbours
        if (articleReaderUIData?.issue?.isFullyDownloaded?.not() == true) {
            // Prefetching runs only while the issue is incomplete. The progress callback sets the
            // flag once 100 percent is reached.
            downloadNeighbours(position)
        }

        // EVENT
        analyseAndLogPageEvents()
        sendOldAndAddNewTimedEventForArticle(StatisticEvent2.TimedPresentArticle, true)

        // WEBVIEW
        // stop videos, audios and css animations
        val oldReaderWebView = adapter?.getWebViewAt(oldViewPagerPosition)
        if (oldReaderWebView != null) {
            // The adapter's web views must be ArticleReaderWebView, or this cast throws. The reset
            // and onPageChange() stop media on the page just left.
            val articleReaderWebView = oldReaderWebView as ArticleReaderWebView
            articleReaderWebView.resetWebView()
            articleReaderWebView.loadUrl("javascript:onPageChange()")
        }

        // TTS
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Leaving a page stops legacy speech, so reading never continues on the wrong article.
            deprecatedTTSStopReadingArticle(false)
        }

        // Stored per HTML type and issue, so the last article read can be found again.
        preferencesHelper.setLastClickedArticleId2(preferencesHelper.htmlType, issueId, currentNewsItemId)
        oldViewPagerPosition = position
    }

    companion object {
        /**
         * Used as the fragment tag for the one-time icon dialog.
         */
        private val TAG: String = ArticleReaderActivity::class.java.simpleName

        private const val BUNDLE_ISSUE_ID = "BUNDLE_ISSUE_ID"
        private const val BUNDLE_NEWSITEM_ID = "BUNDLE_NEWSITEM_ID"
        private const val BUNDLE_IS_HTMLONLY = "BUNDLE_IS_HTMLONLY"
        private const val BUNDLE_OPENFROMDATABASE = "BUNDLE_OPENFROMDATABASE"
        private const val BUNDLE_SHOWEPAPERBUTTON = "BUNDLE_SHOWEPAPERBUTTON"
        /**
         * Result extra: page id of the last article shown, written by finishArticleReader.
         */
        private const val BUNDLE_PAGE_ID = "BUNDLE_PAGE_ID"
        private const val BUNDLE_MESSAGE = "BUNDLE_MESSAGE"
        /**
         * Keys of the extras passed to the slideshow and video screens.
         */
        private const val ADDONID = "BUNLDE_ADDONID"
        private const val SLIDESHOWNUMBER = "BUNLDE_SLIDESHOWNUMBER"
        private const val WEBVIEWURL = "WEBVIEWURL"
        /**
         * Prefix for the tag the adapter gives each web view, followed by its position.
         */
        private const val ARTICLE_WEBVIEW_TAG = "ArticleAdapterView-"

        /**
         * Builds the launch intent with every extra that onCreate reads. A null newsItemId opens
         * the first article once the data arrives.
         */
        fun createIntent(
            activity: Activity,
            issueId: String,
            newsItemId: String?,
            isHtmlOnly: Boolean,
            openFromDatabase: Boolean,
            showEPaperButton: Boolean
        ): Intent {
            val intent = Intent(activity, ArticleReaderActivity::class.java)
            val bundle = Bundle()
            bundle.putString(BUNDLE_ISSUE_ID, issueId)
            bundle.putString(BUNDLE_NEWSITEM_ID, newsItemId)
            bundle.putBoolean(BUNDLE_IS_HTMLONLY, isHtmlOnly)
            bundle.putBoolean(BUNDLE_OPENFROMDATABASE, openFromDatabase)
            bundle.putBoolean(BUNDLE_SHOWEPAPERBUTTON, showEPaperButton)
            intent.putExtras(bundle)
            return intent
        }
    }

    /**
     * Reports the position of the snapped item whenever it changes, either on every scroll
     * or only once scrolling has come to rest.
     */
    class SnapPositionListener(
        private val snapHelper: SnapHelper,
        private var behavior: Int,
        private var onSnapPositionChangeListener: ((Int) -> Unit)?
    ) : RecyclerView.OnScrollListener() {

        /**
         * Starts at -1, which is never a real position, so the first snap found is always
         * reported.
         */
        private var snapPosition = -1

        /**
         * Nothing is reported while there is no layout manager or snap view, for example before
         * the first layout. Repeated calls for the same page are collapsed. For example, a swipe
         * from 3 to 4 fires onScrolled many times, but the callback runs once, when the view
         * closest to the snap point becomes 4.
         */
        private fun maybeNotifySnapPositionChange(recyclerView: RecyclerView) {
            val layoutManager = recyclerView.layoutManager ?: return
            val snapView = snapHelper.findSnapView(layoutManager) ?: return
            val snapPosition = layoutManager.getPosition(snapView)
            if (this.snapPosition != snapPosition) {
                onSnapPositionChangeListener?.invoke(snapPosition)
                this.snapPosition = snapPosition
            }
        }

        /**
         * Used only in idle mode: the report waits until scrolling has stopped.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (behavior == NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                maybeNotifySnapPositionChange(recyclerView)
            }
        }

        /**
         * Used only in on-scroll mode: every scroll step checks the snap target, so the report can
         * arrive mid-swipe.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (behavior == NOTIFY_ON_SCROLL) {
                maybeNotifySnapPositionChange(recyclerView)
            }
        }

        companion object {
            /**
             * Mode values for the behavior argument. The reader uses NOTIFY_ON_SCROLL.
             */
            const val NOTIFY_ON_SCROLL = 0
            const val NOTIFY_ON_SCROLL_STATE_IDLE = 1
        }
    }

}
