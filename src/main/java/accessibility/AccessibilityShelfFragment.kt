/*
 * Shows the accessibility shelf as a list of issue dates and opens a tapped issue in one of two
 * ways, depending on whether it is already downloaded. Once its view exists it attaches the
 * presenter and asks it for the region name and the first shelf row's issues. The presenter
 * answers through showRegionName and showIssues, and showIssues feeds the inner IssuesAdapter. The
 * last issue list is kept so that tapping the bottom tab again can ask the presenter to re-check
 * which issues are downloaded. The presenter is injected in onCreate and detached in
 * onDestroyView.
 */
package accessibility

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AccessibilityBinding
import app.main.MainBaseFragment
import app.util.addDivider
import app.util.focusAccessibly
import at.apa.pdfwlclient.data.model.AccessibilityIssue
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import javax.inject.Inject

class AccessibilityShelfFragment: MainBaseFragment(), AccessibilityShelfView {

    companion object {
        /**
         * JvmStatic lets Java callers call newInstance on the class itself, without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): AccessibilityShelfFragment {
            return AccessibilityShelfFragment()
        }
    }

    /**
     * Filled by component().inject(this) in onCreate, so it must not be touched before onCreate
     * has run.
     */
    @Inject
    lateinit var accessibilityShelfPresenter: AccessibilityShelfPresenter

    private lateinit var binding: AccessibilityBinding

    /**
     * Stays null until setupRecyclerView runs in onCreateView, so a showIssues call that comes
     * earlier only stores the list.
     */
    private var adapter: IssuesAdapter? = null

    /**
     * List of Issues to be shown in RecycleView
     */
    private var accessibilityIssues = emptyList<AccessibilityIssue>()

    /**
     * set up RecycleView
     */
    private fun setupRecyclerView() {
        // A fresh adapter is built every time the view is created, so it starts empty until the
        // presenter calls showIssues again.
        adapter = IssuesAdapter()
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter
        recyclerView.addDivider(R.drawable.divider_accessibility_shelf)

        // Downloaded issues open AccessibilityIssueActivity with their issueId, and all others go
        // through openIssueWithParameters with two nulls and -1.
        adapter?.onItemClickListener = {
            // check target activity by the flag isDownloaded
            if (it.isDownloaded) {
                startActivity(AccessibilityIssueActivity.createIntent(requireActivity(), it.issueId))
            } else {
                openIssueWithParameters(it.issueId, null, null, -1)
            }
        }
    }


    /**
     * Show issues in view.
     * @param accessibilityIssues The accessibilityIssues from presenter.
     */
    override fun showIssues(accessibilityIssues: List<AccessibilityIssue>) {
        // This copy is what onBottomNavigationTabClicked hands back to the presenter for the
        // downloaded-flag refresh.
        this.accessibilityIssues = accessibilityIssues
        adapter?.updateIssues(accessibilityIssues)
    }

    override fun showFragment() {
        super.showFragment()
        // INVISIBLE hides the content but keeps its layout space, unlike GONE.
        binding.accessibilityCoordinator.visibility = View.VISIBLE
    }

    override fun hideFragment() {
        super.hideFragment()
        binding.accessibilityCoordinator.visibility = View.INVISIBLE
    }

    override fun onBottomNavigationTabClicked() {
        super.onBottomNavigationTabClicked()
        // update flag isDownloaded
        if (accessibilityIssues.isNotEmpty()) {
            accessibilityShelfPresenter.updateDownloadedFlags(accessibilityIssues)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = AccessibilityBinding.inflate(layoutInflater, container, false)
        setupRecyclerView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter stops reaching a view whose
        // binding is gone; its callbacks use view?. and are then dropped.
        accessibilityShelfPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching must come before the two loads, because both call checkViewAttached.
        accessibilityShelfPresenter.attachView(this)
        accessibilityShelfPresenter.loadFirstShelfIssues()
        accessibilityShelfPresenter.loadRegionName()
    }

    override fun showRegionName(regionName: String) {
        binding.accessibilityHeader.text = regionName
        // Moves accessibility focus to the header, so a screen reader announces the region name
        // once it arrives.
        binding.accessibilityHeader.focusAccessibly()
    }

    override fun showMessage2(message: String) {
    }

    override fun getLayoutResId(): Int = R.layout.fragment_accessibility
    override fun getTitle(): String = getString(R.string.bottombar_menu_accessibilityshelf)

    fun setupViews() {
    }

    override fun onViewReady() {
        super.onViewReady()
    }

    protected override fun getSourceScreen() = "MAIN_ACCESSIBILITYSHELF"

    /**
     * Internal adapter implementation to show issues in recycle view
     */
    inner class IssuesAdapter(private var dataSet: List<AccessibilityIssue> = emptyList()) : RecyclerView.Adapter<IssuesAdapter.IssueViewHolder>() {

        var onItemClickListener: ((AccessibilityIssue) -> Unit)? = null

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(viewHolder: IssueViewHolder, position: Int) {
            // For an issue whose date text is D, a downloaded issue shows D, a space and the
            // readable string; an issue that is not downloaded shows only D.
            val accessibilityIssue = dataSet[position]
            val downloaded = if (accessibilityIssue.isDownloaded) {
                " ".plus(getString(R.string.accessibility_talkback_shelf_readable))
            } else {
                ""
            }
            viewHolder.titleView.text = accessibilityIssue.date.plus(downloaded)
            // The listener is set again on every bind, so a recycled row always reports the issue
            // it currently shows.
            viewHolder.titleView.setOnClickListener {
                onItemClickListener?.invoke(accessibilityIssue)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): IssueViewHolder {
            val inflater = LayoutInflater.from(viewGroup.context)
            // attachToRoot is false because the RecyclerView adds the row view itself.
            val view = inflater.inflate(R.layout.item_accessibilityshelf, viewGroup, false)
            return IssueViewHolder(view)
        }

        override fun getItemCount() = dataSet.size

        fun updateIssues(accessibilityIssues: List<AccessibilityIssue>) {
            // Stores the given list reference, and notifyDataSetChanged then rebinds every visible
            // row, since no item-level diff is computed.
            this.dataSet = accessibilityIssues
            notifyDataSetChanged()
        }

        inner class IssueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView

            init {
                titleView = view.findViewById(R.id.accessibility_shelf_issuename)
            }
        }

    }

}
