/*
 * Shows a podcast's playlist and keeps it in step with the shared PodcastAudioPlayer. The caller
 * sends an AudioPlayerObject on the bus and starts the activity. onCreate subscribes to that bus;
 * when the object arrives, it fills the header and list, registers this activity as the player's
 * callback and reveals the content. Player callbacks then pass state and progress on to the list
 * adapter. onDestroy must undo all of this: it disposes the subscription, disconnects the callback
 * and may release the player.
 */
package at.apa.pdfwlclient.ui.audio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.util.ViewHelper
import app.util.Disposables
import app.util.DateFormatter
import app.util.DeviceHelper
import app.util.DeviceUtils
import app.util.setMargins
import app.player.PodcastAudioPlayer
import app.databinding.ActivityAudioPodcastPlaylistBinding
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.data.DataManager
import app.bus2.AudioPlayerObjectBus
import app.tts.TtsPlayer
import app.audio.AudioListAdapter
import app.audio.podcast.AudioPodcastItemClickHandler
import audio.AudioPlayerHelper
import javax.inject.Inject

class AudioPodcastPlaylistActivity : BaseActivity(), PodcastAudioPlayer.PlaybackCallback {

    companion object {
        val TAG: String = AudioPodcastPlaylistActivity::class.java.simpleName

        /**
         * The object is sent before the activity exists, so onCreate only receives it if the bus
         * hands values sent earlier to later subscribers.
         */
        fun start(context: Context, audioPlayerObject: AudioPlayerObject, rxAudioPlayerObjectBus: AudioPlayerObjectBus) {
            rxAudioPlayerObjectBus.send(audioPlayerObject)
            val intent = Intent(context, AudioPodcastPlaylistActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var mDateUtil: DateFormatter

    @Inject
    lateinit var mDeviceHelper: DeviceHelper

    @Inject
    lateinit var statisticManager: StatisticsTracker

    @Inject
    lateinit var navigationHelper: DataManager

    @Inject
    lateinit var rxAudioPlayerObjectBus: AudioPlayerObjectBus

    @Inject
    lateinit var playerHelper: AudioPlayerHelper

    @Inject
    lateinit var audioPlayer: PodcastAudioPlayer

    @Inject
    lateinit var ttsPlayer: TtsPlayer

    private lateinit var binding: ActivityAudioPodcastPlaylistBinding
    private var audioListAdapter: AudioListAdapter? = null
    private var audioPlayerObject: AudioPlayerObject? = null
    private var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * One listener instance is reused; each call to initViews binds it to the newly created
     * adapter.
     */
    private val playlistItemListener = PlaylistItemClickListener()

    private inner class PlaylistItemClickListener : AudioPodcastItemClickHandler() {
        override fun onItemClick(item: PlaylistItem, position: Int, audioPlayer: PodcastAudioPlayer) {
            // The player holds a different podcast, so it must be reloaded with this playlist,
            // starting at the tapped position and the item's saved progress. If the URLs match,
            // the base handler deals with the tap on the already loaded podcast.
            if (audioPlayer.podcastUrl != audioPlayerObject?.podcastUrl) {
                // Stop TTS service
                if (DeviceUtils.isTtsServiceRunning(this@AudioPodcastPlaylistActivity)) {
                    // Text-to-speech and the podcast would otherwise compete for audio, so a
                    // running TTS service is released first.
                    ttsPlayer.releaseService()
                }

                // Initialize player with new episodes
                audioPlayer.initializeAudioPlayerObject(audioPlayerObject, position, item.currentProgress)
                // The two lambdas add or remove the bottom overlay as the minified player is shown
                // or hidden.
                attachAudioPlayer(binding.minifiedPlayerContainer, {
                    applyBottomOverlay(true)
                }, {
                    applyBottomOverlay(false)
                })
            }
            else {
                super.onItemClick(item, position, audioPlayer)
            }
        }
    }

    /**
     * When visible, the bottom margin equals the overlay height so the player does not cover the
     * last rows. When hidden, the container is emptied and the margin goes back to 0.
     */
    private fun applyBottomOverlay(visible: Boolean) {
        if (visible) {
            binding.audioRoot.setMargins(bottom = resources.getDimension(R.dimen.audioplayer_bottomoverlay_height))
        }
        else {
            binding.minifiedPlayerContainer.removeAllViews()
            binding.audioRoot.setMargins(bottom = 0f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before any @Inject field below is read.
        activityComponent().inject(this)

        binding = ActivityAudioPodcastPlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarinclude.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""

        showProgress()

        // The content stays invisible, with a progress indicator showing, until the bus delivers
        // the object.
        binding.audioRoot.visibility = View.INVISIBLE

        // On tablets the content is inset: contentPadding[0] gives the left margin, [1] the right,
        // and the action bar height gives the top. The minified player's 12dp elevation keeps it
        // above the content's 8dp.
        if (resources.getBoolean(R.bool.isTablet)) {
            val contentPadding = viewUtil.calculateContentPadding()
            val params = binding.audioRoot.layoutParams as FrameLayout.LayoutParams
            params.setMargins(contentPadding[0], viewUtil.actionBarHeight, contentPadding[1], 0)
            binding.audioRoot.setBackgroundColor(ContextCompat.getColor(this@AudioPodcastPlaylistActivity, R.color.main_background))
            binding.audioRoot.elevation = viewUtil.dpToPx(8f).toFloat()
            binding.minifiedPlayerContainer.elevation = viewUtil.dpToPx(12f).toFloat()
        }

        statisticManager.trackEventWithActivity(StatisticEvent2.OpenAudioPlayerPodcast, this)

        // Any previous subscription is dropped so that two subscribers never rebuild the views.
        Disposables.dispose(disposable)
        disposable = rxAudioPlayerObjectBus
                .observe()
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe {
                    // Each emission replaces the current object and rebuilds the whole list.
                    audioPlayerObject = it
                    gc.a_2.a.a("Audio -> audioPlayerObject=$audioPlayerObject")

                    initViews()
                    // Registration comes after initViews, so the adapter already exists when the
                    // first player callbacks arrive.
                    audioPlayer.connectPlayerView(TAG, this)
                    hideProgress()
                    binding.audioRoot.visibility = View.VISIBLE
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        // The disconnect uses the same TAG key as connectPlayerView.
        audioPlayer.disconnectPlayerView(TAG)
        // Whether the shared player is released is left to DeviceHelper, so playback may continue
        // after this screen closes.
        if (mDeviceHelper.shouldReleaseAudioPlayer(this)) {
            audioPlayer.release()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The minified player is re-attached on every resume, because its visibility may have
        // changed while the screen was in the background.
        attachAudioPlayer(binding.minifiedPlayerContainer, {
            applyBottomOverlay(true)
        }, {
            applyBottomOverlay(false)
        })
    }

    /**
     * Loading states are ignored here; the list only reacts to UI state, progress and release.
     */
    override fun onLoadingStateChanged(playlistItemId: String, loading: Boolean) {}

    fun initViews() {
        // Views cannot be built before the bus has delivered an object.
        if (audioPlayerObject == null) {
            return
        }

        gc.a_2.a.a("Audio -> initViews")

        binding.audioTvListheaderTitle.text = audioPlayerObject?.title
        binding.audioTvListheaderSubtitle.text = audioPlayerObject?.subtitle

        // A fresh adapter is created on each call, so repeated emissions replace the list rather
        // than append to it.
        audioListAdapter = AudioListAdapter(true, this, mDateUtil, mDeviceHelper)
        val content = binding.audioRecyclerview
        content.layoutManager = LinearLayoutManager(content.context)
        content.adapter = audioListAdapter

        // A null playlist is shown as an empty list.
        val playlistItems = audioPlayerObject?.playListItems ?: emptyList()

        audioListAdapter?.setData2(playlistItems, binding.audioRecyclerview)
        audioListAdapter?.let {
            playlistItemListener.bindListeners(it, audioPlayer)
        }
    }

    override fun onPlaybackStateUpdated(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        gc.a_2.a.a("Audio -> onPlayerConnected $TAG, audioPlayerUiState=$audioPlayerUiState")
        // Playback state, metadata and playing-state changes all pass the same UI state object to
        // the adapter.
        audioListAdapter?.onAudioPlayerUiState(audioPlayerUiState)
    }

    override fun onProgressUpdated(playlistItemId: String, progressInMillis: Long) {
        gc.a_2.a.a("Audio -> onProgressSaved $TAG, playlistItemId=$playlistItemId, progressInMillis: $progressInMillis")
        // Progress is matched to its row by playlist item id.
        audioListAdapter?.updateCurrentProgress(playlistItemId, progressInMillis)
    }

    override fun onMediaMetadataUpdated(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        gc.a_2.a.a("Audio -> onMediaMetadataChange $TAG, audioPlayerUiState=$audioPlayerUiState")
        audioListAdapter?.onAudioPlayerUiState(audioPlayerUiState)
    }

    override fun onPlayingStateChanged(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        gc.a_2.a.a("Audio -> onPlaybackStateChanged $TAG, audioPlayerUiState=$audioPlayerUiState")
        audioListAdapter?.onAudioPlayerUiState(audioPlayerUiState)
    }

    override fun onPlayerReleased() {
        gc.a_2.a.a("Audio -> onPodcastStop $TAG")
        // Once the player is released, no row should still look selected.
        audioListAdapter?.clearSelection()
    }
}
