/*
 * Shows a compact podcast player bar that mirrors the state of the shared PodcastAudioPlayer.
 * Attaching to a window registers the view with the player under tagForController, and the player
 * then drives it through the PlaybackCallback methods. A full state update binds the controller,
 * texts and play/pause button, while later callbacks refresh only the texts, only the button, or
 * the host activity's loading indicator. Detaching clears the bound controller and unregisters the
 * tag.
 */
package at.apa.pdfwlclient.ui.audio.player.podcast

import android.content.Context
import android.util.AttributeSet
import android.view.View
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView
import javax.inject.Inject
import logging.Logger2
import app.player.PodcastAudioPlayer
import app.player.PodcastAudioPlayer.AudioPlayerUiState

class AudioPodcastMinifiedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AudioSharedMinifiedView(context, attrs, defStyle), PodcastAudioPlayer.PlaybackCallback {
    /**
     * Filled in init from the host activity's persistent component, so the view must be built with
     * a BaseActivity context or the cast there throws.
     */
    @Inject
    lateinit var audioPlayer: PodcastAudioPlayer

    init {
        (context as BaseActivity).persistentComponent.inject(this)
    }

    override fun onPlaybackStateUpdated(audioPlayerUiState: AudioPlayerUiState) {
        Logger2.log("Audio -> onPlayerConnected ${tagForController}, audioPlayerUiState=${audioPlayerUiState}")
        with(binding.playerView) {
            visibility = View.VISIBLE
            showController()
            // A zero timeout together with hide-on-touch disabled keeps the controller permanently
            // on screen.
            controllerShowTimeoutMs = 0
            controllerHideOnTouch = false
            player = audioPlayerUiState.controller
        }
        // A missing title or description shows as empty text.
        setTexts(
            audioPlayerUiState.currentMediaItem.mediaMetadata.title?.toString() ?: "",
            audioPlayerUiState.currentMediaItem.mediaMetadata.description?.toString() ?: ""
        )

        if (audioPlayerUiState.isPlaying) {
            showPauseButton()
        } else {
            showPlayButton()
        }
    }

    override fun onMediaMetadataUpdated(audioPlayerUiState: AudioPlayerUiState) {
        Logger2.log("Audio -> updateMediaMetadataUI ${tagForController}, audioPlayerUiState=${audioPlayerUiState}")
        setTexts(
            audioPlayerUiState.currentMediaItem.mediaMetadata.title?.toString() ?: "",
            audioPlayerUiState.currentMediaItem.mediaMetadata.description?.toString() ?: ""
        )
    }

    override fun onLoadingStateChanged(
        playlistItemId: String,
        isLoading: Boolean
    ) {
        Logger2.log("Audio -> onIsLoadingChanged AudioPodcastMinifiedView playlistItemId=${playlistItemId}, isLoading: $isLoading")
        // Outside a BaseActivity, loading changes are logged but not shown.
        val context = context
        if (context is BaseActivity) {
            if (isLoading)
                context.showLoading() else {
                context.hideLoading()
            }
        }
    }

    override fun onPlayingStateChanged(audioPlayerUiState: AudioPlayerUiState) {
        Logger2.log("Audio -> onPlaybackStateChanged ${tagForController}, audioPlayerUiState=${audioPlayerUiState}")
        if (audioPlayerUiState.isPlaying) {
            showPauseButton()
        } else {
            showPlayButton()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger2.log("Audio -> onAttachedToWindow ${tagForController}")
        audioPlayer.connectPlayerView(tagForController, this)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.log("Audio -> onDetachedFromWindow ${tagForController}")
        // The controller is unbound before the tag is unregistered, so the view no longer
        // references it once off screen.
        binding.playerView.player = null
        audioPlayer.disconnectPlayerView(tagForController)
    }

    /**
     * Releases the whole shared player, not just this view's connection.
     */
    override fun stopPlayback() {
        audioPlayer.release()
    }

    override fun onProgressUpdated(playlistItemId: String, position: Long) {
    }

    override fun onPlayerReleased() {
    }

    companion object;

    /**
     * Includes the host activity's class name, e.g. "AudioPodcastMinifiedView/MainActivity", so
     * views in different activities register separately while two views in one activity share a
     * tag.
     */
    override val tagForController: String
        get() = "AudioPodcastMinifiedView/${context::class.java.simpleName}"

    override fun pausePlayback() {
        audioPlayer.pause()
    }

    override fun resumePlayback() {
        audioPlayer.play()
    }
}
