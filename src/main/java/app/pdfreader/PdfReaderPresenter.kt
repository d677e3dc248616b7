/*
 * Presents a PDF e-paper reader: it loads an issue from the database or from the issue bus, hands
 * it to the view and listens on the progress, page-ready, reload and download-failed buses for
 * that issue. Taps on a page are matched against the page's blocks to open an article, a weblink
 * addon or a PDF annotation link. Every canvas pass can draw debug block frames and addon icons,
 * using block coordinates scaled by origin values. Background jobs build the audio playlist, check
 * page completeness and build the SuperDoc with page-size correction. attachView must run with a
 * context before drawing, because it sets the paints and the icon size that the lazily cached icon
 * bitmaps use.
 */
package app.pdfreader

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat

import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R

import com.radaee.pdf.Document
import com.radaee.pdf.SuperDoc
import com.radaee.reader.PDFGLLayoutView

import app.bus.ConfigProvider
import app.bus.PageReadyBus
import app.bus.RxProgressBus
import app.bus.SpinnerVisibilityBus
import app.bus2.IssueBus
import app.comparator.BlockComparator
import app.config.AppConfig
import app.config.AppPreferences
import app.data.DataManager
import app.data.dao.BlockDao
import app.data.dao.SubIssueDao
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams
import app.util.DateFormatter
import app.util.Disposables
import app.util.DeviceUtils
import app.util.FileUtil
import app.util.OptionalValue
import app.util.StringUtils
import app.util.UrlHelper
import app.util.logWarn

import io.reactivex.Single

import java.io.File
import java.util.Collections
import java.util.Locale

import kotlin.math.roundToInt

/**
 * Presenterclass for Pdfviewer Activity
 */
