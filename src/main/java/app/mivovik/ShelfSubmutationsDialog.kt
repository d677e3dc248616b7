/*
 * Shows, in a full-screen dialog anchored to the top, the sub-issues of one shelf issue in a
 * horizontal list. showDialog stores the issue and the parent's tag, and onCreate restores both
 * from saved state, finds the parent by tag and injects itself through that parent's component.
 * onResume asks the presenter to load the sub-issues, and the presenter calls back into
 * showSubMutations, which fills the adapter and reveals the hidden root. Tapping an item loads
 * that issue and, when a subscription error comes back, opens the auth view through the result
 * launcher. If injection never happens, isInjected lets later callbacks skip their work.
 */
package app.mivovik

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zenvano.ZenvaNoFragment
import app.bus2.RxIssueResponseBus
import app.base.BaseFragment
import app.config.AppConfig
import app.data.AuthViewLauncher
import app.databinding.SubmutationsDialogBinding
import app.issue.IssueLoader
import app.issue.IssueOpenMetaData
import app.issue.IssueOpener
import logging.Logger2
import app.main.MainBaseFragment
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.DateFormatter
import app.util.DeviceHelper
import app.util.ToastUtils
import app.util.UrlActionHandler
import app.util.ViewHelper
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.`IssueResponse$$Parcelable`
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import javax.inject.Inject
import org.parceler.Parcels

class ShelfSubmutationsDialog : AppCompatDialogFragment(), ShelfSubmutationsView, ShelfSubmutationsHost {
	
	//<editor-fold desc="injections">
	@Inject lateinit var mShelfSubmutationsPresenter: ShelfSubmutationsPresenter
	@Inject lateinit var mAssetsHelper: AppConfig
	@Inject lateinit var mShelfSubmutationAdapter: MultishelfIssueAdapter
	@Inject lateinit var mStatisticManager: StatisticsTracker
	@Inject lateinit var mViewUtil: ViewHelper
	@Inject lateinit var mDateUtil: DateFormatter
	@Inject lateinit var helper: DeviceHelper
	@Inject lateinit var mRxIssueResponseBus: RxIssueResponseBus
	@Inject lateinit var fragmentHelper: UrlActionHandler
	@Inject lateinit var authViewManager: AuthViewLauncher
	@Inject lateinit var issueOpenManager: IssueLoader
	@Inject lateinit var dateUtil: DateFormatter
	@Inject lateinit var issueOpenActivityHandler: IssueOpener
	//</editor-fold>
	
	private lateinit var binding: SubmutationsDialogBinding
	/**
	 * Built only in onCreateDialog, and only after injection succeeded.
	 */
	private lateinit var submuationsDialog: Dialog
	/**
	 * Null when no fragment carries the stored tag, and a null parent makes onCreate dismiss the
	 * dialog.
	 */
	private var parentFragment: Fragment? = null
	private var issue: IssueResponse? = null
	private var parentFragmentTag: String? = null
	/**
	 * Set by showDialog and cleared in onDestroyView, so a second showDialog on a showing instance
	 * only logs a warning.
	 */
	private var dialogShown = false
	
	/**
	 * Forwards the result of the activity started through the launcher, such as the auth view, to
	 * the issue opener.
	 */
	private fun onActivityResultReceived(result: ActivityResult) {
		Logger2.info("onActivityResult in ${ZenvaNoFragment.TAG} (${result.resultCode},${result.data}")
		issueOpenActivityHandler.handleOnActivityResultForIssueOpening2(result)
	}
	
	/**
	 * Registered in onCreate; while it is null, onIssueClick only records the statistics event.
	 */
	private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
	
	/**
	 * Only a MainBaseFragment parent can open the issue; with any other parent the button does
	 * nothing and the dialog stays open.
	 */
	private fun onSubmitClicked(view: View) {
		val fragment: Fragment? = parentFragment
		if (fragment is MainBaseFragment) {
			val mainBaseFragment = fragment
			mainBaseFragment.openIssueDirect(issue)
			dismissAllowingStateLoss()
		}
	}
	
	private fun initParentFragment() {
		parentFragmentManager.beginTransaction()
		parentFragment = parentFragmentManager.findFragmentByTag(parentFragmentTag)
	}
	
	/**
	 * Stays false when onCreate returned before inject, which each later lifecycle override
	 * checks.
	 */
	private fun isInjected(): Boolean = this::mShelfSubmutationsPresenter.isInitialized
	
