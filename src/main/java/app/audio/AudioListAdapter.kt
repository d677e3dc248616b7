/*
 * Shows a playlist of podcast or text-to-speech items as a RecyclerView list in which section
 * header rows and playable rows are mixed. setData2 installs the list and builds two id-to-index
 * maps: one over all rows and one over playable rows only. Player state callbacks use the
 * full-list map to move the selected and playing flags onto the current item, refresh the affected
 * rows and smooth-scroll to that item. Click callbacks get the playable-row index instead. Row
 * binding reads those flags from the shared PlaylistItem objects and picks colours, buttons and
 * duration text from them.
 */
package app.audio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.player.PodcastAudioPlayer
import app.tts.TtsPlayer
import app.util.DateFormatter
import app.util.DeviceHelper
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import logging.Logger2
import kotlin.math.max
import kotlin.math.min

class AudioListAdapter(
    private val isPodcast: Boolean,
    private val context: Context,
    private val dateUtil: DateFormatter,
    private val deviceHelper: DeviceHelper,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each click callback gets the item and its index among non-section rows, and is null until
     * the matching setter is called.
     */
    private var onItemClick: ((item: PlaylistItem, rowPosition: Int) -> Unit)? = null
    private var onPauseClick: ((item: PlaylistItem, rowPosition: Int) -> Unit)? = null
    private var onSelectedItemClick: ((item: PlaylistItem, rowPosition: Int) -> Unit)? = null
    private var items: List<PlaylistItem> = emptyList()
    private var recyclerView: RecyclerView? = null
    /**
     * Index into items of the row holding the selected flag, or null when none is known; the
     * player callbacks read it to clear the previous row before marking a new one.
     */
    private var selectedIndex: Int? = null
    private var selectedId = ""

    // Positions counted among non-section rows only
    private var rowIndexById: Map<String, Int> = emptyMap()

    // Positions in the full list, sections included
    private var itemIndexById: Map<String, Int> = emptyMap()

    /**
     * Turns seconds into a whole-minute label using resource strings. For example, 125 s gives (60
     * + 124) / 60 = 3 minutes, and 3725 s gives 63 minutes, which is 1 hour and 3 minutes. Zero
     * gives 0 minutes.
     */
    private fun formatRemainingDuration(context: Context, remainingDuration: Long): String {
        // Minutes are rounded up
        val totalMinutes = (60 + remainingDuration - 1) / 60
        val minutes = totalMinutes % 60
        val hours = (totalMinutes / 60) % 24

        // Hours are shown only from a full hour up; below that, only minutes are printed.
        return if (totalMinutes >= 60) {
            String.format(
                "%d %s %d %s",
                hours,
                context.getString(R.string.audio_podcast_remaining_duration_hour),
                minutes,
                context.getString(R.string.audio_podcast_remaining_duration_minute),
            )
        } else {
            String.format("%d %s", minutes, context.getString(R.string.audio_podcast_remaining_duration_minute))
        }
    }

    /**
     * Unlike onRowClicked, this always starts the item through onItemClick, even when it is
     * already selected. Items missing from the row map are ignored.
     */
    private fun onPlayClicked(item: PlaylistItem, view: View) {
        rowIndexById[item.id]?.let {
            onItemClick?.invoke(item, it)
        }
    }

    /**
     * Passes the adapter position captured at bind time. That position counts section rows, unlike
     * the row index the other callbacks receive.
     */
    private fun onCurrentItemClick(item: PlaylistItem, position: Int, view: View) =
        onPauseClick?.invoke(item, position)

    /**
     * A selected item goes to onSelectedItemClick and any other item to onItemClick, both with the
     * item's index among non-section rows.
     */
    private fun onRowClicked(item: PlaylistItem, view: View) {
        rowIndexById[item.id]?.let {
            if (item.selectedItem) {
                onSelectedItemClick?.invoke(item, it)
            } else {
                onItemClick?.invoke(item, it)
            }
        }
    }

    /**
     * The scroll is posted to the RecyclerView's message queue so that it runs after any pending
     * layout from the notify calls. Without a stored RecyclerView or selection, nothing happens.
     */
    private fun scrollToSelectedItem() {
        Logger2.d("Audio -> AudioListAdapter scrollToSelectedItem: %s/%s", selectedIndex, itemCount)
        selectedIndex?.let { index ->
            recyclerView?.post {
                scrollToPosition(index)
            }
        }
    }

    private fun scrollToPosition(position: Int) {
        // Starts a non-touch nested scroll before the smooth scroll so that nested-scrolling
        // parents such as a collapsing layout are told about the scroll.
        recyclerView?.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
        recyclerView?.smoothScrollToPosition(position)
    }

    fun onAudioPlayerUiState(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        Logger2.d("Audio -> AudioListAdapter changeCurrentlySelected: audioPlayerUiState: $audioPlayerUiState")

        // The flags of the previous row are cleared first. If the new media id is unknown, the
        // method returns right after this step, leaving selectedIndex unchanged and no row
        // refreshed.
        selectedIndex?.let { i ->
            items[i].selectedItem = false
            items[i].currentlyPlaying = false
            items[i].isLoading = false
        }

        // Looks up the full-list index, sections included, because media ids are matched against
        // items and not against playable rows.
        val index = itemIndexById[audioPlayerUiState.currentMediaItem.mediaId] ?: return
        items[index].selectedItem = true
        items[index].currentlyPlaying = audioPlayerUiState.isPlaying

        // Starts the refresh at the lower of the old and new index and passes one more than the
        // higher index. With no previous selection this is the new index and index + 1; for old 2
        // and new 5 it is 2 and 6.
        notifyItemRangeChanged(min(selectedIndex ?: Integer.MAX_VALUE, index), max(selectedIndex ?: 0, index) + 1)

        selectedIndex = index
        scrollToSelectedItem()
    }

    fun onTtsPlayerUiState(ttsPlayerUiState: TtsPlayer.UiState) {
        selectedIndex?.let { i ->
            items[i].selectedItem = false
            items[i].currentlyPlaying = false
            items[i].isLoading = false
        }

        // A missing current item becomes an empty id. It only matches if an item has that id;
        // otherwise the method returns after clearing.
        val id = ttsPlayerUiState.currentMediaItem?.id.orEmpty()
        val index = itemIndexById[id] ?: return
        items[index].selectedItem = true
        items[index].currentlyPlaying = ttsPlayerUiState.isCurrentlyPlaying

        // On tablets no rows are refreshed here. Bound rows then keep their old look until they
        // are rebound, and the buttons and selection are hidden there anyway.
        if (!deviceHelper.isTablet(context)) {
            notifyItemRangeChanged(min(selectedIndex ?: Integer.MAX_VALUE, index), max(selectedIndex ?: 0, index) + 1)
        }

        selectedIndex = index
        scrollToSelectedItem()
    }

    /**
     * View type 0 marks a section header and 1 a playable row; onCreateViewHolder inflates a
     * matching layout for each.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return if (items[position].isSection) 0 else 1
    }

    /**
     * Clears the flags and refreshes the row but keeps selectedIndex. The next player callback
     * therefore clears the same row again before marking its new one.
     */
    fun clearSelection() {
        selectedIndex?.let {
            items[it].selectedItem = false
            items[it].currentlyPlaying = false
            items[it].isLoading = false
            notifyItemChanged(it)
        }
    }

    /**
     * Replaces the list and rebuilds both maps without notifying the RecyclerView. If ids repeat,
     * associate keeps the last index for each. For [section, A, B, section, C], C maps to 4 in
     * itemIndexById and 2 in rowIndexById.
     */
    fun setData2(audioListItems: List<PlaylistItem>, recyclerView: RecyclerView?) {
        Logger2.d("Audio -> AudioListAdapter setData()")

        items = audioListItems
        this.recyclerView = recyclerView

        // The first item already flagged as selected becomes the current selection; -1 from
        // indexOfFirst is stored as null.
        val selectedIndex = items.indexOfFirst { it.selectedItem }

        this.selectedIndex = if (selectedIndex == -1) null else selectedIndex
        rowIndexById = items.filter { !it.isSection }.withIndex().associate { it.value.id to it.index }
        itemIndexById = items.withIndex().associate { it.value.id to it.index }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: PlaylistItem = items[position]

        if (item.isSection) {
            (holder as SectionViewHolder).sectionTitle.text =
                context.getString(R.string.audio_podcast_episodes, item.title)

            // Section colours are set only when the context is an ArticleReaderActivity, whose
            // preferences decide dark or light. Otherwise the layout's own colours stay.
            val act = context

            if (act is ArticleReaderActivity) {
                if (act.preferencesHelper.isArticleReaderDarkMode()) {
                    holder.sectionTitle.setTextColor(
                        ContextCompat.getColor(context, R.color.audio_list_section_darkmode),
                    )
                    holder.sectionTitle.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.audio_list_section_background_darkmode),
                    )
                } else {
                    holder.sectionTitle.setTextColor(ContextCompat.getColor(context, R.color.audio_list_section))
                    holder.sectionTitle.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.audio_list_section_background,
                        ),
                    )
                }
            }
        } else {
            (holder as AudioRowViewHolder).title.text = item.title
            holder.lead.text = item.lead
            // Tapping anywhere on the row starts playback through onPlayClicked, whatever the
            // item's state.
            holder.rowLayout.setOnClickListener { onPlayClicked(item, it) }

            // Holders are recycled, so the hidden button's listener is cleared. Only the visible
            // button answers taps: pause while playing, play otherwise.
            if (item.currentlyPlaying) {
                holder.playButton.visibility = View.GONE
                holder.playButton.setOnClickListener(null)
                holder.pauseButton.visibility = View.VISIBLE
                holder.pauseButton.setOnClickListener { onCurrentItemClick(item, position, it) }
            } else {
                holder.pauseButton.visibility = View.GONE
                holder.pauseButton.setOnClickListener(null)
                holder.playButton.visibility = View.VISIBLE
                holder.playButton.setOnClickListener { onRowClicked(item, it) }
            }

            if (item.selectedItem) {
                holder.selectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_list_selection))
                // Records the id of the selected item whenever such a row is bound.
                selectedId = item.id
            } else {
                holder.selectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            }

            // Podcasts show "currently playing", the remaining time after saved progress, or the
            // full duration. Other lists show the duration string unchanged.
            if (isPodcast) {
                if (item.currentlyPlaying) {
                    holder.duration.text = context.getString(R.string.audio_podcast_currentlyplaying)
                } else {
                    // The duration string is parsed with toLong, which throws
                    // NumberFormatException if it is not a whole number. For "600" s with 150000
                    // ms of progress, 600 − 150 = 450 s remain, shown as 8 minutes.
                    if (item.currentProgress > 0L) {
                        // Duration is in seconds, progress in milliseconds
                        holder.duration.text =
                            context.getString(
                                R.string.audio_podcast_remaining_duration,
                                formatRemainingDuration(
                                    context,
                                    remainingDuration = item.duration.toLong() - item.currentProgress / 1000,
                                ),
                            )
                    } else {
                        holder.duration.text =
                            context.getString(
                                R.string.audio_podcast_duration,
                                dateUtil.formatDuration(item.duration.toLong()),
                            )
                    }
                }
            } else {
                holder.duration.text = item.duration
            }

            // Dark or light colours for every row element are applied only inside an
            // ArticleReaderActivity. The selection colour is set again here because the dark
            // variant replaces the one set above.
            if (context is ArticleReaderActivity) {
                val act = context
                if (act.preferencesHelper.isArticleReaderDarkMode()) {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.audio_list_title_darkmode))
                    holder.lead.setTextColor(ContextCompat.getColor(context, R.color.audio_list_lead_darkmode))
                    holder.duration.setTextColor(ContextCompat.getColor(context, R.color.audio_list_duration_darkmode))
                    holder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_list_divider_darkmode))
                    holder.playButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_buttons_darkmode))
                    holder.pauseButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_buttons_darkmode))

                    if (!item.selectedItem) {
                        holder.selectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                    } else {
                        holder.selectionView.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.audio_list_selection_darkmode,
                            ),
                        )
                    }
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.audio_list_title))
                    holder.lead.setTextColor(ContextCompat.getColor(context, R.color.audio_list_lead))
                    holder.duration.setTextColor(ContextCompat.getColor(context, R.color.audio_list_duration))
                    holder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_list_divider))
                    holder.playButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_buttons))
                    holder.pauseButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_buttons))

                    if (!item.selectedItem) {
                        holder.selectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                    } else {
                        holder.selectionView.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.audio_list_selection,
                            ),
                        )
                    }
                }
            }

            // On tablets, INVISIBLE hides the play and pause buttons and the selection highlight
            // but keeps their space in the layout.
            if (deviceHelper.isTablet(context)) {
                holder.playButton.visibility = View.INVISIBLE
                holder.pauseButton.visibility = View.INVISIBLE

                holder.selectionView.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_audioplayer_section, parent, false)
            SectionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audioplayer_row, parent, false)
            AudioRowViewHolder(view)
        }
    }

    /**
     * Stores progress on the item without notifying. The new remaining time appears only when the
     * row is next bound. Unknown ids are ignored.
     */
    fun updateCurrentProgress(playlistItemId: String, progress: Long) {
        itemIndexById[playlistItemId]?.let { index ->
            items[index].currentProgress = progress
        }
    }

    override fun getItemCount(): Int = items.size

    fun setOnItemClick(onItemClick: ((item: PlaylistItem, rowPosition: Int) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    fun setOnPauseClick(onPauseClick: ((item: PlaylistItem, rowPosition: Int) -> Unit)?) {
        this.onPauseClick = onPauseClick
    }

    fun setOnSelectedItemClick(onSelectedItemClick: ((item: PlaylistItem, rowPosition: Int) -> Unit)?) {
        this.onSelectedItemClick = onSelectedItemClick
    }

    /**
     * Holds the title view of a section header row, which onBindViewHolder fills and colours.
     */
    class SectionViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val sectionTitle: TextView = item.findViewById(R.id.audio_list_section)
    }

    /**
     * Looks up each view of a playable row once when the holder is created, so binding only sets
     * text, colours, visibility and listeners.
     */
    class AudioRowViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val rowLayout: ConstraintLayout = item.findViewById(R.id.audio_list_row)
        val title: TextView = item.findViewById(R.id.audio_title)
        val lead: TextView = item.findViewById(R.id.audio_lead)
        val duration: TextView = item.findViewById(R.id.audio_duration)

        val selectionView: View = item.findViewById(R.id.audio_selection)
        val divider: View = item.findViewById(R.id.audio_divider)

        val playButton: ImageButton = item.findViewById(R.id.playImageButton)
        val pauseButton: ImageButton = item.findViewById(R.id.pauseImageButton)
    }
}
