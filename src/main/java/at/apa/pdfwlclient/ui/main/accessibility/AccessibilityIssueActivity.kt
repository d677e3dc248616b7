/*
 * Shows one issue's sections (ressorts) as an accessible list and starts text-to-speech playback
 * for a section the user picks. onCreate injects dependencies, reads the issue id from the intent,
 * attaches the presenter and asks it for the issue header. The activity implements the
 * AccessibilityView callbacks: showIssueData fills the header and list, and playAudio opens the
 * playlist screen. A row click passes the issue name, date, thumbnail and ressort to the
 * presenter's startAudioPlayer. The presenter is attached in onCreate and detached in onDestroy,
 * so it holds this view only for the activity's lifetime.
 */
package at.apa.pdfwlclient.ui.main.accessibility

import accessibility.AccessibilityPresenter
import accessibility.AccessibilityView
import accessibilitydata.AccessibilityIssueUiData
import accessibilitydata.RessortWrapper
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.bus2.AudioPlayerObjectBus
import app.databinding.AccessibilityIssueBinding
import app.util.addDivider
import app.util.focusAccessibly
import app.util.logVerbose
import javax.inject.Inject
import logging.Logger2 as Logger

class AccessibilityIssueActivity : BaseActivity(), AccessibilityView {

    /**
     * Set by the inject call in onCreate, so it must not be touched before that call runs.
     */
    @Inject
    lateinit var accessibilityIssuePresenter: AccessibilityPresenter

    /**
     * Not used here directly; it is handed on to the playlist activity in playAudio.
     */
    @Inject
    lateinit var rxAudioPlayerObjectBus: AudioPlayerObjectBus

    /**
     * Read from the intent in onCreate and reused in playAudio, so playback is keyed to the
     * launching issue rather than to the ui data.
     */
    private lateinit var issueId: String
    private lateinit var binding: AccessibilityIssueBinding

    companion object {
        /**
         * Stores the id under the same key that onCreate reads; changing the key in only one place
         * makes onCreate throw.
         */
        fun createIntent(activity: Activity, issueId: String): Intent {
            val intent = Intent(activity, AccessibilityIssueActivity::class.java)
            intent.putExtra("EXTRA_ISSUE_ID", issueId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before attachView and loadIssueData below, which use the lateinit presenter and
        // would otherwise fail with an uninitialized property error.
        getPersistentComponent().inject(this)

        binding = AccessibilityIssueBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra ends the activity start with an exception instead of loading an issue
        // with no id.
        issueId = intent.getStringExtra("EXTRA_ISSUE_ID")
                ?: throw IllegalStateException("Must pass issue id with key EXTRA_ISSUE_ID to activity.")
        Logger.log("Accessibility -> issue id: $issueId")

        setSupportActionBar(binding.toolbarContainer.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title stays empty because the issue name and date are shown in the header view
        // instead.
        supportActionBar?.title = ""

        // Attached before loadIssueData so that the data request has a view to report back to.
        accessibilityIssuePresenter.attachView(this)

        loadIssueData()
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so the presenter stops referencing this activity once it
        // is destroyed.
        accessibilityIssuePresenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // This is the up arrow enabled in onCreate; it simply closes this screen.
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    private fun loadIssueData() {
        // Loading state; showIssueData reverses both visibilities when the data arrives.
        binding.progressLoading.visibility = View.VISIBLE
        binding.ressortRecyclerView.visibility = View.GONE
        accessibilityIssuePresenter.fetchIssueHeader(issueId)
    }

    override fun showIssueData(accessibilityIssueUiData: AccessibilityIssueUiData) {
        Logger.log("Accessibility -> onAccessibilityIssueUiDataFetched() with ui data: $accessibilityIssueUiData")

        binding.progressLoading.visibility = View.GONE
        binding.ressortRecyclerView.visibility = View.VISIBLE
        // Name and date are joined by one space, for example "Issue A" and "Monday" give "Issue A
        // Monday".
        binding.accessibilityIssueHeader.text = "${accessibilityIssueUiData.issueName} ${accessibilityIssueUiData.formattedPublishDate}"
        // Puts accessibility focus on the header so it is the first thing announced once the data
        // appears.
        binding.accessibilityIssueHeader.focusAccessibly()

        val ressorts = accessibilityIssueUiData.ressortList
        // A new adapter is built on every call, so a repeated call replaces the whole list.
        val ressortAdapter = ResortAdapter(this, ressorts)
        val recyclerView = binding.ressortRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ressortAdapter
        recyclerView.addDivider(R.drawable.divider_accessibility_shelf)

        // The adapter reads this listener at click time, so rows clicked before it is set do
        // nothing. The lambda captures issue name, date and thumbnail from this ui data.
        ressortAdapter.setOnResortClickListener { ressort ->
            accessibilityIssuePresenter.startAudioPlayer(
                this,
                accessibilityIssueUiData.issueName,
                accessibilityIssueUiData.formattedPublishDate,
                accessibilityIssueUiData.thumbnailUrl,
                ressort
            )
        }

    }

    /**
     * Uses the issueId field from the intent, not any id inside the ui data.
     */
    override fun playAudio(audioPlayerObject: AudioPlayerObject) {
        Logger.logVerbose("Accessibility -> onAudioPlayerObjectCreated() with audio player object: $audioPlayerObject")
        AudioTTSPlaylistActivity.launch(
            this,
            AudioTTSPlaylistActivity.TTSType.Accessibility,
            issueId,
            audioPlayerObject,
            rxAudioPlayerObjectBus
        )
    }

    /**
     * One row per ressort; only rows whose ressort has articles react to clicks.
     */
    private class ResortAdapter(
        private val context: Context,
        private val ressorts: List<RessortWrapper>,
    ) : RecyclerView.Adapter<ResortAdapter.ResortViewHolder>() {

        private var onResortClickListener: ((ressort: RessortWrapper) -> Unit)? = null

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ResortViewHolder {
            val itemView = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_accessibility_issue_ressort,
                viewGroup,
                false
            )
            return ResortViewHolder(itemView)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(viewHolder: ResortViewHolder, position: Int) {
            val ressort = ressorts[position]
            // Format arguments in order: name, first page, last page and article count, e.g. a
            // ressort on pages 4 to 7 with 3 articles.
            viewHolder.textView.text = context.getString(
                R.string.accessibility_issue_ressort_description,
                ressort.ressortName, ressort.firstPageNumber, ressort.lastPageNumber, ressort.newsItemList.size
            )
            // Only ressorts with articles can be played
            if (ressort.newsItemList.isNotEmpty()) {
                // The listener field is read when the row is clicked, not when it is bound, so a
                // listener set after binding still applies.
                viewHolder.textView.setOnClickListener { onResortClickListener?.invoke(ressort) }
            } else {
                // Clearing is needed because row views are recycled; a reused row from a ressort
                // with articles would otherwise keep the old click and play the wrong ressort.
                viewHolder.textView.setOnClickListener(null)
            }
        }

        fun setOnResortClickListener(listener: (ressort: RessortWrapper) -> Unit) {
            onResortClickListener = listener
        }

        override fun getItemCount(): Int {
            return ressorts.size
        }

        class ResortViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById(R.id.accessibility_issue_ressort_wrapper)
        }

    }
}
