/*
 * Shared base for the expanded audio player screens. It inflates one player layout, wires each
 * control's click to an abstract action or a navigation step, and adapts views to whether the
 * concrete fragment is AudioPodcastPlayerFragment or AudioTTSPlayerFragment. Dependencies are
 * injected in onCreate and the binding is created in onCreateView, so every method that touches
 * binding or preferencesHelper needs both steps done first. Subclasses drive the visible state
 * through showPrimaryControl/showSecondaryControl, bindMediaMetadata or updateDisplay, and
 * applyDarkMode. The collapse and close buttons report to an AudioSharedWrapperFragment parent
 * when there is one.
 */
package audio.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaMetadata
import app.audio.podcast.AudioPodcastListFragment
import app.audio.podcast.AudioPodcastPlayerFragment
import app.base.BaseFragment
import app.config.AppPreferences
import app.databinding.AudioPlayerExpandedPlayerBinding
import logging.Logger2
import app.util.DateFormatter
import app.util.DeviceHelper
import app.util.DeviceUtils
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import audioplayer.AudioPlayerFragment
import audioplayer.AudioTTSPlayerFragment
import audioplayer.AudioTTSSettingsFragment
import com.bumptech.glide.Glide
import javax.inject.Inject

/**
 * The type checks for AudioPodcastPlayerFragment and AudioTTSPlayerFragment in onCreateView,
 * updateControlIcons and openPreviousFragment have no else branch. A subclass that is neither gets
 * none of those type-specific changes, so a new player type must be handled in all three places.
 */
abstract class BaseAudioPlayerFragment: BaseFragment() {

    /**
     * Filled by component.inject in onCreate; onCreateView reads the article-reader dark mode flag
     * from it.
     */
    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var audioHelper: DeviceHelper

    @Inject
    lateinit var dateUtil: DateFormatter

    /**
     * Assigned in onCreateView and read by every other method here, so calling any of them before
     * the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AudioPlayerExpandedPlayerBinding

    /**
     * Supplied by each subclass; used here only to label the dark-mode debug log line.
     */
    abstract val logTag: String

    override fun getLayoutResId(): Int {
        return R.layout.fragment_audioplayer_expanded_player
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, which onCreateView relies on when it reads
        // preferencesHelper.
        component.inject(this)
        // Declares that this fragment adds no items to the options menu.
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself;
        // binding must be set before any line below touches a view.
        binding = AudioPlayerExpandedPlayerBinding.inflate(inflater, container, false)

        // Starting state: playButton shown, pauseButton hidden, until a subclass calls
        // showPrimaryControl.
        showSecondaryControl()
        // Picks the forward and replay icons for the subclass; this is independent of the
        // visibility branch below.
        updateControlIcons()

        // playButton leads to onPauseClick and pauseButton to onPlayClick. Keep this pairing in
        // mind with showPrimaryControl/showSecondaryControl, which decide which of the two is
        // visible.
        binding.playButton.setOnClickListener { handlePauseClick(it) }
        binding.pauseButton.setOnClickListener { handlePlayClick(it) }
        binding.forwardButton.setOnClickListener { handleForwardClick(it) }
        binding.replayButton.setOnClickListener { handleReplayClick(it) }
        binding.audioBtnSkipNext.setOnClickListener { handleNextClick(it) }
        binding.audioBtnSkipPrevious.setOnClickListener { handlePreviousClick(it) }
        // settingsButton opens the TTS settings fragment; playlistButton opens the list fragment
        // that matches this player type.
        binding.settingsButton.setOnClickListener { openNextFragment(it) }
        binding.playlistButton.setOnClickListener { openPreviousFragment(it) }
        // Both buttons report to a wrapper parent when there is one, but only closeButton also
        // triggers onCollapse.
        binding.collapseImageView.setOnClickListener { onPrimaryParentAction(it) }
        binding.closeButton.setOnClickListener { onSecondaryParentAction(it) }

        // Adjust UI elements depending on the type of the fragment.
        if (this is AudioPodcastPlayerFragment) {
            // Show and hide some specific UI elements for the podcast audio.
            binding.ttsSeekbar.visibility = View.GONE
            binding.playerView.visibility = View.VISIBLE
            binding.settingsButton.visibility = View.GONE
        } else if (this is AudioTTSPlayerFragment) {
            // The TTS player shows its own seek bar and the settings button instead of the media
            // PlayerView, the reverse of the podcast branch.
            binding.ttsSeekbar.visibility = View.VISIBLE
            binding.playerView.visibility = View.GONE
            binding.settingsButton.visibility = View.VISIBLE
        }
        // Applied after the visibility changes; it recolors views only when the host is
        // ArticleReaderActivity.
        applyDarkMode(preferencesHelper.isArticleReaderDarkMode())

        return binding.root
    }

