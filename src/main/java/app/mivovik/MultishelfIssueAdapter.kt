/*
 * Adapts a list of issue responses to fixed-height multishelf issue cards in a RecyclerView. The
 * constructor passes its buses, download job and helpers into fields inherited from IssueAdapter
 * and starts with an empty issue list. Callers then call submitIssues, which stores the listener
 * and the issues before subscribing to the buses. Each view holder is inflated in fixed-height
 * mode, with a height read from dimension resources.
 */
package app.mivovik

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.bus.IssueCenterSpinnerBus
import app.bus.IssueReadableBus
import app.bus.RxProgressBus
import app.bus2.ModelStore
import app.bus2.RxSetIssueActiveStatusBus
import app.bus2.RxStringMessageBus
import app.config.AppConfig
import app.config.AppPreferences
import app.main.IssueAdapter
import app.main.IssueListener
import app.ui.multishelf.IssueViewHolder
import app.util.DateFormatter
import app.util.DeviceHelper
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.vrm_zentralhessen.R
import download.DownloadJob

class MultishelfIssueAdapter(
        rxProgressBus: RxProgressBus,
        rxStringMessageBus: RxStringMessageBus,
        rxSetIssueActiveStatusBus: RxSetIssueActiveStatusBus,
        rxSendIssueDeletedStatusBus: ModelStore,
        rxIssueReadableBus: IssueReadableBus,
        rxIssueCenterSpinnerBus: IssueCenterSpinnerBus?,
        downloadJob: DownloadJob,
        dateUtil: DateFormatter,
        deviceHelper: DeviceHelper,
        preferencesHelper: AppPreferences,
        assetsHelper: AppConfig
) : IssueAdapter() {

    /**
     * Fills the inherited fields before any view holder or bus subscription can use them.
     */
    init {
        this.issues = ArrayList()
        this.progressBus = rxProgressBus
        this.refresher = rxStringMessageBus
        this.downloadManager = downloadJob
        this.dataStore = dateUtil
        this.preferences = deviceHelper
        this.activeStatusBus = rxSetIssueActiveStatusBus
        this.issueCache = preferencesHelper
        this.deletedBus = rxSendIssueDeletedStatusBus
        this.readableBus = rxIssueReadableBus
        this.networkClient = assetsHelper
        this.spinnerBus = rxIssueCenterSpinnerBus
    }

    /**
     * Sets the listener and the list first, then subscribes the buses; each call replaces the
     * previous list reference.
     */
    override fun submitIssues(issueCallback: IssueListener, issueModels: List<IssueResponse>) {
        this.listener = issueCallback
        this.issues = issueModels
        this.subscribeBuses()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_multishelf_issue_fixedheight, parent, false)

        // The height is the fixed-height dimension divided by a float divisor; for example, 300 px
        // over 2.0 gives 150 px, and toInt drops any fraction.
        val multishelfWidth = parent.resources.getDimension(R.dimen.multishelf_recyclerview_fixed_height)
        val multishelfFixedheightDivisor = ResourcesCompat.getFloat(parent.resources, R.dimen.multishelf_fixedissueheight_divisor)
        val multishelfHeight = multishelfWidth / multishelfFixedheightDivisor

        return IssueViewHolder(root, this, IssueViewHolder.SizeMode.FIXED_HEIGHT, -1, multishelfHeight.toInt())
    }
}