	/**
	 * Issue and tag are overwritten before the guard, so even a refused call replaces them.
	 */
	fun showDialog(fragmentManager: FragmentManager, issueModel: IssueResponse, parentFragmentTag: String) {
		this.parentFragmentTag = parentFragmentTag
		issue = issueModel
		if (!dialogShown) {
			dialogShown = true
			show(fragmentManager, "ShelfSubmutationsDialog_FLAG")
		} else {
			Logger2.warn("initDialogFragment: already added, do not open second dialog...")
		}
	}
	
	/**
	 * The statistics event is tracked before loading, whether or not a launcher exists.
	 */
	override fun onIssueClick(issueModel: IssueResponse) {
		mStatisticManager.trackEventWithIssue(StatisticEvent2.IssueSelectedByUser, issueModel)
		activityResultLauncher?.let { launcher ->
			val action = IssueOpenMetaData()
			issueOpenManager.loadIssue(issueModel.issueId, action, issueOpenActivityHandler) { issueResponse, aboErrorWrapper, fallbackReloginRequired ->
					aboErrorWrapper ?: return@loadIssue
					Logger2.warn("handleInvalidAboException in ShelfSubmutationsDialog with issueId=%s", issueResponse.issueId)
					val issueId = issueResponse.issueId
					val mutationName = issueResponse.mutation.name
					val mutationShortcut = issueResponse.mutation.shortcut
					val mutationDate = dateUtil.getDateISO8601(issueResponse.issueDate)
					val firstPageThumbUrl = issueResponse.firstPageThumbUrl
					// When a fallback relogin is required, the wrapper's message is replaced with
					// the automatic-logout text.
					val wrapper = if (fallbackReloginRequired) {aboErrorWrapper.copy(aboErrorMessage = requireActivity().getString(R.string.message_automatic_oauth2_logout))} else {aboErrorWrapper}
					authViewManager.openAuthViewForIssue2(this, launcher, "ShelfSubmutationsDialog", issueId, mutationName, mutationShortcut, null, mutationDate, firstPageThumbUrl, wrapper)
			}
		}
	}
	
