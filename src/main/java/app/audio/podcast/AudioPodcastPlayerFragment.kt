/*
 * Full podcast player screen that binds the injected player's media controller to a Media3 player
 * view and shows a remaining-time countdown. onViewCreated connects the fragment as the player's
 * PlaybackCallback, and onDestroyView disconnects it after clearing the progress listener and the
 * view's player. onPlaybackStateUpdated wires in the controller, the metadata and the play/pause
 * controls. Later callbacks refresh the metadata, control state and countdown visibility.
 */
package app.audio.podcast

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.media3.common.MediaMetadata
import androidx.media3.ui.PlayerControlView
import audio.shared.BaseAudioPlayerFragment
import logging.Logger2 as Logger
import app.player.PodcastAudioPlayer
import at.apa.pdfwlclient.vrm_zentralhessen.R
import javax.inject.Inject

class AudioPodcastPlayerFragment : BaseAudioPlayerFragment(), PodcastAudioPlayer.PlaybackCallback {

    @Inject
    lateinit var audioPlayer: PodcastAudioPlayer

    override fun onForwardClick() {
        audioPlayer.forward10Seconds()
    }

    override fun onReplayClick() {
        audioPlayer.rewind10Seconds()
    }

    override fun onCollapse() {
        // Collapsing releases the whole player, not only this view's callback registration.
        audioPlayer.release()
    }

    /**
     * The same composite tag must reach both connectPlayerView and disconnectPlayerView so that
     * the registration is matched.
     */
    override val logTag: String get() = TAG + "/" + requireActivity().javaClass.simpleName

    @SuppressLint("SetTextI18n")
    override fun onPlaybackStateUpdated(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        Logger.log("Audio -> onPlayerConnected ${logTag}, audioPlayerUiState=$audioPlayerUiState")

        val playerView = binding.playerView

        playerView.apply {
            visibility = View.VISIBLE
            showController()
            setControllerShowTimeoutMs(0) // Disable automatic hiding
            setControllerHideOnTouch(false) // Prevent hiding controls on touch
            // Attaching the controller lets the view's built-in controls drive playback directly.
            player = audioPlayerUiState.controller
        }

        val countdownTextView = playerView.findViewById<TextView>(R.id.countdownTextView)
        val positionView: TextView = playerView.findViewById(R.id.exo_position)

        val playerControlView: PlayerControlView = playerView.findViewById(R.id.exo_controller)
        // The listener fires as the control view refreshes its position. It captures this state
        // object, which is replaced only when onPlaybackStateUpdated runs again.
        playerControlView.setProgressUpdateListener { position, _ ->
            updateCountdownText(
                audioPlayerUiState,
                countdownTextView,
                positionView,
                position,
            )
        }

        audioPlayerUiState.currentMediaItem.mediaMetadata.let {
            bindMediaMetadata(it)
            if (audioPlayerUiState.isPlaying) {
                showPrimaryControl()
            } else {
                showSecondaryControl()
            }
        }
    }

    override fun onMediaMetadataUpdated(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        Logger.log("Audio -> updateMediaMetadataUI ${logTag}, audioPlayerUiState=$audioPlayerUiState")
        val mediaMetadata: MediaMetadata = audioPlayerUiState.currentMediaItem.mediaMetadata
        bindMediaMetadata(mediaMetadata)
    }

    override fun onProgressUpdated(playlistItemId: String, positionInMillis: Long) {
    }

    override fun onPlayClick() {
        audioPlayer.pause()
    }

    override fun onPauseClick() {
        audioPlayer.play()
    }

    override fun onNextTrackClick() {
        audioPlayer.seekToNext()
        // Hides the countdown after a track change. It shows again when onLoadingStateChanged
        // reports that loading has finished, or when a progress update sees a positive duration.
        val playerView = binding.playerView
        val countdownTextView = playerView.findViewById<TextView>(R.id.countdownTextView)
        countdownTextView.visibility = View.INVISIBLE
    }

    override fun onPreviousTrackClick() {
        audioPlayer.seekToPrevious()
        val playerView = binding.playerView
        val countdownTextView = playerView.findViewById<TextView>(R.id.countdownTextView)
        countdownTextView.visibility = View.INVISIBLE
    }

    override fun onLoadingStateChanged(playlistItemId: String, isLoading: Boolean) {
        val playerView = binding.playerView
        val countdownTextView = playerView.findViewById<TextView>(R.id.countdownTextView)
        // A report that loading has started leaves visibility as it is; only a finished load shows
        // the countdown again.
        if (!isLoading) countdownTextView.visibility = View.VISIBLE
    }

    override fun onPlayingStateChanged(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        Logger.log("Audio -> onPlaybackStateChanged ${logTag}, audioPlayerUiState=$audioPlayerUiState")
        if (audioPlayerUiState.isPlaying) {
            showPrimaryControl()
        } else {
            showSecondaryControl()
        }
    }

    override fun onPlayerReleased() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val playerView = binding.playerView
        val playerControlView: PlayerControlView = playerView.findViewById(R.id.exo_controller)
        // Drops the listener and the controller from the view before the callback is disconnected,
        // so the view holds no reference to this state.
        playerControlView.setProgressUpdateListener(null)
        playerView.player = null
        audioPlayer.disconnectPlayerView(logTag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        audioPlayer.connectPlayerView(logTag, this)
    }

    private fun updateCountdownText(
        audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState?,
        countdownTextView: TextView,
        positionView: TextView,
        position: Long
    ) {
        audioPlayerUiState?.let { audioPlayerUiState ->
            if (audioPlayerUiState.controller.duration > 0) {
                val remainingTime = audioPlayerUiState.controller.duration - position
                val remainingTimeSeconds = remainingTime / 1000
                val countdownText = "-" + dateUtil.formatDuration(remainingTimeSeconds)
                countdownTextView.text = countdownText
                countdownTextView.visibility = View.VISIBLE
                positionView.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private val TAG = AudioPodcastPlayerFragment::class.java.simpleName
        fun getTag(): String = TAG
    }
}
