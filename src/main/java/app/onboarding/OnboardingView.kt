/*
 * Receives RegionPresenter's RegionsView callbacks. The presenter is attached in onCreate and
 * detached in onDestroy, so it outlives the view, whose binding exists only between onViewCreated
 * and onDestroyView. Callbacks that arrive without a view still update selectedRegion. The list
 * stays invisible until showRegions has set it up, and onPageHidden compares the chosen region
 * with sentRegion to avoid sending the same region twice.
 */
package app.onboarding

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.databinding.OnboardingRegionBinding
import app.region.RegionPresenter
import app.region.RegionsView
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.onboarding.OnboardingFragment
import at.apa.pdfwlclient.vrm_zentralhessen.R
import timber.log.Timber
import javax.inject.Inject

/**
 * Onboarding page for choosing the region: the region groups load when the page is shown, and the
 * chosen region is sent when the page is left.
 */
class OnboardingView : OnboardingFragment(), RegionsView {

    @Inject
    lateinit var regionPresenter: RegionPresenter

    /**
     * Null outside the view's lifetime; every use goes through a null-safe call.
     */
    private var binding: OnboardingRegionBinding? = null
    private var selectedRegion: Region? = null
    /**
     * The last region passed to selectRegion. Leaving the page twice without a new choice sends it
     * only once, judged by Region's equals.
     */
    private var sentRegion: Region? = null

    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_region

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        regionPresenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = OnboardingRegionBinding.bind(view).apply {
            onboardingHeader.setText(R.string.onboarding_region_header)
            onboardingText.setText(R.string.onboarding_region_text)
            // Invisible rather than gone, so the list keeps its space and the layout does not
            // shift when it appears.
            onboardingRegionRecyclerView.isInvisible = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        regionPresenter.detachView()
    }

    /** Called by the onboarding when the pager shows this page. */
    fun onPageShown() {
        // Regions load again each time the page is shown.
        regionPresenter.loadRegions()
    }

    /** The region shown as chosen (the stored or default one, or a tapped one) is sent once the page is left. */
    override fun onPageHidden() {
        // Nothing is sent when no region has arrived yet, for example when the page is left before
        // the load finished.
        val region = selectedRegion ?: return
        if (region != sentRegion) {
            sentRegion = region
            regionPresenter.selectRegion(region)
        }
    }

    override fun onInternetConnected2() {
        super.onInternetConnected2()
        binding?.noConnectionLayout?.root?.isVisible = false
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        binding?.noConnectionLayout?.root?.isVisible = true
    }

    override fun showRegions(allRegionGroupsWithRegions: MutableList<RegionGroupWithRegions>, currentSelectedRegion: Region) {
        // Stored before the binding check, so a result arriving without a view still becomes the
        // region sent when the page is left.
        selectedRegion = currentSelectedRegion
        val recyclerView = binding?.onboardingRegionRecyclerView ?: return
        regionPresenter.setupRecyclerView(recyclerView, allRegionGroupsWithRegions, currentSelectedRegion.shortCut)
        recyclerView.isVisible = true
    }

    override fun onRegionSelectionFinished(sendRegionChangedEvent: Boolean) {
        // Only logs; the onboarding does not react to the end of the selection.
        Timber.d("Onboarding region sent, again possible: %s", sendRegionChangedEvent)
    }

    override fun hideRegionList() {
        binding?.onboardingRegionRecyclerView?.isInvisible = true
    }

    override fun onRegionSelected(region: Region) {
        // A tapped region replaces the current one and is sent on the next onPageHidden.
        selectedRegion = region
    }

    companion object {
        @JvmStatic
        fun newInstance(): OnboardingView = OnboardingView()
    }
}
