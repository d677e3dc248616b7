/*
 * Shows the region groups in a list, lets the user pick a region and confirms the pick through the
 * injected presenter, which calls back through RegionsView. The list stays hidden until
 * showRegions fills it. Connectivity callbacks swap between the offline layout and the list with
 * its button. When the presenter reports the selection finished with false, the fragment logs a
 * RegionChange event and closes the activity.
 */
package app.region

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.base.BaseFragment
import app.databinding.FragmentRegionsBinding
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker as StatisticManager
import app.util.AnalyticsParams
import app.util.ViewHelper as ViewUtil
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.vrm_zentralhessen.R
import javax.inject.Inject
import logging.Logger2

class RegionsFragment : BaseFragment(), RegionsView {

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding() only works between those two
     * calls.
     */
    private var binding: FragmentRegionsBinding? = null

    @Inject
    lateinit var regionsFragmentPresenter: RegionPresenter

    @Inject
    lateinit var viewUtil: ViewUtil

    @Inject
    lateinit var statisticManager: StatisticManager

    /**
     * Starts as the current region from showRegions and is replaced by onRegionSelected; confirm
     * and the RegionChange event read it.
     */
    private var selectedRegion: Region? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_regions
    }

    /**
     * With no region chosen, nothing reaches the presenter, yet the list and button are still
     * hidden.
     */
    private fun onConfirmClick(view: View) {
        selectedRegion?.let {
            regionsFragmentPresenter.selectRegion(it)
        }
        getBinding().regionRecyclerview.isInvisible = true
        getBinding().nextButton.isInvisible = true
    }

    /**
     * Shows the list and button again after the offline state hid them.
     */
    override fun onInternetConnected2() {
        super.onInternetConnected2()
        getBinding().noConnectionLayout.root.isVisible = false
        getBinding().regionRecyclerview.isVisible = true
        getBinding().nextButton.isVisible = true
    }

    override fun showRegions(
        allRegionGroupsWithRegions: MutableList<RegionGroupWithRegions>,
        currentSelectedRegion: Region
    ) {
        selectedRegion = currentSelectedRegion

        // The current shortcut goes along so the presenter can mark that region in the list.
        regionsFragmentPresenter.setupRecyclerView(
            regionRecyclerView = getBinding().regionRecyclerview,
            regionGroups = allRegionGroupsWithRegions,
            selectedRegionShortCut = currentSelectedRegion.shortCut
        )
        getBinding().nextButton.apply {
            setOnClickListener(::onConfirmClick)
            requestFocus()
        }

        // When offline, the list stays hidden from onViewCreated, so the offline layout is not
        // covered.
        if (isNetworkAvailable()) {
            getBinding().regionRecyclerview.isVisible = true
        }
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        viewUtil.setNoConnectionContent(
            "NOCONTENT_TYPE_OFFLINE_REGION",
            getBinding().noConnectionLayout.root
        )
        getBinding().noConnectionLayout.root.isVisible = true
        // isInvisible keeps the views' layout space, so the screen does not shift when they
        // return.
        getBinding().regionRecyclerview.isInvisible = true
        getBinding().nextButton.isInvisible = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        setHasOptionsMenu(false)
        // Attached here and detached in onDestroy, so the presenter stays bound while the view is
        // recreated.
        regionsFragmentPresenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRegionsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        regionsFragmentPresenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        statisticManager.trackEventWithActivity(StatisticEvent2.OpenRegionSelect, requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until showRegions fills it, so an empty list is not shown while regions load.
        getBinding().regionRecyclerview.isInvisible = true
        regionsFragmentPresenter.loadRegions()
    }

    /**
     * True shows the list and button again; false logs the chosen shortcut, or "" when none is
     * set, and then finishes the activity.
     */
    override fun onRegionSelectionFinished(sendRegionChangedEvent: Boolean) {
        hideLoading()

        if (sendRegionChangedEvent) {
            getBinding().regionRecyclerview.isVisible = true
            getBinding().nextButton.isVisible = true
        } else {
            statisticManager.sendEventWithParams(
                StatisticEvent2.RegionChange,
                AnalyticsParams.of(
                    AnalyticsParam.regionShortcut,
                    selectedRegion?.shortCut ?: ""
                )
            )
            requireActivity().finish()
        }
    }

    override fun hideRegionList() {
        getBinding().regionRecyclerview.isInvisible = true
    }

    override fun onRegionSelected(region: Region) {
        selectedRegion = region
        Logger2.log("# new selected region: %s", region)
    }

    /**
     * The !! throws if this is called before onCreateView or after onDestroyView.
     */
    private fun getBinding() = binding!!

    companion object {

        fun create(): RegionsFragment {
            return RegionsFragment()
        }
    }
}
