/*
 * Runs an end-side drawer that lists content sections with filter chips above the list and reports
 * a tapped entry back to a callback. initContentDrawer must run first: it stores the callback,
 * sections and drawer, sizes the drawer and wires the RecyclerView to the adapter. toggleDrawer
 * then either closes the drawer, or rebuilds the chips, recolours the backgrounds and refills the
 * adapter before opening it. The list chipSelections holds the chip state: index 0 is the "all"
 * chip and index i+1 is section i. collectVisibleSections reads it to flatten the chosen sections
 * and their rows into one list.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articlereader.ContentDrawerAdapter
import app.articlereader2.ContentDrawerItem
import app.articlereader2.ContentDrawerSection
import at.apa.pdfwlclient.vrm_zentralhessen.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import app.config.AppPreferences
import logging.Logger2
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams
import app.util.ViewHelper

/**
 * Implements the adapter's click listener so that taps on list entries come back to onItemClicked.
 */
class ContentDrawerMenu(
        private val context: Context,
        private val viewUtil: ViewHelper,
        val statisticManager: StatisticsTracker,
        private val preferencesHelper: AppPreferences
) : ContentDrawerAdapter.ContentItemClickListener {
    /**
     * These references stay null until initContentDrawer runs, so every use goes through a safe
     * call.
     */
    private var callback: ContentDrawerCallback? = null
    private var sections: List<ContentDrawerSection>? = null
    private var drawerLayout: DrawerLayout? = null
    private var recyclerView: RecyclerView? = null
    private var appBarLayout: AppBarLayout? = null

    private var adapter: ContentDrawerAdapter
    /**
     * Parallel to the chips by tag, so it is only valid after initChips has rebuilt it.
     */
    private var chipSelections: MutableList<Boolean>
    /**
     * Handed to the adapter with every list update; it is set from toggleDrawer's argument and
     * from item taps.
     */
    private var selectedItemId: String = ""

    interface ContentDrawerCallback {
        fun onTableOfContentsSelected(newsItemId: String)
    }

    /**
     * Reads the dark-mode preference on each call, so a changed setting shows the next time the
     * drawer opens.
     */
    private fun applyDrawerBackground() {
        if (preferencesHelper.isArticleReaderDarkMode()) {
            recyclerView?.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_drawer_bg_darkmode))
            appBarLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_drawer_bg_darkmode))
        } else {
            recyclerView?.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_drawer_bg))
            appBarLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_drawer_bg))
        }
    }

    /**
     * For example, with sections A, B and C and chipSelections [false, false, true, false], only i
     * = 2 is true, so the result is B followed by B's rows. If sections is null, the result is an
     * empty list. Otherwise chipSelections must already be filled, or reading index 0 fails.
     */
    private fun collectVisibleSections(): MutableList<ContentDrawerItem> {
        val visibleSections: MutableList<ContentDrawerItem> = mutableListOf()
        val unwrapedSections = sections ?: return visibleSections
        if (chipSelections[0]){
            // all sections
            unwrapedSections.forEach { section ->
                visibleSections.add(section)
                // Each section is itself added as an item ahead of its own rows.
                visibleSections.addAll(section.rows)
            }
        } else {
            // only selected sections
            for ( i in 1 until chipSelections.size){
                chipSelections[i].also {
                    if(it) {
                        // Index 0 belongs to the "all" chip, so chip i maps to section i-1.
                        val section = unwrapedSections[i-1]
                        visibleSections.add(section)
                        visibleSections.addAll(section.rows)
                    }
                }
            }
        }
        return visibleSections
    }

    /**
     * Runs on every open, so the filter always restarts with "all" selected. If sections is null
     * it returns before touching the group or chipSelections.
     */
    private fun initChips(drawerLayout: DrawerLayout){
        Logger2.d("ArticleReader -> ContentDrawer -> initChips")
        val chipGroup = drawerLayout.findViewById<ChipGroup>(R.id.articlereader_content_chipgroup)

        val chipAll = drawerLayout.findViewById<Chip>(R.id.articlereader_content_chipall)

        val unwrapedSections = sections ?: return
        chipGroup.removeAllViews()
        // Must be cleared before any setupChip call, because setupChip appends one entry per chip
        // and the entry's position must equal the chip's tag.
        chipSelections.clear()
        // Allows several section chips to be checked at the same time.
        chipGroup.isSingleSelection = false

        // set all chip first
        setupChip(chipAll, chipGroup, chipAll, context.getString(R.string.articlereader_drawer_content_allchapters), 0)

        unwrapedSections.forEachIndexed{ index, unwrappedSection ->
            val chip = Chip(context)
            // Section chips get tags 1..n, matching their positions in chipSelections.
            setupChip(chipAll, chipGroup, chip, unwrappedSection.sectionTitle, index+1)
            chipGroup.addView(chip)
        }
    }

    /**
     * Appends a false entry first and then lets setChipSelected overwrite it at index tag. This
     * only lines up if chips are set up in tag order: for example, the third section gets tag 3
     * and writes chipSelections[3].
     */
    private fun setupChip(
            chipAll: Chip,
            chipGroup: ChipGroup,
            chip: Chip,
            title: String,
            tag: Int){
        chip.chipStrokeWidth = 2f
        chip.shapeAppearanceModel = chip.shapeAppearanceModel.withCornerSize(32f)
        chip.isClickable = true
        chip.isCheckable = true
        chip.isCheckedIconVisible = false
        chip.text = title
        chip.tag = tag
        chipSelections.add(false)
        // The "all" chip starts selected and every section chip starts cleared.
        if (tag == 0){
            setChipSelected(chip, true)
        } else setChipSelected(chip, false)

        chip.setOnClickListener { view ->
            if(tag == 0) {
                Logger2.d("ArticleReader -> ContentDrawer -> chip all onClick (tag: ${view.tag})")
                // Tapping "all" while it is already selected changes nothing. Otherwise every chip
                // in the group is cleared and "all" is marked.
                if (!chipSelections[0]) {
                    chipGroup.children.forEach { child ->
                        if (child is Chip) setChipSelected(child, false)
                    }
                    setChipSelected(chipAll, true)
                }
            } else {
                Logger2.d("ArticleReader -> ContentDrawer -> chip single onClick (tag: ${view.tag})")
                // Toggles this section chip. In both branches "all" is cleared, so "all" never
                // stays selected next to a single section.
                if(chipSelections[view.tag as Int]){
                    // if selected -> unselect
                    setChipSelected((view as Chip), false)
                    if(chipSelections[0]) setChipSelected(chipAll, false)
                } else {
                    // if not selected -> select
                    setChipSelected((view as Chip), true)
                    if(chipSelections[0]) setChipSelected(chipAll, false)
                }

                // nothing selected -> fall back to all chapters
                if(!chipSelections.contains(true)) {
                    setChipSelected(chipAll, true)
                }

            }
            Logger2.d("ArticleReader -> ContentDrawer -> drawerSelectedChips: $chipSelections")
            // Rebuilds the list after each chip tap so the visible sections follow the new
            // selection.
            updateAdapter()
        }
    }

    /**
     * Changes the look and the matching chipSelections entry together, so the stored state always
     * agrees with what the chip shows. The tag must be an Int within range.
     */
    private fun setChipSelected(chip: Chip, selected: Boolean){
        if(selected) {
            if (preferencesHelper.isArticleReaderDarkMode()) {
                chip.setChipStrokeColorResource(R.color.articlereader_drawer_chip_stroke_selected_darkmode)
                chip.setChipBackgroundColorResource(R.color.articlereader_drawer_chip_bg_selected_darkmode)
                chip.setTextAppearanceResource(R.style.ChipTextStyle_Selected_Darkmode)
            } else {
                chip.setChipStrokeColorResource(R.color.articlereader_drawer_chip_stroke_selected)
                chip.setChipBackgroundColorResource(R.color.articlereader_drawer_chip_bg_selected)
                chip.setTextAppearanceResource(R.style.ChipTextStyle_Selected)
            }
            chipSelections[chip.tag as Int] = true
        } else {
            if(preferencesHelper.isArticleReaderDarkMode()){
                chip.setChipBackgroundColorResource(R.color.articlereader_drawer_chip_bg_unselected_darkmode)
                chip.setChipStrokeColorResource(R.color.articlereader_drawer_chip_stroke_unselected_darkmode)
                chip.setTextAppearanceResource(R.style.ChipTextStyle_Unselected_Darkmode)
            } else {
                chip.setChipBackgroundColorResource(R.color.articlereader_drawer_chip_bg_unselected)
                chip.setChipStrokeColorResource(R.color.articlereader_drawer_chip_stroke_unselected)
                chip.setTextAppearanceResource(R.style.ChipTextStyle_Unselected)
            }
            chipSelections[chip.tag as Int] = false
        }
    }

    private fun updateAdapter() {
        adapter.setContentList(collectVisibleSections(), selectedItemId)
    }

    /**
     * Stores the id first, so the next updateAdapter passes it along. It then notifies the
     * callback and closes the drawer.
     */
    override fun onItemClicked(position: Int, newsItemId: String) {
        Logger2.d("ArticleReader -> ContentDrawer onContentDrawerItemClicked: position=$position, newsItemId=$newsItemId")
        selectedItemId = newsItemId
        callback?.onTableOfContentsSelected(newsItemId)
        drawerLayout?.closeDrawer(GravityCompat.END)
    }

    /**
     * issueId is captured by the drawer listener below and sent with the analytics event every
     * time the drawer opens.
     */
    fun initContentDrawer(contentDrawerCallback: ContentDrawerCallback, drawerLayout: DrawerLayout, contentDrawerSections: List<ContentDrawerSection>, issueId: String) {
        Logger2.d("ArticleReader -> ContentDrawer -> initContentDrawer")
        this.callback = contentDrawerCallback
        this.sections = contentDrawerSections
        this.drawerLayout = drawerLayout
        with (drawerLayout) {
            // Stops the user from opening the drawer with a swipe. The openDrawer call in
            // toggleDrawer still opens it.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)

            appBarLayout = findViewById(R.id.articlereader_content_appbarlayout)

            (findViewById<NavigationView>(R.id.articlereader_navigationview)).apply {
                val layoutParams = layoutParams
                val widthPx = viewUtil.getScreenSize(this@ContentDrawerMenu.context)[0]
                // For example, on a 1080 px wide screen the drawer is 540 px wide on a tablet and
                // 972 px otherwise.
                layoutParams.width = if (this@ContentDrawerMenu.context.resources.getBoolean(R.bool.isTablet)) (widthPx * 0.5).toInt() else (widthPx * 0.9).toInt()
                this.layoutParams = layoutParams
            }

            addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerOpened(arg0: View) {
                    Logger2.d("ArticleReader -> ContentDrawer -> " + " -> onDrawerOpened")
                    statisticManager.sendEventWithParams(StatisticEvent2.ArticleViewerOpenTableOfContents,
                            AnalyticsParams.of(AnalyticsParam.issueId, issueId));
                }

                override fun onDrawerClosed(arg0: View) {
                    Logger2.d("ArticleReader -> ContentDrawer -> " + " -> onDrawerClosed")
                }

                override fun onDrawerSlide(arg0: View, arg1: Float) {
                }

                override fun onDrawerStateChanged(arg0: Int) {
                    Logger2.d("ArticleReader -> ContentDrawer -> " + " -> onDrawerStateChanged " + arg0)
                }
            })
            recyclerView = findViewById(R.id.articlereader_content_recylcerview)
            // item animations are switched off after every layout pass
            val layoutManager = object: LinearLayoutManager(this@ContentDrawerMenu.context, RecyclerView.VERTICAL, false) {
                override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                    super.onLayoutChildren(recycler, state)
                    adapter.setAnimationsEnabled(false)
                }
            }
            recyclerView?.apply {
                this.layoutManager = layoutManager
                // The RecyclerView's size does not depend on its content, so changes to the list
                // do not force it to be measured again.
                setHasFixedSize(true)
                adapter = this@ContentDrawerMenu.adapter
                addItemDecoration(ItemSpacingDecoration())
            }
            // Passes this menu as the click listener, so taps on entries reach onItemClicked.
            adapter.initContentAdapter(this@ContentDrawerMenu, recyclerView, preferencesHelper)
        }
    }

    /**
     * Does nothing if initContentDrawer has not set drawerLayout yet.
     */
    fun toggleDrawer(newsItemId: String) {
        if (drawerLayout?.isDrawerOpen(GravityCompat.END) == true) {
            drawerLayout?.closeDrawer(GravityCompat.END)
        } else {
            drawerLayout?.let { drawerLayout ->
                initChips(drawerLayout)
                applyDrawerBackground()
                // Set before updateAdapter so the new list is built with the current item's id.
                selectedItemId = newsItemId
                updateAdapter()
                drawerLayout.openDrawer(GravityCompat.END)
            }
        }
    }

    // extra space above the first and below the last item
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            when {
                // Offsets are in pixels. If the list has only one item, the first branch matches,
                // so that item gets only the 800 px bottom space and no top space.
                parent.getChildAdapterPosition(view) == state.itemCount-1 -> outRect.set(0, 0, 0, 800)
                parent.getChildAdapterPosition(view) == 0 -> outRect.set(0, 32, 0, 0)
            }
        }
    }

    init {
        // Created once and kept for the menu's lifetime. The layout manager's override and every
        // list update use this instance.
        adapter = ContentDrawerAdapter()
        chipSelections = mutableListOf()
    }
}
