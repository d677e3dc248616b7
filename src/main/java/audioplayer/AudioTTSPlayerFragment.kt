/*
 * Compact player controls for text-to-speech playback, driven by the injected TtsPlayer. The
 * fragment connects to the player in onViewCreated and releases it in onDestroyView under the same
 * logTag, so callbacks that touch binding arrive only while the view exists. Player callbacks
 * refresh the title, subtitle and image, the play/pause control, the skip buttons and the
 * character-based seekbar. Click handlers forward to the player, and onCollapse releases the whole
 * service rather than just this view.
 */
package audioplayer

import android.os.Bundle
import android.view.View
import audio.shared.BaseAudioPlayerFragment
import gc.a_2
import javax.inject.Inject
import app.tts.TtsPlayer

class AudioTTSPlayerFragment : BaseAudioPlayerFragment(), TtsPlayer.TtsPlayerCallback {

    @Inject
    lateinit var ttsPlayer: TtsPlayer

    override val logTag: String
        get() = "$TAG/${requireActivity().javaClass.simpleName}"

    /**
     * Shows the primary control while playing and the secondary one otherwise. The skip buttons
     * become INVISIBLE rather than GONE, so the layout keeps its space; a single-item list is both
     * first and last and hides both.
     */
    private fun updateControls(ttsPlayerUiState: TtsPlayer.UiState) {
        if (ttsPlayerUiState.isCurrentlyPlaying) {
            showPrimaryControl()
        } else {
            showSecondaryControl()
        }

        if (ttsPlayerUiState.isFirstItem) {
            binding.audioBtnSkipPrevious.visibility = View.INVISIBLE
        } else {
            binding.audioBtnSkipPrevious.visibility = View.VISIBLE
        }

        if (ttsPlayerUiState.isLastItem) {
            binding.audioBtnSkipNext.visibility = View.INVISIBLE
        } else {
            binding.audioBtnSkipNext.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the same logTag as connectPlayerView, so the player drops exactly this
        // registration.
        ttsPlayer.releasePlayerView(logTag)
    }

    override fun onReleased() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ttsPlayer.connectPlayerView(logTag, this)
    }

    override fun onPlayClick() {
        ttsPlayer.pause()
    }

    override fun onPauseClick() {
        ttsPlayer.play()
    }

    /**
     * Moves back by 50 characters; the seekbar is measured in characters, see onUiStateUpdated.
     */
    override fun onReplayClick() {
        ttsPlayer.jump50CharsBackwards()
    }

    override fun onNextTrackClick() {
        ttsPlayer.playNext(false)
    }

    override fun onPreviousTrackClick() {
        ttsPlayer.playPrevious(false)
    }

    override fun onProgress(current: Int, max: Int) {
        a_2.a.a("Audio -> onProgressChanged $logTag, current=$current, max=$max")
        // Max is set before progress, so a progress value beyond the previous max is checked
        // against the new range.
        binding.ttsSeekbar.max = max
        binding.ttsSeekbar.progress = current
    }

    override fun onUiStateUpdated(ttsPlayerUiState: TtsPlayer.UiState) {
        a_2.a.a("Audio -> onMediaMetadataChange $logTag, ttsPlayerUiState=$ttsPlayerUiState")
        // With no current item the title, subtitle and image keep their previous values.
        val it = ttsPlayerUiState.currentMediaItem
        if (it != null) {
            updateDisplay(it.title, ttsPlayerUiState.subtitle, ttsPlayerUiState.imageUrl)
        }

        updateControls(ttsPlayerUiState)

        // The seekbar range is the item's text length in characters, so a 1200-character text
        // gives max 1200; a missing item or text gives 0.
        binding.ttsSeekbar.max = ttsPlayerUiState.currentMediaItem?.text?.length ?: 0
    }

    /**
     * Unlike onUiStateUpdated, this leaves the seekbar max alone; it is set later by
     * onUiStateUpdated or onProgress.
     */
    override fun onUiStateInitialized(ttsPlayerUiState: TtsPlayer.UiState) {
        a_2.a.a("Audio -> onPlayerConnected $logTag, ttsPlayerUiState=$ttsPlayerUiState")
        val it = ttsPlayerUiState.currentMediaItem
        if (it != null) {
            updateDisplay(it.title, ttsPlayerUiState.subtitle, ttsPlayerUiState.imageUrl)
        }

        updateControls(ttsPlayerUiState)
    }

    override fun onPlaybackStateChanged(ttsPlayerUiState: TtsPlayer.UiState) {
        a_2.a.a("Audio -> onPlaybackStateChanged $logTag, ttsPlayerUiState=$ttsPlayerUiState")
        updateControls(ttsPlayerUiState)
    }

    override fun onForwardClick() {
        ttsPlayer.skip50Chars()
    }

    override fun onCollapse() {
        ttsPlayer.releaseService()
    }

    companion object {
        private val TAG = AudioTTSPlayerFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }

    override fun onWaitForLanguages() {
        // nop
    }

    override fun onTtsInitError() {
        // nop
    }
}
