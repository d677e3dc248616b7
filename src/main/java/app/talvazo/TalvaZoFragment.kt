/*
 * Shows a screen where the user types a code to redeem and sees a list of vouchers. Injected
 * collaborators arrive in onCreate, where the fragment also attaches itself to TalvaZoPresenter.
 * The presenter then calls back through TalvaZoView with the voucher list, a success message or an
 * error. Connectivity callbacks switch between the input views and a no-connection panel, and
 * reload vouchers when none are held.
 */
package app.talvazo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.bus2.RxStringMessageBus
import app.databinding.TalvazoFragmentBinding
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.DateFormatter
import app.util.StringUtils
import app.util.ViewHelper
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.vrm_zentralhessen.R
import javax.inject.Inject

class TalvaZoFragment : BaseFragment(), TalvaZoView {

    @Inject
    lateinit var mTalvaZoFragmentPresenter: TalvaZoPresenter
    @Inject
    lateinit var viewUtil: ViewHelper
    @Inject
    lateinit var statisticManager: StatisticsTracker
    @Inject
    lateinit var dateFormatter: DateFormatter
    @Inject
    lateinit var talvaZoAdapter: VoucherAdapter
    @Inject
    lateinit var rxStringMessageBus: RxStringMessageBus

    /**
     * Set only between onCreateView and onDestroyView, so the fragment holds no views after they
     * are destroyed.
     */
    private var _binding: TalvazoFragmentBinding? = null

    /**
     * The last list from the presenter, kept across view recreation.
     */
    private var vouchers: List<Voucher> = emptyList()

    /**
     * Throws if read outside the view's lifetime, so callbacks that may arrive late use _binding
     * instead.
     */
    private val binding get() = _binding!!

    override fun getLayoutResId(): Int =
        R.layout.fragment_talvazo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter field is read below, or the lateinit access throws.
        component.inject(this)
        setHasOptionsMenu(false)
        mTalvaZoFragmentPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TalvazoFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached in onDestroy rather than onDestroyView, so presenter callbacks can arrive while
        // the view is gone; showVouchers and setLoading check _binding for that.
        mTalvaZoFragmentPresenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        statisticManager.trackEventWithActivity(StatisticEvent2.OpenTalvaZoScreen, activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The input stays hidden until setLoading(false) or a connected callback shows it.
        binding.talvazoInputLayout.setVisibility(View.INVISIBLE)
        mTalvaZoFragmentPresenter.loadVouchers()
        binding.talvazoNext.setOnClickListener { v -> submitTalvaZo() }
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            showLoading()
            _binding?.talvazoInputLayout?.setVisibility(View.GONE)
        } else {
            hideLoading()
            _binding?.talvazoInputLayout?.setVisibility(View.VISIBLE)
        }
    }

    private fun setupRecycler() {
        binding.talvazoRecyclerView.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity)
        binding.talvazoRecyclerView.setLayoutManager(manager)
        // The adapter does not notify on setVouchers, so the list and item layout are set before
        // it is attached.
        talvaZoAdapter.setVouchers(vouchers)
        talvaZoAdapter.setItemLayoutRes(R.layout.item_talvazo)
        binding.talvazoRecyclerView.setAdapter(talvaZoAdapter)
    }

    private fun submitTalvaZo() {
        val talvaZo = binding.talvazo.text.toString()
        // An empty field shows a toast and sends nothing; otherwise loading lasts until showError
        // or the activity finishes.
        if (StringUtils.isEmpty(talvaZo)) {
            showToastRes(R.string.onboarding_talvazo_invalidinput)
        } else {
            setLoading(true)
            mTalvaZoFragmentPresenter.consumeVoucher(talvaZo)
        }
    }

    override fun onRedeemSuccess(successMessage: String) {
        // Example: a message "Done" is posted as RxStringMessageBus.PREFIX followed by "#Done".
        rxStringMessageBus.post(RxStringMessageBus.PREFIX + "#" + successMessage)
        requireActivity().finish()
    }

    override fun onInternetConnected2() {
        super.onInternetConnected2()
        binding.noConnectionLayout.container.setVisibility(View.GONE)
        binding.talvazoInputLayout.setVisibility(View.VISIBLE)
        binding.talvazoNext.setVisibility(View.VISIBLE)
        binding.talvazoRecyclerView.setVisibility(View.VISIBLE)
        // A list that loaded empty also counts as none held, so it is fetched again.
        if (vouchers.isEmpty()) {
            mTalvaZoFragmentPresenter.loadVouchers()
        }
    }

    override fun showVouchers(aboCodes: List<Voucher>) {
        vouchers = aboCodes
        // The list is stored even when empty or when the view is gone; the recycler is built only
        // for a non-empty list with a live binding.
        if (!aboCodes.isEmpty() && _binding != null) {
            setupRecycler()
        }
    }

    override fun showError(errorMessage: String) {
        setLoading(false)
        showToastText(errorMessage)
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        // onInternetConnected2 reverses each visibility change made here.
        viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_TALVAZO", binding.noConnectionLayout.container)
        binding.noConnectionLayout.container.setVisibility(View.VISIBLE)
        binding.talvazoInputLayout.setVisibility(View.INVISIBLE)
        binding.talvazoNext.setVisibility(View.INVISIBLE)
        binding.talvazoRecyclerView.setVisibility(View.INVISIBLE)
    }

    companion object {

        fun create(): TalvaZoFragment {
            return TalvaZoFragment()
        }
    }
}
