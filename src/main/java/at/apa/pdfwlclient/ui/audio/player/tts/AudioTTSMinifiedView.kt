/*
 * Provides the compact text-to-speech player bar on top of AudioSharedMinifiedView. It reaches
 * TtsPlayer through injection from the hosting BaseActivity. It connects to the player under
 * tagForController on attach and releases the same tag on detach. Player callbacks fill in the
 * title and subtitle, the seek bar and the play/pause button. The base class's pause, resume and
 * stop hooks map to TtsPlayer's pause, play and releaseService.
 */
package at.apa.pdfwlclient.ui.audio.player.tts

import android.content.Context
import android.util.AttributeSet
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView
import gc.a_2
import javax.inject.Inject
import app.tts.TtsPlayer
import app.tts.TtsPlayer.TtsPlayerCallback
import app.tts.TtsPlayer.UiState

class AudioTTSMinifiedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AudioSharedMinifiedView(context, attrs, defStyleAttr), TtsPlayerCallback {

    @Inject
    lateinit var ttsPlayer: TtsPlayer

    /**
     * The cast throws ClassCastException unless the view's context is a BaseActivity.
     */
    init {
        (context as BaseActivity).persistentComponent.inject(this)
    }

    /**
     * Uses setTexts from the base class to show the item title together with uiState.subtitle. The
     * seek bar max is the length of the current item's text, or 0 when there is no item.
     */
    private fun setUIFromTtsPlayerUiState(uiState: UiState) {
        // Get current metadata
        val metaDataTitle = uiState.currentMediaItem?.title ?: ""

        // Set Metadata Title
        setTexts(
            metaDataTitle,
            uiState.subtitle
        )

        // SeekBar
        binding.ttsSeekBar.max = uiState.currentMediaItem?.text?.length ?: 0

        // Show Play/Pause
        val isCurrentlyPlaying = uiState.isCurrentlyPlaying
        if (isCurrentlyPlaying) {
            showPauseButton()
        } else {
            showPlayButton()
        }
    }

    override fun onWaitForLanguages() {
        //NOTHING TO DO!
    }

    /**
     * A playback state change toggles only the play/pause button.
     */
    override fun onPlaybackStateChanged(ttsPlayerUiState: UiState) {
        a_2.a.a("Audio -> onPlaybackStateChanged ${tagForController}, ttsPlayerUiState=$ttsPlayerUiState")

        val isCurrentlyPlaying = ttsPlayerUiState.isCurrentlyPlaying
        if (isCurrentlyPlaying) {
            showPauseButton()
        } else {
            showPlayButton()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        a_2.a.a("Audio -> onAttachedToWindow ${tagForController}")

        // Registers under tagForController, the same tag released in onDetachedFromWindow.
        ttsPlayer.connectPlayerView(tagForController, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        a_2.a.a("Audio -> onDetachedFromWindow ${tagForController}")

        ttsPlayer.releasePlayerView(tagForController)
    }

    override fun onProgress(current: Int, max: Int) {
        a_2.a.a("Audio -> onProgressChanged ${tagForController} current: $current, max: $max")

        // The max argument is not used here, so the seek bar keeps the max taken from the text
        // length in setUIFromTtsPlayerUiState.
        binding.ttsSeekBar.progress = current
    }

    override fun onUiStateUpdated(ttsPlayerUiState: UiState) {
        a_2.a.a("Audio -> onMediaMetadataChange ${tagForController}, ttsPlayerUiState=$ttsPlayerUiState")

        setUIFromTtsPlayerUiState(ttsPlayerUiState)
    }

    override fun onUiStateInitialized(ttsPlayerUiState: UiState) {
        a_2.a.a("Audio -> onPlayerConnected ${tagForController}, ttsPlayerUiState=$ttsPlayerUiState")

        setUIFromTtsPlayerUiState(ttsPlayerUiState)
    }

    override fun onTtsInitError() {
        //NOTHING TO DO!
    }

    override fun onReleased() {
        //NOTHING TO DO!
    }

    override fun pausePlayback() {
        ttsPlayer.pause()
    }

    override fun resumePlayback() {
        ttsPlayer.play()
    }

    override fun stopPlayback() {
        // Stop releases the player service instead of just pausing it.
        ttsPlayer.releaseService()
    }

    /**
     * Overrides the base class property. The same string keys both connectPlayerView and
     * releasePlayerView.
     */
    override val tagForController: String get() =
        "AudioTTSMinifiedView/${context.javaClass.simpleName}"

    companion object
}