    /**
     * The listeners pass the tapped view, which these adapters ignore; each one forwards to
     * exactly one abstract action.
     */
    private fun handlePauseClick(view: View) {
        onPauseClick()
    }

    private fun handlePlayClick(view: View) {
        onPlayClick()
    }

    private fun handleForwardClick(view: View) {
        onForwardClick()
    }

    private fun handleReplayClick(view: View) {
        onReplayClick()
    }

    private fun handleNextClick(view: View) {
        onNextTrackClick()
    }

    private fun handlePreviousClick(view: View) {
        onPreviousTrackClick()
    }

    /**
     * Called when pauseButton is tapped.
     */
    abstract fun onPlayClick()

    /**
     * Called when playButton is tapped.
     */
    abstract fun onPauseClick()

    /**
     * Called when forwardButton is tapped.
     */
    abstract fun onForwardClick()

    /**
     * Called when replayButton is tapped.
     */
    abstract fun onReplayClick()

    /**
     * Called when audioBtnSkipNext is tapped.
     */
    abstract fun onNextTrackClick()

    /**
     * Called when audioBtnSkipPrevious is tapped.
     */
    abstract fun onPreviousTrackClick()

    /**
     * Adds AudioTTSSettingsFragment over this one in fragmentContainer of parentFragmentManager.
     * Because it is add rather than replace, this player stays underneath, and the back stack
     * entry lets Back remove the settings screen again.
     */
    private fun openNextFragment(view: View) {
        // Create a transaction to add the fragment to the container.
        val transaction = parentFragmentManager.beginTransaction()

        // Lets the fragment manager reorder and merge this transaction's operations with other
        // pending ones.
        transaction.setReorderingAllowed(true)
        // The four animations are enter, exit, popEnter and popExit, so the settings screen slides
        // in from the right and leaves to the right on Back.
        transaction.setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_right,
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )

