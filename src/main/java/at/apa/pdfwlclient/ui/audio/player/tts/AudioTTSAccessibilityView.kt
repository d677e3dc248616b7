/*
 * Provides the full text-to-speech control panel as a FrameLayout. It reaches TtsPlayer through
 * injection from its hosting BaseActivity. On attach it registers itself with the player as a
 * TtsPlayerCallback under a tag built from the activity class name. It also installs the
 * accessibility delegates and the click listeners at that point. On detach it releases the same
 * tag. The player's callbacks then drive the title, the seek bar, the play/pause icon and whether
 * the skip buttons are visible. Each button forwards to one TtsPlayer call through a small private
 * helper.
 */
package at.apa.pdfwlclient.ui.audio.player.tts

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.databinding.AudioplayerPlayerviewAccessibilityBinding
import gc.a_2
import javax.inject.Inject
import app.tts.TtsPlayer
import app.tts.TtsPlayer.TtsPlayerCallback
import app.tts.TtsPlayer.UiState

/**
 * NOTE: MUST be loaded within[BaseActivity] Context (getTagForController() uses the activity simple name)
 */
class AudioTTSAccessibilityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TtsPlayerCallback {

    @Inject
    lateinit var ttsPlayer: TtsPlayer

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * FrameLayout.
     */
    var binding: AudioplayerPlayerviewAccessibilityBinding

