/*
 * Onboarding page where the user enters a voucher code to redeem, acting as the view for an
 * injected presenter. Once the view exists, it attaches to the presenter and asks for vouchers,
 * and the presenter answers through showVouchers, showError and onRedeemSuccess. Submitting a
 * non-blank code shows the loading state and hands the code to the presenter. Connectivity
 * callbacks swap the input and list for an offline panel and back.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.talvazo.TalvaZoPresenter
import app.talvazo.TalvaZoView
import app.talvazo.VoucherAdapter
import app.bus2.RxStringMessageBus
import app.config.LoginHelper
import app.data.DataManager
import app.databinding.OnboardingTalvazoBinding
import logging.Logger2
import app.util.DateFormatter
import app.util.StringUtils
import app.util.ViewHelper
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingFragment
import at.apa.pdfwlclient.vrm_zentralhessen.R
import javax.inject.Inject

class OnboardingTalvaZoFragment : OnboardingFragment(), TalvaZoView {

    private var _binding: OnboardingTalvazoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var talvaZoFragmentPresenter: TalvaZoPresenter

    @Inject
    lateinit var uiHelper: LoginHelper

    @Inject
    lateinit var bindingHelper: DataManager

    @Inject
    lateinit var eventTracker: DateFormatter

    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var talvaZoAdapter: VoucherAdapter

    @Inject
    lateinit var rxStringMessageBus: RxStringMessageBus

    /**
     * Empty until showVouchers stores a list; onInternetConnected2 reloads only while it is empty.
     */
    private var vouchers: List<Voucher> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated uses the presenter and adapter.
        uiComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OnboardingTalvazoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        talvaZoFragmentPresenter.detachView()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        talvaZoFragmentPresenter.attachView(this)

        // INVISIBLE keeps the input's layout space; only setLoadingState(false) or
        // onInternetConnected2 make it visible again.
        binding.talvazoInput.visibility = View.INVISIBLE

        talvaZoFragmentPresenter.loadVouchers()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_onboarding_talvazo
    }

    /**
     * Loading removes the input entirely (GONE) and shows the loader. Ending it shows the input
     * again, which is how showError re-enables entry after a failed redeem.
     */
    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            showLoading()
            binding.talvazoInput.visibility = View.GONE
        } else {
            hideLoading()
            binding.talvazoInput.visibility = View.VISIBLE
        }
    }

    private fun setupRecyclerView() {
        binding.talvazoRecyclerview.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        binding.talvazoRecyclerview.layoutManager = layoutManager
        // The adapter gets the current vouchers list; this runs only from showVouchers with a
        // non-empty list.
        talvaZoAdapter.setVouchers(vouchers)
        talvaZoAdapter.setItemLayoutRes(R.layout.item_onboarding_talvazo)
        binding.talvazoRecyclerview.adapter = talvaZoAdapter
    }

    override fun onRedeemSuccess(successMessage: String) {
        // The message is the bus prefix, then '#', then the success text, so a text Done is posted
        // as PREFIX#Done.
        val msg: String = RxStringMessageBus.PREFIX.plus("#").plus(successMessage)
        rxStringMessageBus.post(msg)
        // When the fragment has no activity, finishing onboarding is skipped.
        val onboardingActivity = activity as OnboardingActivity?
        onboardingActivity?.finishOnboarding()
    }

    override fun onInternetConnected2() {
        super.onInternetConnected2()
        Logger2.instance.info("onInternetConnected " + "OnboardingTalvaZoFragment")
        binding.noConnectionLayout.container.visibility = View.GONE
        binding.talvazoInput.visibility = View.VISIBLE
        binding.talvazoRecyclerview.visibility = View.VISIBLE
        // Reloads only when no vouchers are held, so a reconnect does not refetch a list already
        // shown.
        if (vouchers.isEmpty()) {
            talvaZoFragmentPresenter.loadVouchers()
        }
    }

    override fun showVouchers(aboCodes: List<Voucher>) {
        this.vouchers = aboCodes
        // An empty list is stored but leaves the RecyclerView untouched.
        if (!vouchers.isEmpty()) {
            setupRecyclerView()
        }
    }

    override fun showError(errorMessage: String) {
        setLoadingState(false)
        showMessageText(errorMessage)
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        Logger2.instance.info("onNoInternetConnection " + "OnboardingTalvaZoFragment")
        // Fills the no-connection container with this page's offline content before showing it.
        viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_ONBOARDING_TALVAZO", binding.noConnectionLayout.container)
        binding.noConnectionLayout.container.visibility = View.VISIBLE
        binding.talvazoInput.visibility = View.INVISIBLE
        binding.talvazoRecyclerview.visibility = View.INVISIBLE
    }

    override fun onPageHidden() {
        Logger2.instance.debug("Exit %s", "OnboardingTalvaZoFragment")
    }

    fun onSubmitClicked() {
        val talvazo: String = binding.talvazo.text.toString()
        // Blank input shows a toast and never reaches the presenter.
        if (StringUtils.isBlank(talvazo)) {
            showToastRes(R.string.onboarding_talvazo_invalidinput)
        } else {
            setLoadingState(true)
            talvaZoFragmentPresenter.consumeVoucher(talvazo)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): OnboardingTalvaZoFragment {
            return OnboardingTalvaZoFragment()
        }
    }

}