        // Must come before commit; a null name means the entry is popped in order, not by name.
        transaction.addToBackStack(null)
        // No arguments bundle is passed; the tag from AudioTTSSettingsFragment.getTag() identifies
        // the added fragment in the manager.
        transaction.add(
            R.id.fragmentContainer,
            AudioTTSSettingsFragment::class.java,
            null,
            AudioTTSSettingsFragment.getTag()
        )
        transaction.commit()
    }

    /**
     * Same transaction pattern as openNextFragment, but it slides from the left and the fragment
     * it adds depends on the player type: AudioPodcastListFragment for the podcast player,
     * AudioPlayerFragment for the TTS player.
     */
    private fun openPreviousFragment(view: View) {
        // Create a transaction to add the fragment to the container.
        val transaction = parentFragmentManager.beginTransaction()

        transaction.setReorderingAllowed(true)
        // enter, exit, popEnter and popExit all use the left-slide animations.
        transaction.setCustomAnimations(
            R.anim.slide_in_left,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_left
        )

        transaction.addToBackStack(null)

        // For any other subclass, no fragment is added.
        if (this is AudioPodcastPlayerFragment) {
            transaction.add(
                R.id.fragmentContainer,
                AudioPodcastListFragment::class.java,
                null,
                AudioPodcastListFragment.getTag()
            )
        } else if (this is AudioTTSPlayerFragment) {
            transaction.add(
                R.id.fragmentContainer,
                AudioPlayerFragment::class.java,
                null,
                AudioPlayerFragment.getTag()
            )
        }

        transaction.commit()
    }

    /**
     * Sets each icon together with its content description so the accessibility text matches the
     * image. The podcast player gets the _10 forward/replay icons; the TTS player gets the
     * fast-forward/rewind icons whose descriptions refer to 50 chars.
     */
    private fun updateControlIcons() {
        // Adjust UI elements depending on the type of the fragment.
        if (this is AudioPodcastPlayerFragment) {
            binding.forwardButton.setImageResource(R.drawable.ic_audio_forward_10)
            binding.forwardButton.contentDescription = getString(R.string.audio_notification_forward_ten)
            binding.replayButton.setImageResource(R.drawable.ic_audio_replay_10)
            binding.replayButton.contentDescription = getString(R.string.audio_notification_replay_ten)
        } else if (this is AudioTTSPlayerFragment) {
            binding.forwardButton.setImageResource(R.drawable.ic_baseline_fast_forward_24)
            binding.forwardButton.contentDescription = getString(R.string.audio_contentdescription_skip_50_chars)
            binding.replayButton.setImageResource(R.drawable.ic_baseline_fast_rewind_24)
            binding.replayButton.contentDescription = getString(R.string.audio_contentdescription_50_chars_backwards)
        }
    }

    /**
     * Bound to collapseImageView. When the parent is an AudioSharedWrapperFragment it calls
     * invokePlayerCallback; otherwise the tap does nothing.
     */
    private fun onPrimaryParentAction(view: View) {
        val parentFragment = this.parentFragment
        if (parentFragment is AudioSharedWrapperFragment) {
            parentFragment.invokePlayerCallback()
        }
    }

    /**
     * Bound to closeButton. The wrapper's invokeCallbacks runs first when present; onCollapse then
     * runs in every case, even without the wrapper.
     */
    private fun onSecondaryParentAction(view: View) {
        val parentFragment = this.parentFragment
        if (parentFragment is AudioSharedWrapperFragment) {
            parentFragment.invokeCallbacks()
        }

        onCollapse()
    }

    /**
     * Reached only through the close button, after any wrapper callbacks.
     */
    abstract fun onCollapse()

    /**
     * Can be called again after onCreateView to recolor the player when the mode changes. It needs
     * binding and an attached fragment, since requireActivity and requireContext throw otherwise.
     * Outside ArticleReaderActivity no color is touched, so the layout's own colors stay.
     */
    fun applyDarkMode(isDarkMode: Boolean) {
        Logger2.debug("Audio -> onDarkModeChange ${logTag}, darkMode=$isDarkMode")
        if (requireActivity() is ArticleReaderActivity) {
            // Both branches set the same views in the same order, one with the *_darkmode colors
            // and one with the plain ones. A view added to one branch must be added to the other,
            // or switching modes leaves it in the old color.
            if (isDarkMode) {
                // The root uses the collapsed-player background in both modes, while
                // playerControlView and the shutter below use the expanded background.
                binding.fragmentAudineroot.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_collapsed_background_darkmode
                    )
                )
                binding.audioPlayerCurrentTitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_title_darkmode
                    )
                )
                binding.audioPlayerSubTitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_subtitle_darkmode
                    )
                )

                // Adjust control icons
                binding.pauseButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button_darkmode
                    )
                )
                binding.playButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button_darkmode
                    )
                )
                binding.forwardButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button_darkmode
                    )
                )
                binding.replayButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button_darkmode
                    )
                )
                binding.audioBtnSkipNext.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button_darkmode
                    )
                )
                binding.audioBtnSkipPrevious.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button_darkmode
                    )
                )
                // The collapse and close buttons use the navigation-button color; the other
                // buttons use the player-button color.
                binding.collapseImageView.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_navigation_button_darkmode
                    )
                )
                binding.closeButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_navigation_button_darkmode
                    )
                )
                binding.playlistButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button_darkmode
                    )
                )
                binding.settingsButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button_darkmode
                    )
                )

                // Adjust podcast countdown text color and background:
                val textView: TextView = binding.playerView.findViewById(R.id.countdownTextView)
                // countdownTextView, playerControlView and exo_position are looked up inside
                // playerView's layout. Because they are assigned to non-null types, each id must
                // exist there, or a NullPointerException is thrown.
                textView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_timeline_counter_darkmode
                    )
                )
                val layout: ConstraintLayout = binding.playerView.findViewById(R.id.playerControlView)
                layout.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_background_darkmode
                    )
                )
                // The shutter covers playerView's content area when nothing is rendered there;
                // giving it the expanded background matches it to the controls.
                binding.playerView.setShutterBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_background_darkmode
                    )
                )

                // Define the color for the progress text (position) in timeline
                val positionView: TextView = binding.playerView.findViewById(R.id.exo_position)
                // The position text uses the same timeline-counter color as the countdown.
                positionView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_timeline_counter_darkmode
                    )
                )
            } else {
                // Light mode uses the same views and steps as the dark branch, with the
                // non-darkmode color resources.
                binding.fragmentAudineroot.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_collapsed_background
                    )
                )
                binding.audioPlayerCurrentTitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_title
                    )
                )
                binding.audioPlayerSubTitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_subtitle
                    )
                )

                // Adjust control icons
                binding.pauseButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button
                    )
                )
                binding.playButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button
                    )
                )
                binding.forwardButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button
                    )
                )
                binding.replayButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button
                    )
                )
                binding.audioBtnSkipNext.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button
                    )
                )
                binding.audioBtnSkipPrevious.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button
                    )
                )
                binding.collapseImageView.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_navigation_button
                    )
                )
                binding.closeButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_navigation_button
                    )
                )
                binding.playlistButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button
                    )
                )
                binding.settingsButton.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_player_button
                    )
                )

                // Adjust podcast countdown text color and background:
                val textView: TextView = binding.playerView.findViewById(R.id.countdownTextView)
                textView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_timeline_counter
                    )
                )
                val layout: ConstraintLayout = binding.playerView.findViewById(R.id.playerControlView)
                layout.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_background
                    )
                )
                binding.playerView.setShutterBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_background
                    )
                )

                // Define the color for the progress text (position) in timeline
                val positionView: TextView = binding.playerView.findViewById(R.id.exo_position)
                positionView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.audio_player_expanded_timeline_counter
                    )
                )
            }
        }
    }

    /**
     * Title and description are nullable. A null value is displayed as empty text.
     */
    fun bindMediaMetadata(mediaMetadata: MediaMetadata) {
        binding.audioPlayerCurrentTitle.text = mediaMetadata.title?.toString() ?: ""
        binding.audioPlayerSubTitle.text = mediaMetadata.description?.toString() ?: ""

        // Artwork loads only when DeviceUtils.shouldLoadImages allows it; otherwise the cover
        // keeps whatever image it had.
        if (DeviceUtils.shouldLoadImages(requireContext())) {
            // The trim drops leading and trailing spaces and control characters from the URI text,
            // e.g. " cover.jpg\n" becomes "cover.jpg".
            Glide.with(requireContext()).load(mediaMetadata.artworkUri.toString().trim { it <= ' ' }).into(binding.coverImageView)
        }
    }

    /**
     * Takes plain strings instead of MediaMetadata. A null artworkUrl, or image loading switched
     * off, leaves the current cover as it is, while title and subtitle are always replaced.
     */
    fun updateDisplay(title: String, subtitle: String, artworkUrl: String?) {
        if (DeviceUtils.shouldLoadImages(requireContext())) {
            artworkUrl?.let {
                Glide.with(requireContext()).load(it).into(binding.coverImageView)
            }
        }

        binding.audioPlayerCurrentTitle.text = title
        binding.audioPlayerSubTitle.text = subtitle
    }

    /**
     * Together with showSecondaryControl, this keeps exactly one of pauseButton and playButton
     * visible. GONE rather than INVISIBLE means the hidden button takes no layout space.
     */
    fun showPrimaryControl() {
        binding.pauseButton.visibility = View.VISIBLE
        binding.playButton.visibility = View.GONE
    }

    /**
     * onCreateView also calls this to set the starting state.
     */
    fun showSecondaryControl() {
        binding.playButton.visibility = View.VISIBLE
        binding.pauseButton.visibility = View.GONE
    }

    companion object {
        private val TAG = BaseAudioPlayerFragment::class.java.simpleName
    }

}
