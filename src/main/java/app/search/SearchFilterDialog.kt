/*
 * Shows a bottom-sheet filter for search with a time-range chip group, an optional region list and
 * OK, Reset and Cancel buttons, and works on a private working copy of a SearchFilter. The factory
 * puts the regions and the current and default filters into the arguments, and onDialogViewCreated
 * reads them back, binds the view and calls setupFilterContent. Chip clicks, the date-range picker
 * and region taps each replace or change currentFilter, and restoreCheckedChip and
 * showCustomRangeText turn it back into UI state. OK passes the result to the hosting
 * SearchActivity, Reset rebuilds currentFilter from defaultFilter and runs setup again, and
 * sheetShown blocks a second show until the view is destroyed.
 */
package app.search

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.config.AppConfig
import app.databinding.FilterDialogBinding
import app.search.RegionFilterAdapter.RegionItem
import app.util.DateFormatter
import app.util.ViewHelper
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import gc.a_2
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class SearchFilterDialog : BaseBottomSheetFragment() {

    companion object Factory {

        private val TAG = SearchFilterDialog::class.java.simpleName

        /**
         * Builds the dialog with all of its input in the arguments Bundle, which
         * onDialogViewCreated reads back under the same three keys; the regions list is cast to
         * Serializable, so the list passed in must be serializable at runtime.
         */
        fun create(regions: List<RegionGroupWithRegions>, currentFilter: SearchFilter, defaultFilter: SearchFilter): SearchFilterDialog {
            val searchFilterDialog = SearchFilterDialog()

            val args = Bundle()
            args.putSerializable("REGIONS", regions as Serializable)
            args.putSerializable("CURRENTFILTER", currentFilter)
            args.putSerializable("DEFAULTFILTER", defaultFilter)
            searchFilterDialog.arguments = args

            return searchFilterDialog
        }

    }

    /**
     * Injected in onCreate through component.inject, so none of these fields may be used before
     * onCreate has run.
     */
    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var dateUtil: DateFormatter

    @Inject
    lateinit var assetsHelper: AppConfig

    override fun getLayoutResId(): Int {
        return R.layout.dialog_bottomsheet_search
    }

    private var _binding: FilterDialogBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so listeners and posted runnables that touch
     * binding only work while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Set by showFilterDialog and cleared in onDestroyView; it stops a second show while the sheet
     * is on screen.
     */
    private var sheetShown = false
    private var regionAdapter: RegionFilterAdapter? = null
    private var currentFilter: SearchFilter? = null
    private var defaultFilter: SearchFilter? = null
    private var regionGroups: List<RegionGroupWithRegions>? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Id of the chip the user last chose, or -1; onChipChecked uses it to tell a real change from
     * the group losing its selection.
     */
    private var lastCheckedId = 0

    @SuppressLint("SetTextI18n")
    override fun onDialogViewCreated(dialog: Dialog, contentView: View) {
        a_2.j("Search -> onDialogSetup ${SearchFilterDialog::class.java.simpleName}")

        // The arguments hold serialized values, so currentFilter is this dialog's own copy and
        // edits reach the activity only through the OK button.
        currentFilter = arguments?.getSerializable("CURRENTFILTER") as SearchFilter?
        defaultFilter = arguments?.getSerializable("DEFAULTFILTER") as SearchFilter?
        a_2.a("Search -> onDialogSetup -> currentFilter = $currentFilter")
        a_2.a("Search -> onDialogSetup -> defaultFilter = $defaultFilter")

        regionGroups = arguments?.getSerializable("REGIONS") as List<RegionGroupWithRegions>?
        a_2.a("Search -> onDialogSetup -> regionsList = $regionGroups")

        // Must run before setupFilterContent, because every step there reads views through
        // binding.
        _binding = FilterDialogBinding.bind(contentView)

        setupFilterContent(dialog, contentView)
    }

    /**
     * Returns (start, end), with end set to now and start found by stepping a UTC calendar back
     * from end. For example, from 15 May LAST_QUARTER gives 15 Feb, and LAST_MONTH from 31 March
     * gives the last day of February, because Calendar clamps the day of the month.
     */
    private fun calculateSearchTimePeriods(period: DatePeriod): Pair<Date, Date> {
        a_2.a("Search -> calculateSearchTimePeriods")

        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        val searchTimePeriodEnd = Date()
        calendar.timeInMillis = searchTimePeriodEnd.time

        val searchTimePeriodStart = when (period) {
            DatePeriod.LAST_WEEK -> {
                // Stepping WEEK_OF_MONTH back by one moves the time back seven days, even across
                // month borders.
                calendar.add(Calendar.WEEK_OF_MONTH, -1)
                calendar.time
            }

            DatePeriod.LAST_MONTH -> {
                calendar.add(Calendar.MONTH, -1)
                calendar.time
            }

            DatePeriod.LAST_QUARTER -> {
                calendar.add(Calendar.MONTH, -3)
                calendar.time
            }

            DatePeriod.LAST_YEAR -> {
                calendar.add(Calendar.YEAR, -1)
                calendar.time
            }

            DatePeriod.ALL -> {
                // Without an oldestPossibleDate the start falls back to end, so the range
                // collapses to the single instant now.
                calendar.timeInMillis = currentFilter?.oldestPossibleDate?.time
                    ?: searchTimePeriodEnd.time
                calendar.time
            }
        }

        return Pair(searchTimePeriodStart, searchTimePeriodEnd)
    }

    /**
     * Replaces currentFilter with a copy that has the new range and its display text; searchPeriod
     * is later matched against the preset strings by restoreCheckedChip. Does nothing while
     * currentFilter is null.
     */
    private fun changeCurrentFilterDates(dates: Pair<Date, Date>, dateRepresentation: String) {
        currentFilter = currentFilter?.copy(
            searchPeriod = dateRepresentation,
            dateFrom = dates.first,
            dateTo = dates.second
        )
        a_2.a("Search -> Filter -> changeCurrentFilterDates: $currentFilter")
    }

    /**
     * Opens a date-range picker limited to the days from oldestPossibleDate through today, with
     * the filter's current range preselected. Nothing happens while currentFilter is null.
     */
    private fun showDateRangePicker() {
        currentFilter?.also { currentFilter ->
            val constraintsBuilder = CalendarConstraints.Builder()
                .setStart(currentFilter.oldestPossibleDate.time)
                .setEnd(MaterialDatePicker.todayInUtcMilliseconds())
                .setValidator(DateValidatorPointBackward.now()) // allowed dates: up until today (past)

            val datePicker = MaterialDatePicker.Builder.dateRangePicker()
                .setCalendarConstraints(constraintsBuilder.build())
                .setTitleText(R.string.search_filter_timerange_pickerheader)
                .setSelection(Pair(currentFilter.dateFrom.time, currentFilter.dateTo.time))
                .setTheme(R.style.ThemeOverlay_App_DatePicker)
                .build()

            // The picker's selection is a pair of UTC millisecond values; both ends are formatted
            // and joined with " - ". That joined text matches none of the preset strings, so
            // restoreCheckedChip later selects the "ownrange" chip for it.
            datePicker.addOnPositiveButtonClickListener {
                val selection = datePicker.selection as Pair<Long, Long>?
                a_2.a("Search -> Filter -> datePicker.selection=$selection")

                if (selection != null) {
                    val timePeriodStartString = dateUtil.formatDate(Date(selection.first))
                    val timePeriodEndString = dateUtil.formatDate(Date(selection.second))
                    val timePeriodStartDate = Date(selection.first)
                    val timePeriodEndDate = Date(selection.second)
                    changeCurrentFilterDates(
                        Pair(timePeriodStartDate, timePeriodEndDate),
                        "$timePeriodStartString - $timePeriodEndString"
                    )

                    // Shows the new custom range below the chips at once, because the chip
                    // listener is not run again for this change.
                    showCustomRangeText()
                }

                datePicker.dismiss()
            }

            datePicker.show(requireActivity().supportFragmentManager, "SearchFilterDateRangePicker")
        }
    }

    /**
     * Flattens the groups into adapter rows. With more than one group, each group adds a section
     * row followed by its regions; with exactly one group, only its regions are added and no
     * header; with an empty list, the result is empty. A region row is selected when a region in
     * the filter has the same shortCut, and names that are null become an empty string.
     */
    private fun buildRegionItems(
        regions: List<RegionGroupWithRegions>,
        currentFilter: SearchFilter
    ): MutableList<RegionItem> {
        val items = mutableListOf<RegionItem>()

        if (regions.isNotEmpty()) {
            if (regions.size > 1) {
                regions.forEach { regionGroupWithRegions ->
                    val name = regionGroupWithRegions.regionGroup.name ?: ""
                    items.add(RegionItem(name = name, isSection = true, isSelected = false))

                    regionGroupWithRegions.regions.forEach { region ->
                        val regionName = region.name ?: ""
                        val regionShortCut = region.shortCut
                        val isSelected = currentFilter.regions.any { it.shortCut == region.shortCut }
                        items.add(RegionItem(name = regionName, shortCut = regionShortCut, isSection = false, isSelected = isSelected))
                    }
                }
            } else {
                regions[0].regions.forEach { region ->
                    val regionName = region.name ?: ""
                    val regionShortCut = region.shortCut
                    val isSelected = currentFilter.regions.any { it.shortCut == region.shortCut }
                    items.add(RegionItem(name = regionName, shortCut = regionShortCut, isSection = false, isSelected = isSelected))
                }
            }
        }

        return items
    }

    /**
     * Binds every section from the current state of currentFilter. It runs once at setup and again
     * after Reset, so each step replaces what a previous run set instead of adding to it.
     */
    private fun setupFilterContent(dialog: Dialog, contentView: View) {
        // Timerange content
        binding.filterTimerangeAvailableSince.text = context?.getString(
            R.string.search_filter_timerange_availablesince,
            dateUtil.formatDate(currentFilter?.oldestPossibleDate)
        )

        // Region content
        if (assetsHelper.isRegionsAvailable()) {
            // Any earlier adapter is replaced by a new one, so after a Reset the list shows only
            // the rows built below.
            regionAdapter = RegionFilterAdapter()
            // A tap toggles the region in currentFilter.regions: a region with the same shortCut
            // is removed if one is already there, and added otherwise. A shortCut that matches no
            // region in any group changes nothing.
            regionAdapter!!.setOnRegionClickListener { shortCut, position ->
                a_2.a("Search -> Filter -> onRegionClick: $shortCut at position $position")

                // currentFilter.regions contains all selected regions, so updates selection
                var selectedRegion: Region? = null
                regionGroups?.also { groups ->
                    selectedRegion = groups.asSequence().flatMap { it.regions }.firstOrNull { it.shortCut == shortCut }
                    selectedRegion?.also { region ->
                        val selectedInFilterList = currentFilter?.regions?.firstOrNull { it.shortCut == shortCut }
                        if (selectedInFilterList != null) {
                            currentFilter?.regions?.remove(region)
                        } else {
                            currentFilter?.regions?.add(region)
                        }
                    }
                }

                a_2.a("Search -> Filter -> onRegionClick: currentFilter.regions=${currentFilter?.regions}")
            }

            binding.filterRecyclerView.also {
                it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
                it.setHasFixedSize(true)
                it.adapter = regionAdapter
            }

            // remove previous ItemDecoration in case the content is set up again
            itemDecoration?.also {
                binding.filterRecyclerView.removeItemDecoration(it)
            }
            // Adds a 16dp top margin above the first row and a 16dp bottom margin below the last
            // row. With only one row, the first branch wins, so that row gets the top margin only.
            itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val itemCount = state.itemCount
                    val position = parent.getChildAdapterPosition(view)
                    val marginPx = viewUtil.dpToPx(16f)

                    if (position == 0) {
                        outRect.set(0, marginPx, 0, 0)
                    } else if (position == itemCount - 1) {
                        outRect.set(0, 0, 0, marginPx)
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            }
            binding.filterRecyclerView.addItemDecoration(itemDecoration!!)

            // The list is filled only when both the groups and a filter were passed in; otherwise
            // the adapter stays empty.
            if (regionGroups != null && currentFilter != null) {
                val regionItems = buildRegionItems(regionGroups!!, currentFilter!!)
                regionAdapter?.updateRegions(regionItems)
            }
        } else {
            binding.filterRecyclerView.visibility = View.GONE
            binding.filterRegionHeader.visibility = View.GONE
        }

        // Buttons
        dialog.setOnShowListener {
            // contentView sits inside the sheet's internal container, and that container sits
            // inside a CoordinatorLayout; the casts rely on this layout of the bottom sheet.
            val bottomSheetInternal = contentView.parent as View
            val parent = bottomSheetInternal.parent as CoordinatorLayout
            val bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheetInternal)
            bottomSheetBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {}

                // y = parent height − sheet top − button height. For example, with a 2000px
                // parent, the top at 800 and a 150px button, y = 1050, so the button's bottom
                // lines up with the visible bottom edge while the sheet is dragged.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Keep the button layout at the visible bottom edge of the sheet
                    binding.filterButtonLayout.y = ((bottomSheet.parent as View).height - bottomSheet.top - binding.filterButtonLayout.height).toFloat()
                }
            })

            // Initial setting for the first time the bottom sheet is shown
            parent.post {
                // Posted so that it runs after layout, when top and height hold measured values
                // instead of zero.
                binding.filterButtonLayout.y = ((bottomSheetInternal.parent as View).height - bottomSheetInternal.top - binding.filterButtonLayout.height).toFloat()
            }
        }

        // When regions are enabled, an empty selection only shows a Snackbar and leaves the dialog
        // open. The host activity must be a SearchActivity, or the cast fails.
        binding.filterOkButton.setOnClickListener {
            currentFilter?.also { currentFilter ->
                if (assetsHelper.isRegionsAvailable()) {
                    if (currentFilter.regions.isEmpty()) {
                        Snackbar.make(
                            contentView,
                            getString(R.string.search_filter_region_errormessage),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    } else {
                        // only the shortCut of the first selected region is passed on
                        val filter = currentFilter.copy(selectedRegionShortCut = currentFilter.regions[0].shortCut)

                        (requireActivity() as SearchActivity).onFilterChanged(filter)
                        this.dismiss()
                    }
                } else {
                    (requireActivity() as SearchActivity).onFilterChanged(currentFilter)
                    this.dismiss()
                }
            }
        }

        // Builds a new SearchFilter from the default one with a fresh mutable regions list, so
        // later region taps change the working copy and never defaultFilter.
        binding.filterResetButton.setOnClickListener {
            // Reset to default values
            defaultFilter?.also { defaultFilter ->
                currentFilter = SearchFilter(
                    defaultFilter.oldestPossibleDate,
                    defaultFilter.searchPeriod,
                    defaultFilter.dateFrom,
                    defaultFilter.dateTo,
                    defaultFilter.regions.toMutableList(),
                    defaultFilter.selectedRegionShortCut
                )

                // Rebuilds the adapter, the margins, the chip state and the listeners from the
                // reset filter.
                setupFilterContent(dialog, contentView)
            }
        }

        binding.filterCancelButton.setOnClickListener {
            this.dismiss()
        }

        // On the first run no chip listener is attached yet, so restoring the chip does not
        // recompute any dates.
        restoreCheckedChip()

        // Chip selections
        lastCheckedId = if (binding.filterTimerangeChipGroup.childCount == 0) {
            -1
        } else {
            // checkedChipId is -1 when no chip is checked; lastCheckedId starts from the chip that
            // was just restored.
            binding.filterTimerangeChipGroup.checkedChipId
        }
        binding.filterTimerangeChipGroup.setOnCheckedChangeListener { chipGroup, checkedId -> onChipChecked(chipGroup, checkedId) }
    }

    /**
     * Keeps one chip always selected. When the group reports -1 (its chip was unchecked), id falls
     * back to lastCheckedId. That matches, so lastCheckedId becomes -1 and the chip is checked
     * again. The check fires this listener again with the same id, which now differs from -1, so
     * the chip's range is applied again; for "ownrange" the picker opens again.
     */
    private fun onChipChecked(chipGroup: ChipGroup, checkedId: Int) {
        var id = checkedId
        a_2.a("Search -> Filter -> onChipClicked (1) id=$id, lastCheckedId=$lastCheckedId")
        if (id == -1) {
            id = lastCheckedId
        }
        val chip = chipGroup.findViewById<Chip>(id)

        if (lastCheckedId == id) {
            lastCheckedId = -1
            chip?.isChecked = true
        } else {
            lastCheckedId = id
            a_2.a("Search -> Filter -> onChipClicked (2) checkedId=$id, chip=${chip?.tag}")
            val tagName = chip?.tag
            // The tags here must match the chip tags in the layout; an unknown or null tag changes
            // nothing except lastCheckedId.
            when (tagName) {
                "timerange_lastweek" -> {
                    // A preset range hides any custom-range text left over from an earlier picker
                    // choice.
                    binding.filterTimerangeOwnrangeDescription.visibility = View.GONE
                    val dates = calculateSearchTimePeriods(DatePeriod.LAST_WEEK)
                    val text = requireActivity().getString(R.string.search_filter_timerange_lastweek)
                    changeCurrentFilterDates(dates, text)
                }
                "timerange_lastmonth" -> {
                    binding.filterTimerangeOwnrangeDescription.visibility = View.GONE
                    val dates = calculateSearchTimePeriods(DatePeriod.LAST_MONTH)
                    val text = requireActivity().getString(R.string.search_filter_timerange_lastmonth)
                    changeCurrentFilterDates(dates, text)
                }
                "timerange_lastquartal" -> {
                    binding.filterTimerangeOwnrangeDescription.visibility = View.GONE
                    val dates = calculateSearchTimePeriods(DatePeriod.LAST_QUARTER)
                    val text = requireActivity().getString(R.string.search_filter_timerange_lastquartal)
                    changeCurrentFilterDates(dates, text)
                }
                "timerange_lastyear" -> {
                    binding.filterTimerangeOwnrangeDescription.visibility = View.GONE
                    val dates = calculateSearchTimePeriods(DatePeriod.LAST_YEAR)
                    val text = requireActivity().getString(R.string.search_filter_timerange_lastyear)
                    changeCurrentFilterDates(dates, text)
                }
                "timerange_everything" -> {
                    binding.filterTimerangeOwnrangeDescription.visibility = View.GONE
                    val dates = calculateSearchTimePeriods(DatePeriod.ALL)
                    val text = requireActivity().getString(R.string.search_filter_timerange_everything)
                    changeCurrentFilterDates(dates, text)
                }
                "ownrange" -> {
                    showDateRangePicker()
                }
            }
        }
    }

    /**
     * Checks the chip whose localized label equals searchPeriod. A null or custom searchPeriod,
     * such as a "start - end" string, falls through to "ownrange" and shows the custom dates.
     */
    private fun restoreCheckedChip() {
        val searchPeriod = currentFilter?.searchPeriod

        when (searchPeriod) {
            requireActivity().getString(R.string.search_filter_timerange_lastweek) -> {
                binding.filterTimerangeChipGroup.findViewWithTag<Chip>("timerange_lastweek").isChecked = true
            }
            requireActivity().getString(R.string.search_filter_timerange_lastmonth) -> {
                binding.filterTimerangeChipGroup.findViewWithTag<Chip>("timerange_lastmonth").isChecked = true
            }
            requireActivity().getString(R.string.search_filter_timerange_lastquartal) -> {
                binding.filterTimerangeChipGroup.findViewWithTag<Chip>("timerange_lastquartal").isChecked = true
            }
            requireActivity().getString(R.string.search_filter_timerange_lastyear) -> {
                binding.filterTimerangeChipGroup.findViewWithTag<Chip>("timerange_lastyear").isChecked = true
            }
            requireActivity().getString(R.string.search_filter_timerange_everything) -> {
                binding.filterTimerangeChipGroup.findViewWithTag<Chip>("timerange_everything").isChecked = true
            }
            else -> {
                binding.filterTimerangeChipGroup.findViewWithTag<Chip>("ownrange").isChecked = true
                showCustomRangeText()
            }
        }
    }

    /**
     * Fills and shows the custom-range line from dateFrom and dateTo of currentFilter; does
     * nothing while currentFilter is null.
     */
    private fun showCustomRangeText() {
        currentFilter?.also { currentFilter ->
            val timePeriodStartString = dateUtil.formatDate(currentFilter.dateFrom)
            val timePeriodEndString = dateUtil.formatDate(currentFilter.dateTo)
            binding.filterTimerangeOwnrangeDescription.text = getString(
                R.string.search_filter_timerange_ownrange_description,
                timePeriodStartString, timePeriodEndString
            )
            binding.filterTimerangeOwnrangeDescription.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the sheet only if this instance is not already showing; calls made while it is open
     * are ignored until onDestroyView resets the flag.
     */
    fun showFilterDialog(fragmentManager: FragmentManager) {
        a_2.j("Search -> initDialogFragment ${SearchFilterDialog::class.java.simpleName}")
        if (!sheetShown) {
            sheetShown = true
            this.show(fragmentManager, "SearchFilterBottomSheetFragment_FLAG")
        } else {
            a_2.p("Search -> initDialogFragment: already added, do not open second bottomSheet...")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets a later showFilterDialog call open the sheet again, and drops the binding so the
        // destroyed views are not held.
        sheetShown = false
        _binding = null
    }

}
