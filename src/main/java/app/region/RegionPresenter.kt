/*
 * Loads region groups and the stored selection, hands them to the attached view, and sends a
 * chosen region to the backend before saving it locally. loadRegions zips the group list with the
 * stored region off the main thread, and buildSelectionResult turns a result with no regions into
 * an empty value, so the view hides the list instead. setupRecyclerView builds a
 * RegionGroupAdapter whose view holders render each group as a header plus a set of chips. Chip
 * and header clicks change flags on the shared Region and group objects and then ask the adapter
 * to rebind. selectRegion patches the device with the region short code, saves it only after that
 * call completes, and reports success or failure to the view.
 */
package app.region

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.data.DataManager
import app.bus2.RxStringMessageBus
import app.statistics.StatisticsTracker
import app.scheduler.MainThreadSchedulers
import app.scheduler.MainThreadSchedulers as IoSchedulers
import app.util.Disposables as DisposableUtils
import app.util.DeviceUtils
import app.util.OptionalValue
import logging.Logger2
import app.onboarding.OnboardingView
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_zentralhessen.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.shape.ShapeAppearanceModel
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RegionPresenter(
    private val dataManager: DataManager,
    private val rxStringMessageBus: RxStringMessageBus,
    private val statisticManager: StatisticsTracker
) : BasePresenter<RegionsView>() {

    /**
     * Held so that a repeated loadRegions call can dispose the earlier, possibly still running,
     * load before starting a new one.
     */
    private var regionsSubscription: Disposable? = null
    /**
     * Held so that a repeated selectRegion call disposes a pending send first, leaving at most one
     * patch in flight from this presenter.
     */
    private var sendSubscription: Disposable? = null


    fun loadRegions() {
        // Returns without doing anything when no view is attached, so no loading indicator is
        // shown that nothing would later hide.
        if (!isViewAttached) return

        view?.showLoading()
        // Disposing the previous load first means only the newest zip result reaches
        // onRegionsLoaded or onRegionsError.
        DisposableUtils.dispose(regionsSubscription)
        val regionsObs: Single<List<RegionGroupWithRegions>> =
            dataManager.bookmarkRepository.regionGroupsWithRegions
        // fromCallable defers reading the stored region until subscription, so the read runs on
        // the io scheduler chosen below rather than on the calling thread.
        val selectedRegionObs = Single.fromCallable { loadSelectedRegion(this) }


        // zip emits only after both sources succeed; if either fails, onRegionsError runs instead.
        // The combined value is built on the io scheduler and delivered on the main thread.
        regionsSubscription = Single.zip(regionsObs, selectedRegionObs) { l: List<RegionGroupWithRegions>, r: Region ->
            buildSelectionResult(l, r)
        }.subscribeOn(IoSchedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .unsubscribeOn(IoSchedulers.io())
            .subscribe(
                { region: OptionalValue<SelectedRegionWrapper> -> onRegionsLoaded(this, region) },
                { throwable: Throwable -> onRegionsError(this, throwable) }
            )
        // Also tracked in the inherited subscriptions collection alongside the presenter's other
        // work.
        regionsSubscription?.let { subscriptions.add(it) }
    }

    // The list is only shown when at least one group contains regions.
    private fun buildSelectionResult(
        regionGroupsWithRegions: List<RegionGroupWithRegions>,
        selectedOrDefaultRegion: Region
    ): OptionalValue<SelectedRegionWrapper> {
        // Stops at the first group that has regions. For groups [A with 0 regions, B with 3
        // regions] the loop breaks at B with the flag false.
        var allGroupsAreEmpty = true
        for (regionGroup in regionGroupsWithRegions) {
            if (regionGroup.regions.isNotEmpty()) {
                allGroupsAreEmpty = false
                break
            }
        }
        Logger2.debug("allRegionGroups: %s", regionGroupsWithRegions)
        // An empty group list, or one where every group has no regions, yields an empty value,
        // which onRegionsLoaded turns into hideRegionList.
        return if (DeviceUtils.isEmpty(regionGroupsWithRegions) || allGroupsAreEmpty) {
            OptionalValue.empty()
        } else {
            OptionalValue.of(
                SelectedRegionWrapper(
                    regionGroupsWithRegions,
                    selectedOrDefaultRegion
                )
            )
        }
    }

    /**
     * Hides the loading indicator in both outcomes; a present value passes a mutable copy of the
     * group list plus the selected region to showRegions.
     */
    private fun onRegionsLoaded(
        presenter: RegionPresenter,
        selectedRegionAndGroup: OptionalValue<SelectedRegionWrapper>
    ) {
        presenter.view?.hideLoading()
        if (selectedRegionAndGroup.isPresent) {
            presenter.view?.showRegions(
                selectedRegionAndGroup.get().regionGroups.toMutableList(),
                selectedRegionAndGroup.get().selectedRegion
            )
        } else {
            presenter.view?.hideRegionList()
        }
    }

    /**
     * Only a RetrofitException gets a toast built from the store's error message; any other error
     * just hides the loading indicator and leaves the list as it was.
     */
    private fun onRegionsError(presenter: RegionPresenter, error: Throwable) {
        presenter.view?.hideLoading()
        if (error is RetrofitException) {
            val errorMessage = presenter.dataManager.appStateStore.getErrorMessage(error)
            presenter.view?.showToastText("There was an error: getRegions: $errorMessage")
        }
    }

    /**
     * Called inside fromCallable in loadRegions, so it runs on the io scheduler.
     */
    private fun loadSelectedRegion(presenter: RegionPresenter): Region {
        return presenter.dataManager.bookmarkRepository.region
    }

    /**
     * Persists only the region's short code, not the whole Region object.
     */
    private fun saveSelectedRegion(
        presenter: RegionPresenter,
        selectedRegion: Region
    ) {
        presenter.dataManager.bookmarkRepository.setSelectedRegion(selectedRegion.shortCut)
    }


    /**
     * Value holder for the zip result; equals and hashCode both use the group list and the
     * selected region, so two wrappers with equal contents compare equal.
     */
    private class SelectedRegionWrapper(
        val regionGroups: List<RegionGroupWithRegions>,
        val selectedRegion: Region
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectedRegionWrapper) return false

            if (regionGroups != other.regionGroups) return false
            if (selectedRegion != other.selectedRegion) return false

            return true
        }

        override fun hashCode(): Int {
            var result = regionGroups.hashCode()
            result = 31 * result + selectedRegion.hashCode()
            return result
        }

        override fun toString(): String {
            return "SelectedRegionAndGroupWrapper(regionGroupsWithRegions=$regionGroups, selectedRegion=$selectedRegion)"
        }
    }

    /**
     * Builds a fresh adapter, marks the stored selection inside the groups and scrolls to the
     * group holding it. When the short code matches no region, selectedPosition stays 0 and the
     * list shows its first group.
     */
    fun setupRecyclerView(
        regionRecyclerView: RecyclerView,
        regionGroups: List<RegionGroupWithRegions>,
        selectedRegionShortCut: String?
    ) {
        val adapter = RegionGroupAdapter()
        adapter.setRegionGroups(regionGroups, selectedRegionShortCut)
        // Change animations are turned off so notifyItemChanged rebinds a row in place without a
        // cross-fade; the nullable cast covers a RecyclerView with no animator set.
        val simpleItemAnimator = regionRecyclerView.itemAnimator as SimpleItemAnimator?
        if (simpleItemAnimator != null) {
            simpleItemAnimator.supportsChangeAnimations = false
        }
        regionRecyclerView.layoutManager = LinearLayoutManager(view?.getContext2())
        regionRecyclerView.adapter = adapter
        // Tells RecyclerView that adapter content changes do not alter the RecyclerView's own
        // size, so it can skip a full relayout on such changes.
        regionRecyclerView.setHasFixedSize(true)
        regionRecyclerView.scrollToPosition(adapter.selectedPosition)
    }

    /**
     * Sends the region to the backend as a device patch with its region set to the short code; the
     * locally stored selection changes only after the patch completes.
     */
    fun selectRegion(region: Region) {
        if (!isViewAttached) return

        view?.showLoading()
        val device = Device("")
        device.region = region.shortCut
        DisposableUtils.dispose(sendSubscription)
        // doOnComplete sits upstream of observeOn, so the region is saved on the io thread before
        // onRegionSent runs on the main thread; a failed patch leaves the saved region unchanged.
        sendSubscription = dataManager
            .patchDevice(device)
            .doOnComplete { saveSelectedRegion(this, region) }
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .unsubscribeOn(IoSchedulers.io())
            .subscribe(
                { onRegionSent(region, this) },
                { th: Throwable -> onSendError(this, th) })
        sendSubscription?.let { subscriptions.add(it) }
    }

    /**
     * Records the short code as a statistics variable, posts the region-search message only when
     * the attached view is a RegionsFragment, and then reports completion to the view with false,
     * where onSendError passes true.
     */
    private fun onRegionSent(
        selectedRegion: Region,
        presenter: RegionPresenter
    ) {
        Logger2.debug("sentRegionToBackend: %s", selectedRegion.shortCut)
        presenter.statisticManager.setCustomVariable("region", selectedRegion.shortCut)
        if (presenter.view is RegionsFragment) {
            presenter.rxStringMessageBus.post(RxStringMessageBus.REGION_SEARCH)
        }
        presenter.view?.onRegionSelectionFinished(false)
    }

    /**
     * The view is told first, so it can end its selection state even for errors other than
     * RetrofitException, which get no toast.
     */
    private fun onSendError(
        presenter: RegionPresenter,
        throwable: Throwable
    ) {
        presenter.view?.onRegionSelectionFinished(true)
        if (throwable is RetrofitException) {
            val errorMessage= presenter.dataManager.appStateStore.getErrorMessage(throwable)
            presenter.view?.showToastText("There was an error: sendRegionToBackend: $errorMessage")
        }
    }

    /**
     * Inner class so it can read the presenter's view to choose styles. It keeps the Region and
     * group objects it is given and changes their isSelected and isExpanded flags directly.
     */
    inner class RegionGroupAdapter :
        RecyclerView.Adapter<RegionGroupAdapter.RegionGroupViewHolder>() {
        private var regionGroups: List<RegionGroupWithRegions> = emptyList()
        private var selectedRegionCode: String? = null
        /**
         * Adapter position of the group holding the selected region; setupRecyclerView scrolls to
         * it, and chip clicks use it to rebind the previously selected group.
         */
        var selectedPosition = 0
            private set

        /**
         * The counter i is the adapter position of each group. Example: with groups [A, B, C] and
         * the selected short code in C, C is expanded, that region is flagged as selected and
         * selectedPosition becomes 2. The break only leaves the inner loop, so the remaining
         * groups are still scanned.
         */
        fun setRegionGroups(
            regionGroupsWithRegions: List<RegionGroupWithRegions>,
            selectedRegionShortCut: String?
        ) {
            regionGroups = regionGroupsWithRegions
            selectedRegionCode = selectedRegionShortCut
            var i = 0
            for ((regionGroup, regions) in regionGroupsWithRegions) {
                for (region in regions) {
                    if (region.shortCut == selectedRegionCode) {
                        region.isSelected = true
                        regionGroup.isExpanded = true
                        selectedPosition = i
                        break
                    }
                }
                i++
            }
        }

        /**
         * The listener captures this group and its position, so a header click flips that group's
         * isExpanded flag and rebinds that row.
         */
        override fun onBindViewHolder(
            holder: RegionGroupViewHolder,
            position: Int
        ) {
            val regionGroup = regionGroups[position]
            holder.bind(regionGroup, position)
            holder.itemView.setOnClickListener { v: View? ->
                toggleGroupExpanded(
                    regionGroup,
                    this,
                    position,
                    v
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionGroupViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
            val view = inflater.inflate(R.layout.item_region, parent, false)
            return RegionGroupViewHolder(view)
        }

        override fun getItemCount(): Int {
            return regionGroups.size
        }

        /**
         * Looks up the child views once per holder; bind rebuilds the chips on every call because
         * a row can be recycled for a different group.
         */
        inner class RegionGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val headerText = itemView.findViewById<TextView>(R.id.region_header)
            private val chipGroupContainer =
                itemView.findViewById<LinearLayout>(R.id.region_chipgroup)
            private val headerGroup: ConstraintLayout =
                itemView.findViewById(R.id.region_headergroup)
            private val expandButton = itemView.findViewById<ImageView>(R.id.region_expandbutton)
            /**
             * Created once in init; VectorDrawableCompat.create can return null, so both icons are
             * nullable.
             */
            private val expandedIcon: Drawable?
            private val collapsedIcon: Drawable?

            @SuppressLint("CheckResult")
            fun bind(regionGroup: RegionGroupWithRegions, position: Int) {
                val isExpanded = regionGroup.regionGroup.isExpanded
                // With more than one group, each row shows a header with an expand icon, and its
                // chips follow the group's isExpanded flag. That flag is read at bind time and
                // applied to the chip container 50 ms later on the main thread; a later toggle is
                // applied by its own rebind.
                if (regionGroups.size > 1) {
                    headerText.text = regionGroup.regionGroup.name
                    // update visible states for expand icon
                    if (isExpanded) {
                        expandButton.setImageDrawable(expandedIcon)
                    } else expandButton.setImageDrawable(collapsedIcon)

                    // update view dynamically based on the attached view type
                    if (view is RegionsFragment) {
                        // Text and icon tint come from separate resources for RegionsFragment and
                        // OnboardingView; a view of neither type gets no styling change here, so a
                        // recycled row keeps the look it had before.
                        headerText.setTextAppearance(R.style.CustomFont_Region_RegionGroup_Text)
                        expandButton.setColorFilter(
                            ContextCompat.getColor(
                                expandButton.context,
                                R.color.region_regiongroup_text
                            )
                        )
                    } else if (view is OnboardingView) {
                        headerText.setTextAppearance(R.style.CustomFont_Onboarding_RegionGroup_Text)
                        expandButton.setColorFilter(
                            ContextCompat.getColor(
                                expandButton.context,
                                R.color.onboarding_region_regiongroup_text
                            )
                        )
                    }

                    // Apply the expanded state after a short delay
                    Single.just(isExpanded)
                        .delay(50, TimeUnit.MILLISECONDS)
                        .subscribeOn(IoSchedulers.io())
                        .unsubscribeOn(IoSchedulers.io())
                        .observeOn(MainThreadSchedulers.mainThread())
                        .subscribe { visible: Boolean ->
                            updateGroupVisibility(
                                visible
                            )
                        }
                } else {
                    // Single-group case: the header and expand control are hidden and the chips
                    // are always visible.
                    chipGroupContainer.visibility = View.VISIBLE
                    headerGroup.visibility = View.GONE
                }
                // Clears the chips left by a previous bind of this recycled row, then adds one
                // ChipGroup holding one Chip for each region.
                chipGroupContainer.removeAllViews()
                for (region in regionGroup.regions) {
                    val chipGroup = ChipGroup(chipGroupContainer.context)
                    val groupLayoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    chipGroup.layoutParams = groupLayoutParams
                    chipGroup.setPadding(0, 0, 0, 0)
                    val chip = Chip(chipGroupContainer.context)
                    chip.text = region.name
                    chip.contentDescription = region.name
                    // Stroke width and the 32 corner size are raw pixel values, not dp, so they
                    // look thinner on dense screens.
                    chip.chipStrokeWidth = 2f
                    chip.shapeAppearanceModel = ShapeAppearanceModel()
                        .withCornerSize(32f)

                    chip.isClickable = true
                    // Checkable with the check icon hidden, so selection shows only through the
                    // colours and text style set by applyChipStyle.
                    chip.isCheckable = true
                    chip.isCheckedIconVisible = false
                    // Passes the row's bind-time position, which onChipClicked stores as the new
                    // selectedPosition.
                    chip.setOnClickListener { v: View? ->
                        onChipClicked(
                            region,
                            this@RegionGroupAdapter,
                            position,
                            this@RegionPresenter,
                            v
                        )
                    }
                    // Styling follows the shared region.isSelected flag, which markSelectedRegion
                    // sets across all groups before rows are rebound.
                    applyChipStyle(chip, region.isSelected)
                    chipGroup.addView(chip)
                    chipGroupContainer.addView(chipGroup)
                }
            }

            /**
             * Flags are updated first so that both rebinds see them. The row at the old
             * selectedPosition is rebound to clear its chip, and then selectedPosition moves to
             * this row. Example: with the selection in group 0, a chip click in group 2 rebinds
             * rows 2 and 0 and sets selectedPosition to 2. Nothing is sent here; the view is only
             * told which region was picked.
             */
            private fun onChipClicked(
                region: Region,
                regionGroupAdapter: RegionGroupAdapter,
                position: Int,
                presenter: RegionPresenter,
                v: View?
            ) {
                markSelectedRegion(region.shortCut)
                regionGroupAdapter.notifyItemChanged(position)
                regionGroupAdapter.notifyItemChanged(regionGroupAdapter.selectedPosition)
                regionGroupAdapter.selectedPosition = position
                presenter.view?.onRegionSelected(region)
            }

            /**
             * Runs from the delayed subscription in bind; GONE removes the chips from the layout,
             * so a collapsed row shrinks to its header.
             */
            private fun updateGroupVisibility(isExpanded: Boolean) {
                if (isExpanded) {
                    chipGroupContainer.visibility = View.VISIBLE
                } else {
                    chipGroupContainer.visibility = View.GONE
                }
            }

            /**
             * Clears the flag on every region in every group and sets it only where the short code
             * equals selectedCode, so rows for other groups must be rebound to show the cleared
             * state.
             */
            private fun markSelectedRegion(selectedCode: String?) {
                for (regionGroup in regionGroups) {
                    for (region in regionGroup.regions) {
                        val isCurrentRegion = region.shortCut == selectedCode
                        region.isSelected = false
                        if (isCurrentRegion) {
                            region.isSelected = true
                        }
                    }
                }
            }

            /**
             * isSelected sets both the chip's own selected state and which colour set is used. As
             * in bind, a view of neither known type gets no colour change.
             */
            private fun applyChipStyle(chip: Chip, isSelected: Boolean) {
                if (isSelected) {
                    chip.isSelected = true
                    if (view is RegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.region_chip_stroke_selected)
                        chip.setChipBackgroundColorResource(R.color.region_chip_bg_selected)
                        chip.setTextAppearanceResource(R.style.RegionChipTextStyle_Selected)
                    } else if (view is OnboardingView) {
                        chip.setChipStrokeColorResource(R.color.onboarding_region_chip_stroke_selected)
                        chip.setChipBackgroundColorResource(R.color.onboarding_region_chip_bg_selected)
                        chip.setTextAppearanceResource(R.style.OnboardingRegionChipTextStyle_Selected)
                    }
                } else {
                    chip.isSelected = false
                    if (view is RegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.region_chip_stroke_unselected)
                        chip.setChipBackgroundColorResource(R.color.region_chip_bg_unselected)
                        chip.setTextAppearanceResource(R.style.RegionChipTextStyle_Unselected)
                    } else if (view is OnboardingView) {
                        chip.setChipStrokeColorResource(R.color.onboarding_region_chip_stroke_unselected)
                        chip.setChipBackgroundColorResource(R.color.onboarding_region_chip_bg_unselected)
                        chip.setTextAppearanceResource(R.style.OnboardingRegionChipTextStyle_Unselected)
                    }
                }
            }

            /**
             * The icons are created once per holder rather than on every bind; a null result
             * leaves the expand button without an image when it is set.
             */
            init {
                val resources = itemView.context.resources
                expandedIcon = VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_expand_less_black_24dp,
                    null
                )
                collapsedIcon = VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_expand_more_black_24dp,
                    null
                )
            }
        }

        /**
         * Flips the shared flag and rebinds only this row; bind then applies the new expanded
         * state after its short delay.
         */
        private fun toggleGroupExpanded(
            regionGroup: RegionGroupWithRegions,
            regionGroupAdapter: RegionGroupAdapter,
            position: Int,
            v: View?
        ) {
            val expanded = regionGroup.regionGroup.isExpanded
            regionGroup.regionGroup.isExpanded = !expanded
            regionGroupAdapter.notifyItemChanged(position)
        }
    }
}