	override fun showSubMutations(subMutations: List<IssueResponse>) {
		// Takes the name from the first sub-mutation, so an empty list throws
		// IndexOutOfBoundsException here.
		binding.submutationsTitle.text = subMutations[0].issueName + ", " + mDateUtil.formatDate(issue?.issueDate) + " " + getString(R.string.shelf_submutations_title)
		
		val mLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
		binding.submutationsRecyclerView.setLayoutManager(mLayoutManager)
		binding.submutationsRecyclerView.setHasFixedSize(true)
		binding.submutationsRecyclerView.setAdapter(mShelfSubmutationAdapter)
		
		// First item gets a double left margin, last a double right one, others single; bottom is
		// always one space. If dpToPx(8f) returns 16, the first item is offset left 32, right 16,
		// bottom 16. With a single item the pos == 0 branch wins.
		val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
				Logger2.debug("ItemDecoration.getItemOffsets()")
				val totalCount: Int = state.itemCount
				val pos = parent.getChildAdapterPosition(view)
				val space = mViewUtil.dpToPx(8f)
				if (pos == 0) {
					outRect.set(space * 2, 0, space, space)
				} else if (pos == totalCount - 1) {
					outRect.set(space, 0, space * 2, space)
				} else {
					outRect.set(space, 0, space, space)
				}
			}
		}
		// This method can run on every resume, so the decoration is added only once to avoid
		// stacking offsets.
		if (binding.submutationsRecyclerView.itemDecorationCount == 0) {
			binding.submutationsRecyclerView.addItemDecoration(itemDecoration)
		}
		// Cleared first so repeated loads replace the list instead of appending to it.
		mShelfSubmutationAdapter.clear()
		mShelfSubmutationAdapter.submitIssues(this, subMutations)
		binding.submutationsRecyclerView.scrollToPosition(0)
		if (!mAssetsHelper.isShelfSubmutationsShowLoadAll()) {
			binding.downloadAllButton.setVisibility(View.GONE)
		} else {
			binding.downloadAllButton.setVisibility(View.VISIBLE)
		}
		// The root was hidden in onCreateView and appears only once data is bound.
		binding.root.setVisibility(View.VISIBLE)
	}
	
	/**
	 * Posts the issue on the bus before opening the debug info screen for it.
	 */
	override fun onIssueDownload(issue: IssueResponse) {
		mRxIssueResponseBus.post(issue)
		DebugInfoScreenActivity.start(context, issue.issueId, issue.isReadable, false)
	}
	
	override fun onActivityCreated(bundle: Bundle?) {
		super.onActivityCreated(bundle)
		// The dialog exists by this callback, so its window can take the slide animation.
		dialog?.window?.attributes?.windowAnimations = R.style.SubmutationsDialog_slide_animation
	}
	
	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		Logger2.info("onCreate")
		
		activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
			onActivityResultReceived(result)
		}
		// Reads the keys written in onSaveInstanceState; from API 33 the typed getParcelable
		// overload is used.
		if (bundle != null) {
			issue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				Parcels.unwrap<IssueResponse>(bundle.getParcelable("shelfissue", `IssueResponse$$Parcelable`::class.java))
			} else {
				Parcels.unwrap<IssueResponse>(bundle.getParcelable("shelfissue"))
			}
			parentFragmentTag = bundle.getString("parentFragmentTag")
		}
		
		initParentFragment()
		
		// the parent's component injects this dialog; without it the dialog cannot work
		if ((parentFragment as BaseFragment?)?.fragmentComponent() == null) {
			Logger2.warn("ShelfSubmutationsDialog fragmentComponent() returns null, dismiss dialog")
			// Returning before inject leaves isInjected false, which makes the remaining callbacks
			// inert.
			dismiss()
			return
		}
		
		(parentFragment as BaseFragment?)?.fragmentComponent()?.inject(this)
		// Detached again in onDestroyView, so presenter results reach only a live view.
		mShelfSubmutationsPresenter.attachView(this)
	}
	
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		Logger2.info("onCreateDialog")
		// Without injection a default dialog is returned because mViewUtil is unavailable.
		if (!isInjected()) return super.onCreateDialog(savedInstanceState)
		submuationsDialog = Dialog(requireActivity(), R.style.AppCompatSubmutationsDialogStyle)
		submuationsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		// Pins the window to the top; the transparent background is inset from the top by the
		// action bar height.
		submuationsDialog.window?.attributes?.gravity = Gravity.TOP
		submuationsDialog.window?.setBackgroundDrawable(
			InsetDrawable(
				ColorDrawable(ContextCompat.getColor(requireActivity(), android.R.color.transparent)),
				0,
				mViewUtil.getActionBarHeight(),
				0,
				0
			)
		)
		return submuationsDialog
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
		super.onCreateView(inflater, container, bundle)
		// An empty placeholder view keeps the non-null return when nothing was injected.
		if (!isInjected()) return View(inflater.context)
		binding = SubmutationsDialogBinding.inflate(inflater, container, false)
		// unregistered again in onDestroyView
		mShelfSubmutationAdapter.register()
		
		// Hidden until showSubMutations binds data.
		binding.root.setVisibility(View.GONE)
		
		binding.closeButton.setOnClickListener { view: View -> onCloseClicked(view) }
		binding.dismissableView.setOnClickListener { v: View -> onBackgroundClicked(v) }
		binding.downloadAllButton.setOnClickListener { view: View -> onSubmitClicked(view) }
		
		return binding.root
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		// Reset before the injection check so showDialog works again even after a failed
		// injection.
		dialogShown = false
		if (!isInjected()) return
		mShelfSubmutationAdapter.unregister()
		mShelfSubmutationsPresenter.detachView()
		mShelfSubmutationAdapter.unregister()
	}
	
	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		Logger2.info("onDismiss")
	}
	
	override fun onResume() {
		super.onResume()
		// Reloads on every resume, so returning to the dialog refreshes readable flags.
		if (isInjected()) issue?.let { mShelfSubmutationsPresenter.loadSubIssues(it) }
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Keys must match the ones read back in onCreate.
		outState.putParcelable("shelfissue", Parcels.wrap(issue))
		outState.putString("parentFragmentTag", parentFragmentTag)
	}
	
	override fun onStart() {
		super.onStart()
		// Runs after super.onStart, when the window exists, to stretch it over the whole screen.
		dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
	}
	
	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		Logger2.info("onViewCreated")
		if (isInjected()) mStatisticManager.trackEventWithIssue(StatisticEvent2.OpenSubissue, issue)
	}
	
	private fun onCloseClicked(view: View) {
		dismiss()
	}
	
	private fun onBackgroundClicked(view: View) {
		dismiss()
	}
	
	override fun showMessageRes(messageId: Int) {
		ToastUtils.show(requireActivity(), messageId)
	}

	// The rest of the view contract; the dialog has no progress view of its own.
	override fun showLoading() {}

	override fun hideLoading() {}

	override fun showToastText(msg: String?) = ToastUtils.showToastText(requireActivity(), msg)

	override fun showMessageText(msg: String?) = ToastUtils.showMessageText(requireActivity(), msg)

	override fun showToastRes(msgId: Int) = ToastUtils.showToastRes(requireActivity(), msgId)

	override fun showAlert(msg: String?) = ToastUtils.showAlert(requireActivity(), msg)

	/**
	 * requireActivity throws if the dialog is no longer attached.
	 */
	override fun getContext2(): Context = requireActivity()
	
	companion object {
	}
}
