/*
 * Bottom sheet that takes one issue from the issue bus and shows it as a single horizontal cell
 * with a title and a formatted date. It starts opening that issue from the positive button or, as
 * the IssueListener passed to the adapter, from the cell. newInstance stores caller, title, page
 * id, news item id and page position as arguments, which are read back when the issue is shown and
 * opened. showSheet adds the sheet only when none is found under FRAGMENT_TAG. The bus
 * subscription fills the view through showIssue, which registers the adapter; onDestroyView
 * unregisters it and drops the binding. When the load callback passes an aboErrorWrapper, an auth
 * view is launched through the launcher registered in onCreate, and its result goes back to
 * issueOpener.
 */
package app.zenvano

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBottomSheetFragment
import app.bus2.RxIssueResponseBus
import app.data.AuthViewLauncher
import app.databinding.ZenvaNoBinding
import app.issue.IssueLoader
import app.issue.IssueOpenMetaData
import app.issue.IssueOpener
import app.main.IssueListener
import app.util.DateFormatter
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.vrm_zentralhessen.R
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * Bottom sheet for an issue that is not on the device yet: shows the issue chosen on the issue bus
 * (from bookmarks, search, widgets or a deep link) and downloads and opens it at the given article
 * or page.
 */
class ZenvaNoFragment : BaseBottomSheetFragment(), IssueListener {

    /** Where the sheet was opened from. */
    enum class Caller { BOOKMARK, SEARCH, OTHER }

    @Inject lateinit var rxIssueResponseBus: RxIssueResponseBus
    @Inject lateinit var adapter: ZenvaNoAdapter
    @Inject lateinit var issueOpenManager: IssueLoader
    @Inject lateinit var issueOpener: IssueOpener
    @Inject lateinit var authViewManager: AuthViewLauncher
    @Inject lateinit var dateUtil: DateFormatter

    private var binding: ZenvaNoBinding? = null
    private var issue: IssueResponse? = null
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutResId(): Int = R.layout.zenva_no

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        // Registered in onCreate because the Activity Result API needs registration before the
        // fragment is started; the launcher is later handed to the auth view.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            Timber.i("onActivityResult in %s (%s,%s)", TAG, result.resultCode, result.data)
            issueOpener.handleOnActivityResultForIssueOpening2(result)
        }
    }

    override fun onDialogViewCreated(dialog: Dialog, view: View) {
        val binding = ZenvaNoBinding.bind(view).also { binding = it }
        binding.recyclerview.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerview.adapter = adapter
        binding.closeButton.setOnClickListener { dismiss() }
        // Does nothing until showIssue has set issue.
        binding.positiveButton.setOnClickListener { issue?.let { onIssueClick(it) } }
        // The bus keeps the last issue, which the caller posted before showing this sheet.
        subscriptions.add(rxIssueResponseBus.events
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showIssue(it) }, { Timber.e(it, "ZenvaNo -> no issue") }))
    }

    private fun showIssue(issue: IssueResponse) {
        this.issue = issue
        val binding = binding ?: return
        binding.zenvaNoTitle.text = arguments?.getString(BUNDLE_TITLE) ?: issue.issueName
        binding.zenvaNoText.text = dateUtil.formatDate(issue.issueDate)
        // This register() pairs with unregister() in onDestroyView; take(1) on the bus keeps it to
        // one register per created view.
        adapter.register()
        // A one-element list, so the sheet shows exactly one issue cell.
        adapter.bindIssues(this, mutableListOf(issue))
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        adapter.unregister()
        binding = null
        super.onDestroyView()
    }

    fun showSheet(fragmentManager: FragmentManager) {
        // A sheet already found under FRAGMENT_TAG blocks a second one, and the call then only
        // logs a warning.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            show(fragmentManager, FRAGMENT_TAG)
        } else {
            Timber.w("ZenvaNo -> already added, do not open a second bottom sheet")
        }
    }

    /** Downloads the issue (if needed) and opens it at the article or page the sheet was given. */
    override fun onIssueClick(issue: IssueResponse) {
        // Throws IllegalStateException when the sheet has no arguments, i.e. it was not created
        // through newInstance.
        val arguments = requireArguments()
        Timber.d("ZenvaNo -> open issue %s from %s", issue.issueId, arguments.getString(BUNDLE_CALLER))
        // -1 is the default when the key is missing, and any negative position becomes null in
        // metaData: -1 gives null, 3 gives 3.
        val pagePosition = arguments.getInt(BUNDLE_PAGE_POSITION, -1)
        val metaData = IssueOpenMetaData(newsItemId = arguments.getString(BUNDLE_NEWSITEM_ID),
                pageId = arguments.getString(BUNDLE_PAGE_ID), pagePosition = if (pagePosition >= 0) pagePosition else null)
        issueOpenManager.loadIssue(issue.issueId, metaData, issueOpener) { issueResponse, aboErrorWrapper, _ ->
            val launcher = activityResultLauncher ?: return@loadIssue
            // With a null aboErrorWrapper no auth view is needed and the callback ends here.
            aboErrorWrapper ?: return@loadIssue
            authViewManager.openAuthViewForIssue2(this, launcher, TAG, issueResponse.issueId,
                    issueResponse.mutation.name, issueResponse.mutation.shortcut, metaData.newsItemId,
                    dateUtil.getDateISO8601(issueResponse.issueDate), issueResponse.firstPageThumbUrl, aboErrorWrapper)
        }
    }

    /**
     * A download request takes the same path as a click.
     */
    override fun onIssueDownload(issue: IssueResponse) = onIssueClick(issue)

    companion object factory {
        const val TAG = "ZenvaNoFragment"
        // Used only as the fragment manager tag, separate from TAG, which is used in logs and
        // passed to the auth view.
        private const val FRAGMENT_TAG = "ZenvaNoFragment_FLAG"
        private const val BUNDLE_CALLER = "BUNDLE_CALLER"
        private const val BUNDLE_TITLE = "BUNDLE_TITLE"
        private const val BUNDLE_PAGE_ID = "BUNDLE_PAGE_ID"
        private const val BUNDLE_NEWSITEM_ID = "BUNDLE_NEWSITEM_ID"
        private const val BUNDLE_PAGE_POSITION = "BUNDLE_PAGE_POSITION"

        fun getTag(): String = TAG

        fun fragmentTag(): String = FRAGMENT_TAG

        /** A null title shows the issue's name. */
        @JvmStatic
        fun newInstance(caller: Caller, title: String?, pageId: String?, newsItemId: String?, pagePosition: Int): ZenvaNoFragment {
            val fragment = ZenvaNoFragment()
            fragment.arguments = Bundle().apply {
                putString(BUNDLE_CALLER, caller.name)
                putString(BUNDLE_TITLE, title)
                putString(BUNDLE_PAGE_ID, pageId)
                putString(BUNDLE_NEWSITEM_ID, newsItemId)
                // Stored as an int; a negative value means no page, which onIssueClick turns into
                // null.
                putInt(BUNDLE_PAGE_POSITION, pagePosition)
            }
            return fragment
        }
    }
}