class PdfReaderPresenter(private val dataManager: DataManager, private val assetsHelper: AppConfig,
                         private val preferencesHelper: AppPreferences, private val issueModelDatabaseHelper: IssueModelDatabaseHelper,
                         private val rxPDFDownloadFailedBus: SpinnerVisibilityBus,
                         private val rxProgressBus: RxProgressBus, private val rxPageReadyBus: PageReadyBus,
                         private val rxIssueBus: IssueBus, private val rxReloadUpdatedIssueBus: ConfigProvider,
                         private val statisticManager: StatisticsTracker, private val dateUtil: DateFormatter,
                         private val fileUtil: FileUtil, private val urlHelper: UrlHelper,
			 private val blockDao:BlockDao, private val subIssueDao: SubIssueDao) : BasePresenter<AudioPlayerView>() {

    //View properties
    private var textPaint: Paint = Paint()
    /**
     * Set to a red stroke of width 2 in attachView; only drawBlockOverlays uses it, to outline
     * block rectangles.
     */
    private var blockPaint: Paint = Paint()
    /**
     * attachView replaces this with a bitmap-filtering paint, which drawAddonIcons then uses for
     * every icon it draws.
     */
    private var addonPaint: Paint = Paint()
    /**
     * Edge length in pixels of every addon icon and of the step between icons in one block. It
     * stays 0 until attachView gets a view with a context, and loadDrawableBitmap renders icons at
     * this size, so attachView must run before the first icon is drawn.
     */
    private var addonSize: Int = 0
    /**
     * Copied from the configured overlay icon opacity in init; drawAddonIcons only checks it
     * against 0, and 0 turns addon icons off completely.
     */
    private var viewMode: Int = 0

    //Defaultimages
    private var advertisementIcon: Bitmap? = null
    /**
     * Lazily filled icon cache: getAddonIcon loads each bitmap the first time its type and style
     * are needed and keeps it for the presenter's life. Null means either not yet loaded or the
     * load failed, so a failed load is tried again on the next draw.
     */
    private var slideshowDefaultIcon: Bitmap? = null
    private var slideshowIcon1: Bitmap? = null
    private var slideshowIcon2: Bitmap? = null
    private var slideshowIcon3: Bitmap? = null
    private var slideshowIcon4: Bitmap? = null
    private var slideshowIcon5: Bitmap? = null
    private var videoDefaultIcon: Bitmap? = null
    private var videoIcon1: Bitmap? = null
    private var videoIcon2: Bitmap? = null
    private var videoIcon3: Bitmap? = null
    private var videoIcon4: Bitmap? = null
    private var videoIcon5: Bitmap? = null
    private var imageDefaultIcon: Bitmap? = null
    private var imageIcon1: Bitmap? = null
    private var imageIcon2: Bitmap? = null
    private var imageIcon3: Bitmap? = null
    private var imageIcon4: Bitmap? = null
    private var imageIcon5: Bitmap? = null
    private var weblinkDefaultIcon: Bitmap? = null
    private var weblinkIcon1: Bitmap? = null
    private var weblinkIcon2: Bitmap? = null
    private var weblinkIcon3: Bitmap? = null
    private var weblinkIcon4: Bitmap? = null
    private var weblinkIcon5: Bitmap? = null



    /**
     * Handle of the running issue load; loadIssue2 disposes it before starting a new load, and
     * onIssueLoaded disposes it after the first issue when the source is the issue bus.
     */
    private var loadIssueSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * Each of these handles is disposed before its subscribe method assigns a new one, so calling
     * a subscribe method again replaces the listener instead of adding a second one.
     */
    private var progressSubscription: io.reactivex.disposables.Disposable? = null
    private var pageReadySubscription: io.reactivex.disposables.Disposable? = null
    private var reloadSubscription: io.reactivex.disposables.Disposable? = null
    private var pageSubscription: io.reactivex.disposables.Disposable? = null
    private var downloadFailedSubscription: io.reactivex.disposables.Disposable? = null

    /**
     * The opacity setting doubles as an on/off switch: any non-zero value lets drawAddonIcons run.
     */
    init {
        viewMode = assetsHelper.addonOverlayIconOpacity
    }

    /**
     * Paint settings are reapplied on every attach. addonSize is updated only when the attached
     * view has a context, so a null view keeps the previous size.
     */
    override fun attachView(view: AudioPlayerView?) {
        super.attachView(view)
        view?.context2?.let {
            // getDimension returns pixels as a float, and toInt truncates it; for example 36.7 px
            // becomes an icon size of 36.
            addonSize = it.resources.getDimension(R.dimen.ereader_addon_size).toInt()
        }
        textPaint.setColor(Color.RED)
        textPaint.textSize = 30.0f


        blockPaint.strokeWidth = 2.0f
        blockPaint.setColor(Color.RED)
        blockPaint.style = Paint.Style.STROKE


        // A new Paint object replaces the default one, so scaled bitmaps are drawn with filtering.
        addonPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    }

    /**
     * Load the issue with the given issueId (from the database or from the issue bus) and show it in the view
     */
    fun loadIssue2(issueId: String?, openFromDatabase: Boolean) {
        gc.a_2.a.a("PDFReader -> Presenter -> loadIssue(issueId: $issueId, openFromDatabase: $openFromDatabase)")
        view?.showLoading()
        // The open issue id is stored before the load starts, so it is set even if the load later
        // fails.
        preferencesHelper.currentlyOpenIssueId = issueId
        // The database source emits the stored issue once and then completes. The bus source can
        // keep emitting, which is why onIssueLoaded disposes the subscription when
        // openFromDatabase is false.
        val observable  = when {
            openFromDatabase -> issueModelDatabaseHelper.getIssue(issueId).toFlowable()
            else -> rxIssueBus.events
        }
        // Disposing the previous load first keeps an older, slower load from delivering its issue
        // after a newer one.
        Disposables.dispose(loadIssueSubscription)
        loadIssueSubscription = observable
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
		.subscribe({ issue -> onIssueLoaded(this, openFromDatabase, issue) }, { e1 -> onLoadIssueError(this, e1) })
        loadIssueSubscription?.let { compositeDisposable.a(it) }

	}

    /**
     * Get the clicked (tapped) position in the pdf.
     *
     *
     * Open the article or the weblink addon, when a block is clicked at this position
     */
    fun onBlankTapped(currentPages: List<Page>, clickOnRightPage: Boolean, x: Float, y: Float,
                      width: Int, height: Int, isPureEPaperEnabled: Boolean, newsItemCount: Int?,
                      annotationURI: String?) {

        gc.a_2.a.a("PDFReader -> Presenter -> OnPDFBlankTapped clickOnRightPage=$clickOnRightPage, " +
                "x=$x, y=$y, width=$width, height=$height, isPureEPaperEnabled=$isPureEPaperEnabled, newsItemCount=$newsItemCount, annotationURI=$annotationURI, currentPages=$currentPages")

        // In pure e-paper mode a tap never opens anything; it only clears the loading state.
        if (isPureEPaperEnabled){
            view?.hideLoading()
            return
        }

        // Carried across both pages. At the end it decides between stopPlayback (a block was hit)
        // and hideLoading (nothing was hit).
        var clickedBlockFound = false
        //Note: 0 is ALWAYS the left page, 1 the right page
        for ((index, page) in currentPages.withIndex()) {
            if (page == null) {
                continue
            }
            gc.a_2.a.a("PDF -> OnPDFBlankTapped index=$index and page=${page.number}")
            // Only the page on the tapped side is examined. A right-side tap skips index 0 and a
            // left-side tap skips index 1. For example, clickOnRightPage=false with index=0 is
            // processed, while clickOnRightPage=true with a single-page list finds no page.
            if (!(clickOnRightPage && index == 0 || !clickOnRightPage && index == 1)) {
                gc.a_2.a.a("PDF, this click concerns this page (clickOnRightPage=$clickOnRightPage and index=$index)")
            } else {
                gc.a_2.a.p("PDF, this click concerns the other page (clickOnRightPage=$clickOnRightPage but index=$index)")
                continue
            }

            //Open PDF annotationURI, if present
            if (!annotationURI.isNullOrEmpty()) {
                gc.a_2.a.j("PDFReader -> Presenter -> annotationURI found ($annotationURI)")
                openAnnotationLink(annotationURI, page)
                break
            }

            //Try to open article or block
            if (!page.isComplete) {
                view?.hideLoading()
                continue
            }

            //Load the blocks of the page, if they are not loaded yet
            if (page.blockList.isEmpty()) {
                page.blockList = blockDao.findByPageId(page.id, page.owningIssueId)
            }

            // Reached only with a null or empty annotation URI. With a null URI and no blocks, the
            // message is shown unless newsItemCount is exactly 0; a null count counts as "items
            // expected".
            if (annotationURI == null && DeviceUtils.isEmpty(page.blockList)) {
                if (newsItemCount != null && newsItemCount == 0) {
                    //no alert, because no newsitems were expected anyway
                } else {
                    //alert, because newsitems were expected but not found
                    view?.showMessageRes(R.string.pdf_viewer_openarticlereader_no_newsitems)
                }
                continue
            }

            //Find out where we clicked --> where is the clicked block?
            for (block in page.blockList) {
                // The point is rebuilt for every block because the right-page shift below changes
                // x.
                val point = Point()
                point.x = x.toInt()
                point.y = y.toInt()

                //double page? --> use right page point's position
                if (index == 1 && x.toInt() > width) {
                    point.x = x.toInt() - width
                }

                // Overwritten for each block, so after the loop it is true only if the loop
                // stopped on a hit.
                clickedBlockFound = block.pointInPosition(point, width, height)
                gc.a_2.a.j("PDF -> clickedBlockFound=$clickedBlockFound, width: $width height: $height point: $point")

                if (clickedBlockFound) {
                    //only open, if no lock from admin-settings
                    if (block.assignedNewsItem != null) {
                        gc.a_2.a.j("PDFReader -> Presenter -> block.getAssignedNewsItem=" + block.assignedNewsItem)
                        // With the lock setting on, the article is not opened, but the tap still
                        // counts as a hit, so playback is still stopped below.
                        if (!preferencesHelper.isLockHtmlOpening) {
                            view?.showIssueInfo(page.owningIssueId, block.assignedNewsItem!!)
                        } else {
                            gc.a_2.a.p("PDFReader -> Presenter -> OnPDFBlankTapped, article found, but locked from settings (lockHtmlOpening)")
                        }
                    } else if (!DeviceUtils.isEmpty(block.addOnList)) {
                        //open weblink addon directly
                        if (block.addOnList[0].type == AddOn.TYPE.weblink.name) {
                            openAddon(block.addOnList[0], page)
                        }
                    }
                    break
                }
            }
            //block found, no need to check the 2nd page as well, break!
            if (clickedBlockFound) {
                break
            }
        }

        // stopPlayback and hideLoading are mutually exclusive: a hit leaves the loading indicator
        // to whatever the view does next.
        if (clickedBlockFound) {
            view?.stopPlayback()
        } else {
            view?.hideLoading()
        }

    }

    /**
     * Check if a specific page is complete; if yes, replace the page and its thumbnail in the view
     */
    @SuppressLint("CheckResult")
    fun checkPageInitialization(doc: SuperDoc?, view: PDFGLLayoutView?, pageList: List<Page>, pageIndex: Int, firstPageInSubIssue: Boolean, xRef: Int) {
        //Replace the whole page, once it is complete
        Single.fromCallable { isPageDownloadedAt(this, pageList, pageIndex) }
                .map { isComplete -> replacePageIfNeeded(pageIndex, doc, pageList, firstPageInSubIssue, this, view, xRef, isComplete) }
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe(
                        { pageOptional -> replacePageInView(pageIndex, this, pageOptional) },
                        { e1 -> logReplaceError(e1) }).let { compositeDisposable.a(it) }

        //Replace the thumbnail with the pdf, once the page is complete
        Single.fromCallable { isPageDownloaded(this, pageList, pageIndex) }
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe(
                        { isComplete -> refreshThumbnail(view, doc, pageIndex, isComplete) },
                        { e1 -> logThumbnailError(e1) }).let { compositeDisposable.a(it) }
    }

    /**
     * Draw the block rectangles and page infos of the current pages
     *
     */
    fun drawBlockOverlays(canvas: Canvas, width: Float, height: Float,
                          horizontalPadding: Int, verticalPadding: Int, originWidth: Int, originHeight: Int,
                          currentPages: List<Page>) {

        //Show block infos only, when enabled in the preferences
        if (!preferencesHelper.isShowBlocksOnEreader){
            // The whole overlay is a preference-gated debug view; nothing is drawn when it is off.
            return
        }

        //note: we draw it directly onto the canvas, every time, until there is a better way to show this info
        //note: 0 is ALWAYS the left page, 1 the right page
        for((index, page) in currentPages.withIndex()){
            if (page == null){
                continue
            }
            //Issue and page infos
            var pageInfos = "page=" + page.id + ", nr=" + page.number + ", issue=" + page.owningIssueId

            //right page --> use right page point's position
            if (index == 1){
                // The info text is placed 35 px down, 10 px right of -width, plus
                // horizontalPadding on the right page. For example, width=400 and padding=20 give
                // x=-390 on the left page and x=-370 on the right page.
                canvas.drawText(pageInfos, 10f - width + horizontalPadding, 35f, textPaint)
            } else {
                //left page
                canvas.drawText(pageInfos, 10f - width, 35f, textPaint)
            }

            // Block coordinates are multiplied by these values. The left page scales by the
            // paddings and the right page by originWidth and originHeight.
            var xOrigin = horizontalPadding
            var yOrigin = verticalPadding
            if (index == 1){
                xOrigin =  originWidth
                yOrigin = originHeight
            }


            for (block in page.blockList){
                //Calculate the rectangle to display from the block
                val blockX1 = (block.blockTopLeftX!!.toFloat() * xOrigin).roundToInt() - width.toInt()+ if (index==1) horizontalPadding else 0
                val blockX2 = (block.blockBottomRightX!!.toFloat() * xOrigin).roundToInt() - width.toInt()+ if (index==1) horizontalPadding else 0

                // Vertical edges use yOrigin and subtract height, with no padding shift on either
                // page.
                val blockY1 = (block.blockTopLeftY!!.toFloat() * yOrigin).roundToInt() - height.toInt()
                val blockY2 = (block.blockBottomRightY!!.toFloat() * yOrigin).roundToInt() - height.toInt()

                canvas.drawRect(blockX1.toFloat(), blockY1.toFloat(), blockX2.toFloat(), blockY2.toFloat(), blockPaint)
                // The assigned news item id and the block type are printed 25 and 50 px below the
                // block's top-left corner, when present.
                block.assignedNewsItem?.run {
                    canvas.drawText(this, (blockX1 + 5).toFloat(), (blockY1 + 25).toFloat(), textPaint)
                }

                block.type?.run {
                    canvas.drawText(this, (blockX1 + 5).toFloat(), (blockY1 + 50).toFloat(), textPaint)
                }
            }
        }
    }

    /**
     * Draw the addon icons ("Ao") onto the blocks with addons
     *
     */
    fun drawAddonIcons(canvas: Canvas, width: Float, height: Float,
                       horizontalPadding: Int, verticalPadding: Int, originWidth: Int, originHeight: Int,
                       blankTapEvent: Boolean, currentPages: List<Page>) {

        // viewMode 0 (configured opacity 0) disables all addon icons.
        if (viewMode == 0) {
            return
        }

        // No icons are drawn during a blank-tap pass.
        if (blankTapEvent) return

        //note: we draw it directly onto the canvas, every time, until there is a better way to show this info
        //note: 0 is ALWAYS the left page, 1 the right page
        var index = 0
        for (page in currentPages) {
            for (blockWithAddon in buildAddonBlocks(page)) {
                // Position of the next icon within this block. It starts at 1 and grows only when
                // an icon is actually drawn, so skipped or hidden addons leave no gap.
                var addonCount = 1
                // Type of the last addon that produced an icon. Only consecutive repeats are
                // collapsed: the types image, image, video, image give three icons (image, video,
                // image) when images keep their own icon.
                var currentType  = ""

                for (addOn in blockWithAddon.addOn) {
                    // In just-first mode, drawing stops after the first icon of the block.
                    if (assetsHelper.isMultipleAddonsDisplayJustFirst && addonCount>1) {
                        break
                    }

                    // A repeated type is skipped only after an icon was chosen for it, because
                    // currentType is set only in branches that return an icon.
                    if (addOn.type == currentType) {
                        continue
                    }

                    val type = addOn.type
                    val icon: Bitmap? = when {
                        type == AddOn.TYPE.slideshow.name -> {
                            if (assetsHelper.isAddonArticleSlideshowShowIcon) {
                                currentType = AddOn.TYPE.slideshow.name
                                getAddonIcon(AddOn.TYPE.slideshow, addOn.iconType)
                            } else null
                        }
                        type == AddOn.TYPE.image.name -> {
                            //count images
                            val imageCount = blockWithAddon.addOn.count { it.type == AddOn.TYPE.image.name }
                            //replace ao with ao for slideshow
                            if (assetsHelper.addonTransformImageToSlideshowThreshold != 0 &&
                                    imageCount >= assetsHelper.addonTransformImageToSlideshowThreshold) {
                                currentType  = AddOn.TYPE.image.name
                                getAddonIcon(AddOn.TYPE.slideshow, addOn.iconType)
                            } else if (assetsHelper.isAddonArticleImageShowIcon) {
                                currentType = AddOn.TYPE.image.name
                                getAddonIcon(AddOn.TYPE.image, addOn.iconType)
                            } else null
                        }
                        type == AddOn.TYPE.video.name -> {
                            if (assetsHelper.isAddonArticleVideoShowIcon) {
                                currentType = AddOn.TYPE.video.name
                                getAddonIcon(AddOn.TYPE.video, addOn.iconType)
                            } else null
                        }
                        type == AddOn.TYPE.weblink.name -> {
                            // Which flag applies depends on the owner: weblinks attached through a
                            // news item use the article weblink setting, and weblinks attached
                            // directly to a block use the block weblink setting.
                            if (blockWithAddon.addonOwner == AddonOwner.NEWSITEM) {
                                if (assetsHelper.isAddonArticleWeblinkShowIcon)  {
                                    currentType = AddOn.TYPE.weblink.name
                                    getAddonIcon(AddOn.TYPE.weblink, addOn.iconType)
                                } else null
                            } else if (assetsHelper.isAddonBlockWeblinkShowIcon){
                                currentType = AddOn.TYPE.weblink.name
                                getAddonIcon(AddOn.TYPE.weblink, addOn.iconType)
                            } else null
                        }
                        else -> null
                    }

                    if (icon != null) {
                        val xOrg: Int
                        val yOrg: Int

                        // The same origin choice as drawBlockOverlays: the right page scales by
                        // originWidth and originHeight, the left page by the paddings.
                        if (index == 1) {
                            xOrg = originWidth
                            yOrg = originHeight
                        } else {
                            xOrg = horizontalPadding
                            yOrg = verticalPadding
                        }

                        //Calculate the rectangle to display from the block
                        var blockX1 = blockWithAddon.block.blockTopLeftX?.toFloat()?.let { (it * xOrg).roundToInt() - width.toInt() } ?: 0
                        var blockX2 = blockWithAddon.block.blockBottomRightX?.toFloat()?.let { (it * xOrg).roundToInt() - width.toInt() } ?: 0
                        val blockY1 = blockWithAddon.block.blockTopLeftY?.toFloat()?.let { (it * yOrg).roundToInt() - height.toInt() } ?: 0
                        val blockY2 = blockWithAddon.block.blockBottomRightY?.toFloat()?.let { (it * yOrg).roundToInt() - height.toInt() } ?: 0

                        // Only the horizontal edges of the right page get the padding shift, as in
                        // the overlay drawing.
                        if (index == 1) {
                            blockX1 += horizontalPadding
                            blockX2 += horizontalPadding
                        }

                        val blockWidth = blockX2 - blockX1
                        val blockHeight = blockY2 - blockY1
                        var stampX = 0
                        var stampY = 0
                        // The configured position is compared with the AddonAlignment names. A
                        // value matching none of them leaves the icon at 0,0.
                        val iconPosition = assetsHelper.addonOverlayIconPosition

                        if (iconPosition == AddonAlignment.CENTER.name) {
                            // Number of runs of differing types in the block's addon list, or 1 in
                            // just-first mode. It is used to centre the row of icons.
                            var addOnKicksInAmount = 1

                            //Count how much ao types kicks in
                            if (!assetsHelper.isMultipleAddonsDisplayJustFirst) {
                                addOnKicksInAmount = 0
                                var type = ""
                                // Counts every type change, including types whose icons are
                                // switched off or set to NONE.
                                for (addOnNext in blockWithAddon.addOn) {

                                    if (addOnNext.type != type) {
                                        type = addOnNext.type.toString()
                                        addOnKicksInAmount++
                                    }

                                }
                            }
                            // Worked example: blockX1=100, blockWidth=200, addonSize=40, two runs.
                            // The first icon (addonCount=1) lands at 100+100-40+40=200, and the
                            // second at 100+100-80+40=160. Later icons step leftwards by
                            // addonSize.
                            stampX = ((blockX1 + blockWidth / 2.0 - addonSize * addonCount  + addOnKicksInAmount / 2.0 * addonSize).toInt())
                            // Vertically centred with double arithmetic: blockY1=50,
                            // blockHeight=100, addonSize=40 gives 50+50-20=80.
                            stampY = ((blockY1 + blockHeight / 2.0 - addonSize / 2.0).toInt())
                        } else if (iconPosition == AddonAlignment.CENTER_LEFT.name) {
                            // Left alignments start at blockX1 and step right; for example,
                            // addonSize=40 puts the second icon at blockX1+40. The integer
                            // division here truncates: blockHeight=101 gives 50-20=30.
                            stampX = (blockX1 + addonSize * (addonCount - 1))
                            stampY = (blockY1 + blockHeight / 2 - addonSize / 2)
                        } else if (iconPosition == AddonAlignment.CENTER_RIGHT.name) {
                            // Right alignments keep the first icon flush with blockX2 (at
                            // blockX2-addonSize) and step further left for each later icon.
                            stampX = (blockX2 - addonSize * (addonCount))
                            stampY = (blockY1 + blockHeight / 2 - addonSize / 2)
                        } else if (iconPosition == AddonAlignment.TOP_LEFT.name) {
                            stampX = (blockX1 + addonSize * (addonCount - 1))
                            stampY = blockY1
                        } else if (iconPosition == AddonAlignment.TOP_RIGHT.name) {
                            stampX = (blockX2 - addonSize * (addonCount ))
                            stampY = blockY1
                        } else if (iconPosition == AddonAlignment.BOTTOM_LEFT.name) {
                            stampX = (blockX1 + addonSize * (addonCount - 1))
                            // Bottom alignments keep the icon's lower edge on blockY2.
                            stampY = blockY2 - addonSize
                        } else if (iconPosition == AddonAlignment.BOTTOM_RIGHT.name) {
                            stampX = (blockX2 - addonSize * (addonCount))
                            stampY = blockY2 - addonSize
                        }

                        canvas.drawBitmap(icon, stampX.toFloat(), stampY.toFloat(), addonPaint)
                        // Advances only after a draw, so the next icon of this block moves one
                        // icon width.
                        addonCount++
                    }
                }

            }
            index++
        }
    }

    /**
     * Build a list of tuples of BlockWithAddons where every tuple contains a block and the corresponding addons
     */
    private fun buildAddonBlocks(page: Page): List<BlocksWithAddons>{
        // The result holds at most one entry per news item with addons, plus one entry per
        // unassigned block with addons.
        val blocksWithAddons = ArrayList<BlocksWithAddons>()
        for (newsitem in page.newsItemList) {
            // News items without addons contribute nothing.
            if (!newsitem.addOnList.isEmpty()) {
                //get all blocks with the same newsitem id
                val blocksWithSameNewsItem = ArrayList<Block>()
                for (block in page.blockList) {
                    // Blocks are matched to the news item by comparing its id with the block's
                    // assigned news item id.
                    if (newsitem.id == block.assignedNewsItem) {
                        blocksWithSameNewsItem.add(block)
                    }
                }

                //if we found blocks in this page, add the last one after sorting
                if (!blocksWithSameNewsItem.isEmpty()) {
                    // A news item spread over several blocks gets its icons on only one of them:
                    // the block that sorts last under BlockComparator.
                    Collections.sort(blocksWithSameNewsItem, BlockComparator())

                    val block = blocksWithSameNewsItem[blocksWithSameNewsItem.size - 1]
                    if (APAWlApp.isMpsDevVersion()) {
                        blocksWithAddons.add(BlocksWithAddons(AddonOwner.NEWSITEM, block, newsitem.addOnList))
                    } else {
                        blocksWithAddons.add(BlocksWithAddons(AddonOwner.NEWSITEM, block, newsitem.addOnList))
                    }
                }
            }
        }

        //Blocks without newsitem: only their first addon
        for (block in page.blockList) {
            if (block.assignedNewsItem == null) {
                if (!block.addOnList.isEmpty()) {
                    blocksWithAddons.add(BlocksWithAddons(AddonOwner.BLOCK, block, listOf(block.addOnList[0])))
                }
            }
        }
        return blocksWithAddons
    }

    /**
     * Open Addon
     */
    private fun openAddon(addon: AddOn, page: Page) {
        gc.a_2.a.logWarn("PDFReader -> Presenter -> openAddon=$addon")

        // Nothing happens without an attached view. The cast requires the view to be a
        // PDFReaderActivity and throws a ClassCastException otherwise.
        view?.let { pdfReaderView ->
            val filename = addon.filename ?: ""
            val activity: BaseActivity = pdfReaderView as PDFReaderActivity
            if (activity.isInternetConnected) {
                // Both sides are lower-cased, so these two prefixes match in any case. Filenames
                // with either prefix go to openExternalUrl unchanged, prefix included.
                if (!filename.lowercase(Locale.ROOT).startsWith("MPS.openLinkExternal://".lowercase(Locale.ROOT)) &&
                        !filename.lowercase(Locale.ROOT).startsWith("external://".lowercase(Locale.ROOT))) {
                    // An explicit isExternal=true wins over the weblink and internal-link
                    // prefixes.
                    if (addon.isExternal == true) {
                        urlHelper.openExternalUrl(activity.context2, filename)
                    } else if (filename.startsWith("weblink://")) {
                        var filename2 = filename.replace("weblink://", "")
                        val bundle = Bundle()
                        bundle.putString("WEBVIEWURL", filename2)
                        val intent = Intent(activity.context2, InAppWebViewActivity::class.java)
                        intent.putExtras(bundle)
                        activity.context2.startActivity(intent)
                    } else if (filename.lowercase(Locale.ROOT).startsWith("MPS.openLinkInternal://".lowercase(Locale.ROOT))) {
                        // The prefix is removed and the rest of the filename keeps its original
                        // case.
                        var filename2 = filename.substring("MPS.openLinkInternal://".length)
                        val bundle = Bundle()
                        bundle.putString("WEBVIEWURL", filename2)
                        val intent = Intent(activity.context2, InAppWebViewActivity::class.java)
                        intent.putExtras(bundle)
                        activity.context2.startActivity(intent)
                    } else {
                        // Any other filename, including an empty one from a null addon filename,
                        // is passed unchanged to the in-app web view.
                        val bundle = Bundle()
                        bundle.putString("WEBVIEWURL", filename)
                        val intent = Intent(activity.context2, InAppWebViewActivity::class.java)
                        intent.putExtras(bundle)
                        activity.context2.startActivity(intent)
                    }
                } else {
                    urlHelper.openExternalUrl(activity.context2, filename)
                }
                // The statistics event is sent only when online, for every branch above, including
                // external opens.
                statisticManager.sendEventWithParams(
                        StatisticEvent2.PageOpenAddonWeblink,
                        AnalyticsParams.of(
                        AnalyticsParam.issueId, page.owningIssueId,
                        AnalyticsParam.page, page.id,
                        AnalyticsParam.website, filename))
            } else {
                // Offline, only a dismissible dialog is shown and no statistics event is sent.
                val alertDialog = AlertDialog.Builder(activity.context2)
                        .setMessage(activity.context2.resources.getString(R.string.addon_link_offline_dialog))
                        .setCancelable(true)
                        .setPositiveButton(R.string.ok) { dialog, id: Int ->  dismissDialog(dialog, id)}
                        .create()
                alertDialog.show()
            }
        }
    }

    /**
     * Build a list of PlaylistItems from the current pages
     * Only items that could be created for TTS are added, each only once
     */
    private fun buildAudioPlaylist(leftPage: Page?, presenter: PdfReaderPresenter, rightPage: Page?): AudioPlayerObject? {
        // Built off the main thread by loadAudioPlaylist. Entries appear in page order: the
        // optional left chapter header, the left articles, the optional right chapter header, then
        // the right articles.
        val audioArticleList = ArrayList<PlaylistItem>()
        // Ids of the added article items. It removes duplicates across both pages, so an article
        // on both pages of a spread is read once.
        val chapterList = ArrayList<String>() //ids of all added playlist items

        // Without a left page there is no playlist, even if the right page has articles.
        if (leftPage == null) {
            return null
        }

        // Stays "" when the left page has no news items or no chapter, so then any non-empty right
        // chapter gets its own header.
        var leftPageChapter = ""
        //check if left pages don't have any newsItems
        if (!leftPage.newsItemList.isEmpty()) {
            if (!StringUtils.isEmpty(leftPage.chapter)) {

                //Magazine/Chapter name
                leftPageChapter = leftPage.chapter!!
                // The second argument marks this item as a chapter header rather than an article.
                audioArticleList.add(PlaylistItem(leftPageChapter, true))
            }
            for (newsItem in leftPage.newsItemList) {
                // Articles for which createForTTS yields null, or any article while the view has
                // no context, are skipped.
                val playlistItem = view?.context2?.let { presenter?.fileUtil?.let { it1 -> PlaylistItem.createForTTS(it, it1, newsItem) } }
                if (playlistItem != null && !chapterList.contains(playlistItem.id)) {
                    chapterList.add(playlistItem.id)
                    audioArticleList.add(playlistItem)
                }

            }
        }

        //check if right pages don't have any newsItems
        if (rightPage != null && !rightPage.newsItemList.isEmpty()) {
            //When there is a new chapter on the right, then show it as chapter, too
            if (!StringUtils.isEmpty(rightPage.chapter) && leftPageChapter != rightPage.chapter) {
                //Magazine/Chapter name
                audioArticleList.add(PlaylistItem(rightPage.chapter!!, true))
            }

            for (newsItem in rightPage.newsItemList) {
                val playlistItem = view?.context2?.let { presenter?.fileUtil?.let { it1 -> PlaylistItem.createForTTS(it, it1, newsItem) } }

                if ((playlistItem != null) && !chapterList.contains(playlistItem.id)) {
                    chapterList.add(playlistItem.id)
                    audioArticleList.add(playlistItem)
                }
            }

        }

        // An empty list gives null, which onAudioPlaylistReady turns into the "no article"
        // message.
        return if (audioArticleList.isEmpty()) {
            null
        } else {
            // Title, date and head image come from the left page's sub-issue only; a missing
            // sub-issue leaves empty strings.
            val issueTime = presenter.subIssueDao.findByIdAndIssueId(leftPage.subIssueId, leftPage.owningIssueId)
            val magName = issueTime?.mutationName ?: ""
            val magDate = presenter.dateUtil.formatDate(issueTime?.issueDate)
            val magHead = issueTime?.thumbnailUrl ?: ""

            AudioPlayerObject(magName, magDate, magHead, audioArticleList)

        }
    }

    /**
     * Build the audio playlist of the given pages in the background
     */
    fun loadAudioPlaylist(leftPage: Page?, rightPage: Page?) {

        // Paired with hideLoading in both onAudioPlaylistReady and onAudioPlaylistError.
        view?.showLoading()
        // buildAudioPlaylist reads the database and files, so it runs in the background, and its
        // result is handled in onAudioPlaylistReady.
        pageSubscription = Single.fromCallable { buildAudioPlaylist(leftPage, this, rightPage) }
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
  		    .subscribe(
                {audioArticleList -> onAudioPlaylistReady(this, audioArticleList)},
                 {e1 -> onAudioPlaylistError(this, e1) })
        pageSubscription?.let { compositeDisposable.a(it) }
    }

    /**
     * Subscribe to page changed events from pageReadyBus
     */
    //Register on PageReady-Event
    fun subscribePageReadyEvents() {
        // Replaces any earlier page-ready listener, so only one is active at a time.
        Disposables.dispose(pageReadySubscription)
        pageReadySubscription = rxPageReadyBus.events
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe {a -> onPageReadyEvent(this,a)}
        pageReadySubscription?.let { compositeDisposable.a(it) }

    }

    /**
     * Subscribe to issue events from progressBus
     */
    fun subscribeIssueEvents(issueId: String) {
        // issueId is captured by the progress and reload handlers, so a new issue needs another
        // call to this method. Each of the three listeners replaces its previous one.
        Disposables.dispose(progressSubscription)
        progressSubscription = rxProgressBus.events
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe {b -> onProgressEvent(issueId, this, b)}
        progressSubscription?.let { compositeDisposable.a(it) }


        //Register on ReloadUpdatedIssue-Event
        Disposables.dispose(reloadSubscription)
        reloadSubscription = rxReloadUpdatedIssueBus.events
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe { a0 -> onReloadIssueEvent(issueId, this, a0)}
        reloadSubscription?.let { compositeDisposable.a(it) }


	//Register on PDFDownloadFailed-Event
	Disposables.dispose(downloadFailedSubscription)
        downloadFailedSubscription = rxPDFDownloadFailedBus.getEvents()
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe { b1 -> onDownloadFailed(this, b1)}
        downloadFailedSubscription?.let { compositeDisposable.a(it) }


    }

    /**
     * Get the AddonIcon in the given style
     */
    private fun getAddonIcon(addonType: AddOn.TYPE, addonIconType: String?): Bitmap? {
        //return null if iconType is none
        if (addonIconType?.uppercase(Locale.ROOT) == AddonIconType.NONE.name) {
            // The icon type is compared upper-cased, so "none" also hides the icon; drawAddonIcons
            // then skips the addon without moving the next icon.
            return null
        }

        //return the advertisement icon, if iconType is advt
        if (addonIconType?.uppercase(Locale.ROOT) == AddonIconType.ADVT.name) {
            // ADVT uses a single shared advertisement icon for every addon type.
            if (advertisementIcon == null) {
                advertisementIcon = "ic_addon_advertisement"?.let { loadDrawableBitmap(it) }
            }
            return advertisementIcon
        }

        // Exhaustive over AddOn.TYPE; the chosen basename plus the style suffix form the drawable
        // resource name.
        val basename = when(addonType){
            AddOn.TYPE.slideshow ->         "ic_addon_slideshow_"
            AddOn.TYPE.image ->             "ic_addon_image_"
            AddOn.TYPE.video ->             "ic_addon_video_"
            AddOn.TYPE.weblink ->           "ic_addon_weblink_"
        }

        // A null or unrecognised icon type falls back to the default style.
        val icontype = when(addonIconType?.uppercase(Locale.ROOT)){
            AddonIconType.DEFAULT.name ->         "default"
            AddonIconType.ICON_1.name ->          "icon_1"
            AddonIconType.ICON_2.name ->          "icon_2"
            AddonIconType.ICON_3.name ->          "icon_3"
            AddonIconType.ICON_4.name ->          "icon_4"
            AddonIconType.ICON_5.name ->          "icon_5"
            else -> "default"
        }

        // Each name maps to its own cache field, so each of the 24 combinations is loaded at most
        // once after a successful load.
        return when(basename + icontype){
            "ic_addon_slideshow_default" -> {
                if (slideshowDefaultIcon == null) {
                    slideshowDefaultIcon = loadDrawableBitmap(basename + icontype)
                }
                slideshowDefaultIcon
            }
            "ic_addon_slideshow_icon_1" -> {
                if (slideshowIcon1 == null) {
                    slideshowIcon1 = loadDrawableBitmap(basename + icontype)
                }
                slideshowIcon1
            }
            "ic_addon_slideshow_icon_2" -> {
                if (slideshowIcon2 == null) {
                    slideshowIcon2 = loadDrawableBitmap(basename + icontype)
                }
                slideshowIcon2
            }
            "ic_addon_slideshow_icon_3" -> {
                if (slideshowIcon3 == null) {
                    slideshowIcon3 = loadDrawableBitmap(basename + icontype)
                }
                slideshowIcon3
            }
            "ic_addon_slideshow_icon_4" -> {
                if (slideshowIcon4 == null) {
                    slideshowIcon4 = loadDrawableBitmap(basename + icontype)
                }
                slideshowIcon4
            }
            "ic_addon_slideshow_icon_5" -> {
                if (slideshowIcon5 == null) {
                    slideshowIcon5 = loadDrawableBitmap(basename + icontype)
                }
                slideshowIcon5
            }
            "ic_addon_video_default" -> {
                if (videoDefaultIcon == null) {
                    videoDefaultIcon = loadDrawableBitmap(basename + icontype)
                }
                videoDefaultIcon
            }
            "ic_addon_video_icon_1" -> {
                if (videoIcon1 == null) {
                    videoIcon1 = loadDrawableBitmap(basename + icontype)
                }
                videoIcon1
            }
            "ic_addon_video_icon_2" -> {
                if (videoIcon2 == null) {
                    videoIcon2 = loadDrawableBitmap(basename + icontype)
                }
                videoIcon2
            }
            "ic_addon_video_icon_3" -> {
                if (videoIcon3 == null) {
                    videoIcon3 = loadDrawableBitmap(basename + icontype)
                }
                videoIcon3
            }
            "ic_addon_video_icon_4" -> {
                if (videoIcon4 == null) {
                    videoIcon4 = loadDrawableBitmap(basename + icontype)
                }
                videoIcon4
            }
            "ic_addon_video_icon_5" -> {
                if (videoIcon5 == null) {
                    videoIcon5 = loadDrawableBitmap(basename + icontype)
                }
                videoIcon5
            }
            "ic_addon_image_default" -> {
                if (imageDefaultIcon == null) {
                    imageDefaultIcon = loadDrawableBitmap(basename + icontype)
                }
                imageDefaultIcon
            }
            "ic_addon_image_icon_1" -> {
                if (imageIcon1 == null) {
                    imageIcon1 = loadDrawableBitmap(basename + icontype)
                }
                imageIcon1
            }
            "ic_addon_image_icon_2" -> {
                if (imageIcon2 == null) {
                    imageIcon2 = loadDrawableBitmap(basename + icontype)
                }
                imageIcon2
            }
            "ic_addon_image_icon_3" -> {
                if (imageIcon3 == null) {
                    imageIcon3 = loadDrawableBitmap(basename + icontype)
                }
                imageIcon3
            }
            "ic_addon_image_icon_4" -> {
                if (imageIcon4 == null) {
                    imageIcon4 = loadDrawableBitmap(basename + icontype)
                }
                imageIcon4
            }
            "ic_addon_image_icon_5" -> {
                if (imageIcon5 == null) {
                    imageIcon5 = loadDrawableBitmap(basename + icontype)
                }
                imageIcon5
            }
            "ic_addon_weblink_default" -> {
                if (weblinkDefaultIcon == null) {
                    weblinkDefaultIcon = loadDrawableBitmap(basename + icontype)
                }
                weblinkDefaultIcon
            }
            "ic_addon_weblink_icon_1" -> {
                if (weblinkIcon1 == null) {
                    weblinkIcon1 = loadDrawableBitmap(basename + icontype)
                }
                weblinkIcon1
            }
            "ic_addon_weblink_icon_2" -> {
                if (weblinkIcon2 == null) {
                    weblinkIcon2 = loadDrawableBitmap(basename + icontype)
                }
                weblinkIcon2
            }
            "ic_addon_weblink_icon_3" -> {
                if (weblinkIcon3 == null) {
                    weblinkIcon3 = loadDrawableBitmap(basename + icontype)
                }
                weblinkIcon3
            }
            "ic_addon_weblink_icon_4" -> {
                if (weblinkIcon4 == null) {
                    weblinkIcon4 = loadDrawableBitmap(basename + icontype)
                }
                weblinkIcon4
            }
            "ic_addon_weblink_icon_5" -> {
                if (weblinkIcon5 == null) {
                    weblinkIcon5 = loadDrawableBitmap(basename + icontype)
                }
                weblinkIcon5
            }
            else -> null
        }
    }

    /**
     * Load drawableName as bitmap
     */
    //Load view drawableName for canvas drawing
    private fun loadDrawableBitmap(drawableName: String): Bitmap? {
        // Without a view or context, or when the drawable cannot be resolved, this returns null
        // and the caller's cache stays empty.
        view?.context2?.let {context ->
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            // getIdentifier returns 0 for an unknown name, which the next line treats as "no
            // icon".
            val resourceId = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
            if (resourceId != 0) {
                val drawable = ContextCompat.getDrawable(context, resourceId)
                if (drawable != null) {
                    // drawable is now non-null
                    val icon = Bitmap.createBitmap(addonSize, addonSize, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(icon)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    return icon
                }
            }
        }
        return null
    }

    /**
     * Click handler of the offline dialog's positive button, does nothing
     */
    private fun dismissDialog(dialog: DialogInterface, id: Int) {
    }

    /**
     * Show the reloaded page in the view, if there is one
     */
    private fun replacePageInView(pageIndex: Int, presenter: PdfReaderPresenter, pageOptional: OptionalValue<Page>) {
        // An empty value, meaning the page was incomplete or already fully loaded, leaves the view
        // unchanged.
        if (pageOptional.isPresent){
            gc.a_2.a.a("PDFReader -> Presenter -> checkPageInitialization (replace page) "
                    + " replace pageIndex=$pageIndex")
            presenter.view?.let {
                it.showPage(pageOptional.get())
            }
        }
    }

    /**
     * Swaps the preview thumbnail at pageIndex for the real PDF page once the page is complete.
     */
    private fun refreshThumbnail(view: PDFGLLayoutView?, doc: SuperDoc?, pageIndex: Int, isComplete: Boolean) {
        isComplete?.let {
            // Acts only when the page is complete, a view is present and the document still shows
            // a preview thumbnail at that index; an already replaced thumbnail is left alone.
            if (isComplete && view != null && doc?.isPreviewThumbnail(pageIndex) == true) {
                val success = doc.replaceThumbnailWithPdf(pageIndex)
                gc.a_2.a.a("PDFReader -> Presenter -> checkPageInitialization: replaceThumbnailWithPdf=" + pageIndex + ": " + success)
                if (success) {
                    // The page is redrawn only when replaceThumbnailWithPdf reports success.
                    view.PDFUpdateCurrPage(pageIndex)
                }
            }
        }
    }

    /**
     * Runs in the background inside checkPageInitialization. It returns the page reloaded from the
     * database only when the page is complete and not yet marked fully loaded; otherwise it
     * returns an empty value.
     */
    private fun replacePageIfNeeded(pageIndex: Int, doc: SuperDoc?, pageList: List<Page>, firstPageInSubIssue: Boolean, presenter: PdfReaderPresenter, view: PDFGLLayoutView?, xRef: Int, isComplete: Boolean): OptionalValue<Page> {
        gc.a_2.a.a("PDFReader -> Presenter -> checkPageInitialization (replace page)" +
                " pageIndex=$pageIndex, isComplete=$isComplete")
        var page: Page?

        if (isComplete && doc != null) {
            page = pageList[pageIndex]

            //check if the size and width of the pdf-page matches, if not, fix it
            if (firstPageInSubIssue) {
                gc.a_2.a.a("PDFReader -> Presenter -> checkPageInitialization" +
                        " -> firstPageInSubIssue pageIndex=$pageIndex")

                // Opens the page's own PDF to read the real size of its first page and compares it
                // with the size stored in the SuperDoc.
                val document = Document()
                document.Open(doc.getPDFPath(pageIndex), "")

                // The PDF size is rounded up; for example, 1190.4 becomes 1191.
                val pdfPageWidth = Math.ceil(document.GetPageWidth(0).toDouble())
                val pdfPageHeight = Math.ceil(document.GetPageHeight(0).toDouble())

                val xmlPageWidth = doc.GetPageWidth(pageIndex).toInt()
                val xmlPageHeight = doc.GetPageHeight(pageIndex).toInt()
                if (presenter.isPageSizeCorrectionNeeded(pdfPageWidth, pdfPageHeight, xmlPageWidth, xmlPageHeight)) {
                    val sizeOfSubIssueFromDb = presenter.issueModelDatabaseHelper.getSubIssueSize(page.subIssueId, page.owningIssueId)
                    // Scale between the PDF width and the stored width. For example, 1191 / 1000
                    // gives a factor of 1.191, which is passed to refreshAfterPageSizeReset.
                    val factor = (pdfPageWidth / xmlPageWidth).toFloat()

                    // The update range runs from this page to pageIndex plus the sub-issue size
                    // from the database, so the whole sub-issue gets the new size.
                    val indexForPageSizeUpdate = pageIndex + sizeOfSubIssueFromDb
                    gc.a_2.a.p("PDFReader -> Presenter -> checkPageInitialization -> checkFirstPageInSubIssue" +
                            " -> change size of pdf pages! width from $xmlPageWidth to  $pdfPageWidth," +
                            " height from $xmlPageHeight to $pdfPageHeight,  index: from $pageIndex" +
                            " to $indexForPageSizeUpdate (sizeOfSubIssue=$sizeOfSubIssueFromDb), factor: $factor")

                    // The size update and the view refresh are scheduled as a separate task, so
                    // they can run after this method has already returned.
                    v8.a_2.a().scheduleDirect {
                        doc.updateWidthAndHeightForSubIssue(pageIndex, indexForPageSizeUpdate, pdfPageWidth.toInt(), pdfPageHeight.toInt())
                        view?.let {
                            it.refreshAfterPageSizeReset(xRef, factor)
                        }
                    }
                }
                // The document opened for measuring is closed in both cases, whether or not a
                // correction was needed.
                document.Close()
            }

            // The flags are set on the freshly loaded page object that is returned for showPage,
            // not on the element in pageList.
            if (!page.isFullyLoadedInPDFReader) {
                page = presenter.dataManager.issueDatabaseHelper.getPage(pageList[pageIndex].id,
                        pageList[pageIndex].owningIssueId)
                page.isFullyLoadedInPDFReader = true
                page.isComplete = true

                gc.a_2.a.a("PDFReader -> Presenter -> checkPageInitialization (replace page)  pageIndex=%s is not fully loaded!", pageIndex)
                return OptionalValue.of(page)
            }
        }
        return OptionalValue.empty()
    }

    /**
     * Errors from the page-replacement check are only logged; the view is not told.
     */
    private fun logReplaceError(throwable: Throwable?) {
        throwable?.let {
            gc.a_2.a.e(it,"PDFReader -> Presenter -> Error while checkPageInitialization (replace page) ")
        }
    }

    /**
     * Both completeness checks ask the database for the same page id; each of the two background
     * chains in checkPageInitialization uses one of them.
     */
    private fun isPageDownloadedAt(presenter: PdfReaderPresenter, pageList: List<Page>, pageIndex: Int): Boolean {
        return presenter.issueModelDatabaseHelper.isPageComplete(pageList[pageIndex].id)
    }

    private fun isPageDownloaded(presenter: PdfReaderPresenter, pageList: List<Page>, pageIndex: Int): Boolean {
        return presenter.issueModelDatabaseHelper.isPageComplete(pageList[pageIndex].id)
    }

    /**
     * Thumbnail-replacement errors are also only logged.
     */
    private fun logThumbnailError(throwable: Throwable?) {
        throwable?.let {
            gc.a_2.a.e(it,"PDFReader -> Presenter -> Error while checkPageInitialization replaceThumbnailWithPdf")
        }
    }

    /**
     * Called as the audio playlist is ready for playing
     */
    private fun onAudioPlaylistReady(presenter: PdfReaderPresenter, audioPlayerObject: AudioPlayerObject?) {
        // A null playlist means there was nothing to read, so the view shows a message instead of
        // playing.
        if( audioPlayerObject!=null) {
            presenter?.view?.playAudio(audioPlayerObject)
        }else{
            presenter?.view?.showMessageRes(R.string.audio_tts_pdfreader_page_noarticle)
        }
        presenter?.view?.hideLoading()
    }

    /**
     * Any failure while building the playlist shows the same "no article" message as an empty
     * playlist.
     */
    private fun onAudioPlaylistError(presenter: PdfReaderPresenter, e: Throwable) {
        presenter?.view?.run{
            showMessageRes(R.string.audio_tts_pdfreader_page_noarticle)
            hideLoading()
        }
    }

    /**
     * Each page-ready event shows its page id as a message in the view.
     */
    private fun onPageReadyEvent(presenter: PdfReaderPresenter, pageEvent: PageReadyBus.PageReadyEvent?) {
        gc.a_2.a.a("PDFReader -> Presenter -> RxPageReadyBus pageEvent %s: ", pageEvent)
        if (pageEvent != null) {
            presenter.view?.showMessage(pageEvent.pageId)
        }
    }

    private fun onProgressEvent(issueId: String, presenter: PdfReaderPresenter, progressEvent: RxProgressBus.ProgressEvent) {
        gc.a_2.a.a("PDFReader -> Presenter -> RxProgressBus progressEvent %s: ", progressEvent)
        // Events for other issues are ignored. A missing progress entry for this issue is reported
        // as 0.
        if (progressEvent.progressMap.containsKey(issueId)) {
            presenter?.view?.run{
                var progress = progressEvent.progressMap.get(issueId)?.progress ?: 0F
                setProgress(progress)
            }
        }
    }

    private fun onReloadIssueEvent(issueId: String, presenter: PdfReaderPresenter, reloadEvent: OptionalValue<ConfigProvider.ReloadIssueEvent>) {
        gc.a_2.a.a("PDFReader -> Presenter -> RxReloadUpdatedIssueBus reloadUpdatedIssueEvent %s: ", reloadEvent)

        // Only react, if the updated issue is the one that is currently open
        if (reloadEvent.isPresent && issueId == reloadEvent.get().issueId) {

            // The bus is reset and the reader is closed instead of reloading the updated issue in
            // place.
            presenter.rxReloadUpdatedIssueBus.reset()

            presenter.view?.run {
                close()
            }
        }
    }

    private fun onDownloadFailed(presenter: PdfReaderPresenter, b: Boolean) {
        // Only a true value acts: the player is reset and the bus's spinner is hidden; false is
        // ignored.
        if (b) {
            presenter.view?.resetPlayer()
            presenter.rxPDFDownloadFailedBus.hideSpinner()
        }
    }

    /**
     * Called as the issue has been loaded from database or from the issue bus
     */
    private fun onIssueLoaded(presenter: PdfReaderPresenter, openFromDatabase: Boolean, issue: Issue) {
        gc.a_2.a.a("PDFReader -> Presenter -> loadIssue issue=$issue")
        presenter?.view?.run{
            showIssue(issue)
        }
        //dispose the subscription, if the issue was not loaded from the DB
        if (!openFromDatabase) {
            // The bus may emit more issues later, so the subscription is dropped after the first
            // one. The database source completes on its own.
            Disposables.dispose(presenter.loadIssueSubscription)
        }
    }

    /**
     * Called if some error occurs during opening the files for the given issue
     */
    private fun onLoadIssueError(presenter: PdfReaderPresenter, error: Throwable) {
        // Any load error hides loading and shows the generic "cannot open PDF" message.
        gc.a_2.a.e(error, "PDFReader -> Presenter -> loadIssue error: %s", error.message)
        presenter?.view?.hideLoading()
        presenter?.view?.showMessageRes(R.string.pdf_viewer_error_open_pdf)
    }

    /**
     * Create a SuperDoc for the issue (used for PDF-Library)
     */
    fun createSuperDoc(issue: Issue, pageSize: Int): Document {
        // One slot per page over all sub-issues, in order. pageSize must be at least the total
        // page count, or the write below goes out of bounds; a larger value leaves trailing nulls.
        val docInfos = arrayOfNulls<SuperDoc.DocInfo>(pageSize)
        var pageIndex = 0
        // Width and height are carried from page to page, so they hold the size of the sub-issue's
        // first page until changed.
        var width = 0
        var height = 0
        for (subIssue in issue.subIssueList) {
            // Both flags are reset at the start of each sub-issue.
            var firstPageInSubIssue = true
	        var sizeChangeNeeded = true
                for (page in subIssue.pageList) {
                val path = fileUtil.getIssueDirectory(page.owningIssueId).toString() + File.separator +
                        page.directory + File.separator + page.pdf

                // Only the first page of each sub-issue is measured against its PDF, and only when
                // that page is complete.
                if (firstPageInSubIssue) {
                    width = page.width?.toInt() ?: 0
                    height = page.height?.toInt() ?: 0

                    if (page.isComplete) {
                        gc.a_2.a.a("PDFReader -> Presenter -> createSuperDocForPDFLibrary: firstPageInSubIssue (and complete)")
                        val document = Document()
                        document.Open(path, "")

                        val pdfPageWidth = Math.ceil(document.GetPageWidth(0).toDouble())
                        val pdfPageHeight = Math.ceil(document.GetPageHeight(0).toDouble())

                        // Worked example: stored 1000x1400, PDF 1191x1667. Every page of the
                        // sub-issue then gets 1191x1667, because clearing sizeChangeNeeded stops
                        // the per-page sizes below from being applied.
                        if (isPageSizeCorrectionNeeded(pdfPageWidth, pdfPageHeight, width, height)) {
                            gc.a_2.a.p("PDFReader -> Presenter -> createSuperDocForPDFLibrary -> change size of pdf pages... width from $width to  $pdfPageWidth,height from $height to $pdfPageHeight")

                            //Apply the values taken from the PDF
                            height = pdfPageHeight.toInt()
                            sizeChangeNeeded = false
                            width = pdfPageWidth.toInt()
                        }

                        document.Close()
                    }

                    firstPageInSubIssue = false
                }

		        // Without a correction, each page uses its own stored width and height, and 0 when
		        // missing.
		        if (sizeChangeNeeded) {
                    width = page.width?.toInt() ?: 0
                    height = page.height?.toInt() ?: 0
                }

                val docInfo = SuperDoc.DocInfo()
                docInfo.cachePath =
			        fileUtil.getCacheDirectory().absolutePath
                docInfo.thumbnailPath =
			        fileUtil.getIssueDirectory(page.owningIssueId).toString() + File.separator +
                                page.directory + File.separator + page.thumbnail
                docInfo.issueId = issue.id
                docInfo.widthThumbnail = width
                docInfo.heightThumbnail = height
                // A null isDoublePage counts as a single page.
                docInfo.isDoublePage = page.isDoublePage ?: false
                docInfo.isPreviewThumbnail = false
                // m_pstart is the running index across all sub-issues, matching the slot written
                // below.
                docInfo.m_pstart = pageIndex

                val pageInfos = SuperDoc.PageInfo()
                pageInfos.width = width
                pageInfos.height = height
                docInfo.m_pages = arrayOf(pageInfos)

                val xmlPath: String
                // Only double pages at an even running index use the spread file: "a/p2.pdf"
                // becomes "a/p2" + DOUBLEPAGE_APPENDIX + ".pdf". Double pages at an odd index keep
                // the plain path.
                if (page.isDoublePage == true && pageIndex % 2 == 0) {
                    xmlPath = DeviceUtils.replace(path, ".pdf", SuperDoc.DOUBLEPAGE_APPENDIX + ".pdf")
                } else {
                    xmlPath = path
                }
                docInfo.m_path = xmlPath

                gc.a_2.a.o("PDFReader -> Presenter -> createSuperDocForPDFLibrary: count=$pageIndex," +
                        " isDoublePage=${page.isDoublePage}, width=$width, height=$height, path=$xmlPath")

                // The post-increment stores at the current index and then moves on, so slots fill
                // without gaps.
                docInfos[pageIndex++] = docInfo
            }
        }

	    // The SuperDoc is returned as its Document supertype.
	    return SuperDoc(docInfos, false)
    }

    /**
     * Check, if the page size in the PDF differs from the values in the xml by more than a tolerance
     */
    private fun isPageSizeCorrectionNeeded(pdfWidth: Double, pdfHeight: Double, xmlWidth: Int, xmlHeight: Int): Boolean {
        //tolerance value, next to the ones from the xml file that indicate that the width and height has changed in the PDF
        val tolerance = 10.0
        // A correction is needed only if both sides of the PDF are more than 10 units smaller, or
        // both more than 10 larger, than the stored size. For example, 1191x1667 against 1000x1400
        // is true, 1005x1405 against 1000x1400 is false, and a mixed case (one side larger, the
        // other smaller) is false.
        var needsCorrection = false
        //check also if the pdf pages are available, or just 1x1 px --> placeholder?
        if (pdfWidth > 1 && pdfHeight > 1 &&
                (pdfWidth + tolerance < xmlWidth && pdfHeight + tolerance < xmlHeight ||
                        pdfWidth - tolerance > xmlWidth && pdfHeight - tolerance > xmlHeight)) {
            // PDFs of 1x1 or smaller are treated as placeholders and never trigger a correction.
            needsCorrection = true
        }
        gc.a_2.a.a("PDFReader -> Presenter -> isPageSizeCorrectionNeeded="+ needsCorrection +
                ", pdfWidth: " + pdfWidth +
                ", pdfHeight: " + pdfHeight +
                ", xmlWidth: " + xmlWidth + " xmlHeight: " + xmlHeight)
        return needsCorrection
    }

    /**
     * Open Annotation link.
     */
    private fun openAnnotationLink(filename: String, page: Page) {
        // Annotation links always open in the in-app browser, with no connectivity check, and send
        // the same statistics event as a weblink addon.
        urlHelper.openInternalUrlInAppBrowser(view?.context2, filename, false)
        statisticManager.sendEventWithParams(
                StatisticEvent2.PageOpenAddonWeblink,
                AnalyticsParams.of(
                        AnalyticsParam.issueId, page.owningIssueId,
                        AnalyticsParam.page, page.id,
                        AnalyticsParam.website, filename))
    }

    /**
     * Matched by name against the configured overlay icon position string, case-sensitively.
     */
    private enum class AddonAlignment {
        CENTER,
        TOP_LEFT,
        TOP_RIGHT,
        CENTER_LEFT,
        CENTER_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * Matched against the addon's icon type after upper-casing it, so the stored value may be in
     * any case.
     */
    private enum class AddonIconType {
        NONE,
        DEFAULT,
        ADVT,
        ICON_1,
        ICON_2,
        ICON_3,
        ICON_4,
        ICON_5
    }

    /**
     * Decides which weblink visibility setting drawAddonIcons applies to an entry.
     */
    private enum class AddonOwner{
        NEWSITEM,
        BLOCK
    }

    /**
     * A block together with the owner and the addons to show on it
     */
    private class BlocksWithAddons{
        /**
         * NEWSITEM entries carry the news item's full addon list; BLOCK entries carry only the
         * block's first addon.
         */
        val addonOwner: AddonOwner
        val addOn: List<AddOn>
        val block: Block

        /**
         * Two entries are equal when owner, block and addon list are all equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BlocksWithAddons) return false

            if (addonOwner != other.addonOwner) return false
            if (block != other.block) return false
            if (addOn != other.addOn) return false

            return true
        }

        /**
         * Combines the same three fields as equals, so equal entries always hash alike.
         */
        override fun hashCode(): Int {
            var result = addonOwner.hashCode()
            result = 31 * result + block.hashCode()
            result = 31 * result + addOn.hashCode()
            return result
        }


        override fun toString(): String {
            return "BlocksWithAddons(addonOwner=$addonOwner, block=$block, addOn=$addOn)"
        }

        /**
         * Stores the three values as given; the list is kept as passed in.
         */
        constructor(addonOwner: AddonOwner, block: Block, addOn: List<AddOn>){
            this.addonOwner = addonOwner
            this.block = block
            this.addOn = addOn
        }
    }
}