    /**
     * The cast throws ClassCastException when the view is inflated with any context that is not a
     * BaseActivity.
     */
    init {
        (context as BaseActivity).persistentComponent.inject(this)

        // Inflate view and obtain an instance of the binding class
        binding = AudioplayerPlayerviewAccessibilityBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun setupAccessibilityDelegates() {
        // One delegate instance is shared by seven views. For any accessibility action it logs the
        // action id and calls playNext2, which pauses the player. It then still runs the default
        // action through super.
        val delegate = object : AccessibilityDelegate() {
            override fun performAccessibilityAction(
                host: View, action: Int, args: Bundle?
            ): Boolean {
                a_2.a.a("Accessibility Event: $action")
                playNext2()

                return super.performAccessibilityAction(host, action, args)
            }
        }
        // Attach delegate to views that require it.
        binding.ttsPlayPauseButton.accessibilityDelegate = delegate
        binding.skipNextButton.accessibilityDelegate = delegate
        binding.skipPreviousButton.accessibilityDelegate = delegate
        binding.fiftyCharsBackwardsButton.accessibilityDelegate = delegate
        binding.skipFiftyCharsButton.accessibilityDelegate = delegate

        binding.currentTitleText.accessibilityDelegate = delegate
        binding.seekBar.accessibilityDelegate = delegate
    }

    /**
     * Rebuilds the panel from a UiState. The title becomes an empty string when there is no
     * current item. The seek bar max becomes the length of the current item's text, for example
     * 1200 characters gives a max of 1200, or 0 when there is no item.
     */
    private fun setUIFromTtsPlayerUiState(uiState: UiState) {
        // Get current metadata
        val metaDataTitle = uiState.currentMediaItem?.title ?: ""

        // Set Metadata Title
        setCurrentMediaMetadata(metaDataTitle)

        // SeekBar
        binding.seekBar.max = uiState.currentMediaItem?.text?.length ?: 0

        updateControls(uiState)
    }

    private fun showPlayIcon() {
        binding.ttsPlayPauseButton
            .setImageResource(R.drawable.ic_audio_play_circle_filled)

        binding.ttsPlayPauseButton.contentDescription = context.getString(
            R.string.audio_contentdescription_play
        )
    }

    /**
     * The skip buttons are hidden with INVISIBLE rather than GONE, so they keep their space in the
     * layout at the first and last items.
     */
    private fun updateControls(uiState: UiState) {
        //PLAY/PAUSE
        if (uiState.isCurrentlyPlaying) {
            showPauseIcon()
        } else {
            showPlayIcon()
        }

        // Skip Previous
        if (uiState.isFirstItem) {
            binding.skipPreviousButton.visibility = INVISIBLE
        } else {
            binding.skipPreviousButton.visibility = VISIBLE
        }
        // Skip Next
        if (uiState.isLastItem) {
            binding.skipNextButton.visibility = INVISIBLE
        } else {
            binding.skipNextButton.visibility = VISIBLE
        }
    }

    /**
     * Runs on every attach, and setOnClickListener replaces any earlier listener, so listeners do
     * not pile up. The play/pause button calls only ttsPlayer.play(), whichever icon is showing.
     */
    fun setupClickListeners() {

        binding.ttsPlayPauseButton.setOnClickListener {
            onPlayClicked(it)
        }

        binding.skipNextButton.setOnClickListener {
            onNextClicked(it)
        }

        binding.skipPreviousButton.setOnClickListener {
            onPreviousClicked(it)
        }

        binding.skipFiftyCharsButton.setOnClickListener {
            onStopClicked(it)
        }

        binding.fiftyCharsBackwardsButton.setOnClickListener {
            onPauseClicked(it)
        }
    }

    ///////////////////TTSPLAYER CALLBACK
    override fun onWaitForLanguages() {
        //NOTHING TO DO!
    }

    override fun onPlaybackStateChanged(ttsPlayerUiState: UiState) {
        a_2.a.a("Audio -> onPlaybackStateChanged ${getTagForController()}, ttsPlayerUiState=$ttsPlayerUiState")

        // Only the buttons change here; the title and seek bar wait for onUiStateUpdated or
        // onUiStateInitialized.
        updateControls(ttsPlayerUiState)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        a_2.a.a("Audio -> onAttachedToWindow ${getTagForController()}")

        // The tag registered here must equal the one passed to releasePlayerView on detach. Both
        // come from getTagForController, so they match while the context stays the same.
        ttsPlayer.connectPlayerView(getTagForController(), this)

        // Delegates and listeners are reassigned on each attach, and assignment replaces them
        // rather than adding more.
        setupAccessibilityDelegates()
        setupClickListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        a_2.a.a("Audio -> onDetachedFromWindow ${getTagForController()}")

        ttsPlayer.releasePlayerView(getTagForController())
    }

    override fun onProgress(current: Int, max: Int) {
        a_2.a.a("Audio -> onProgressChanged ${getTagForController()} current: $current, max: $max")

        // max is set before progress because SeekBar clamps progress to max. For example, with an
        // old max of 100 and an update of current 300 and max 500, setting progress first would
        // leave it at 100.
        binding.seekBar.max = max
        binding.seekBar.progress = current
    }

    override fun onUiStateUpdated(ttsPlayerUiState: UiState) {
        a_2.a.a("Audio -> onMediaMetadataChange ${getTagForController()}, ttsPlayerUiState=$ttsPlayerUiState")

        setUIFromTtsPlayerUiState(ttsPlayerUiState)
    }

    override fun onUiStateInitialized(ttsPlayerUiState: UiState) {
        a_2.a.a("Audio -> onPlayerConnected ${getTagForController()}, ttsPlayerUiState=$ttsPlayerUiState")

        setUIFromTtsPlayerUiState(ttsPlayerUiState)
    }

    override fun onTtsInitError() {
        //NOTHING TO DO!
    }

    override fun onReleased() {
        //NOTHING TO DO!
    }

    private fun onPlayClicked(view: View) {
        play2()
    }

    private fun onNextClicked(view: View) {
        seekForward()
    }

    private fun onPreviousClicked(view: View) {
        seekBackward()
    }

    private fun onStopClicked(view: View) {
        stopPlayback()
    }

    private fun onPauseClicked(view: View) {
        pause2()
    }

    /**
     * Reached from skipFiftyCharsButton through onStopClicked, and moves the reading position with
     * skip50Chars.
     */
    private fun stopPlayback() {
        ttsPlayer.skip50Chars()
    }

    /**
     * Called only from the accessibility delegate, and pauses the player.
     */
    private fun playNext2() {
        ttsPlayer.pause()
    }

    private fun play2() {
        ttsPlayer.play()
    }

    /**
     * Reached from fiftyCharsBackwardsButton through onPauseClicked.
     */
    private fun pause2() {
        ttsPlayer.jump50CharsBackwards()
    }

    private fun seekForward() {
        ttsPlayer.playNext(true)
    }

    private fun seekBackward() {
        ttsPlayer.playPrevious(true)
    }

    private fun setCurrentMediaMetadata(title: String) {
        binding.currentTitleText.text = title
    }

    private fun showPauseIcon() {
        binding.ttsPlayPauseButton.setImageResource(R.drawable.ic_audio_pause_circle_filled)

        binding.ttsPlayPauseButton.contentDescription = context.getString(
            R.string.audio_contentdescription_pause
        )
    }

    /**
     * Combines the view name with the activity's simple name, for example
     * "AudioTTSAccessibilityView/ReaderActivity". Two such views in the same activity therefore
     * produce the same tag.
     */
    fun getTagForController() =
        "AudioTTSAccessibilityView/${context.javaClass.simpleName}"

    companion object
}
