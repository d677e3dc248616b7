/*
 * Runs a compact audio bar that sits in a bottom sheet: tapping it expands the sheet to show a
 * player fragment, and collapsing it brings back the bar with its play, pause and close buttons.
 * Each time the view is attached to a window, initialize() runs again. It picks the player type
 * from the concrete subclass, sets up the darkening view, the peek height and the tablet overlay,
 * and registers a single sheet callback. That callback swaps visibility, fades views while the
 * sheet slides, and adds or removes a back-press handler. Subclasses supply resume, pause and
 * stop, and callers supply the bottom navigation and the stop listener.
 */
package at.apa.pdfwlclient.ui.audio.player.shared

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.databinding.CollapsedAudioPlayerBinding
import app.util.DeviceHelper
import app.util.ViewHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import logging.Logger2 as Logger
import audio.shared.AudioSharedWrapperFragment
import audio.shared.AudioType as PlayerType

/**
 * Base for the collapsed audio bar that sits in a bottom sheet and expands into an
 * AudioSharedWrapperFragment. The host context must be a BaseActivity, because the constructor,
 * initialize() and the sheet callbacks all cast it, and any other context throws
 * ClassCastException.
 */
abstract class AudioSharedMinifiedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null when the subclass is neither the podcast nor the TTS view; then the seek bar switch
     * does nothing and no player fragment is added.
     */
    private var playerType: PlayerType? = null
    /**
     * Obtained from this view in initialize(); every use is null-safe, so state changes requested
     * before the first attach are silently ignored.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    lateinit var viewUtil: ViewHelper
    lateinit var deviceHelper: DeviceHelper
    private var bottomNavigation: BottomNavigationView? = null
    lateinit var binding: CollapsedAudioPlayerBinding
    /**
     * Looked up in the activity on each initialize(); if the layout lacks this id it stays null
     * and every dimming step is skipped.
     */
    private var darkeningView: View? = null
    private var playerFragment: AudioSharedWrapperFragment? = null
    /**
     * Registered only while the sheet is expanded, and removed on collapse and on detach, so a
     * back press collapses the sheet only when it is open.
     */
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Kept so the next initialize() can unregister the previous callback; otherwise each reattach
     * would add one more callback and every state change would run the handlers several times.
     */
    private var sheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Set by the fragment's playlist-hidden callback and consumed on the next STATE_COLLAPSED, so
     * the stop listener runs only once the sheet has finished collapsing.
     */
    private var stopRequestedByPlayer: Boolean = false

    /**
     * Invoked from two places: the close button, after stopPlayback(), and a collapse that follows
     * a playlist-hidden request.
     */
    var onStopAudioPlayerClicked: (() -> Unit)? = null

    // Tag used in the log messages
    abstract val tagForController: String

    init {
        (context as BaseActivity).persistentComponent.inject(this)
        // Passing true for attachToParent makes the inflated collapsed layout a direct child of
        // this FrameLayout.
        binding = CollapsedAudioPlayerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun initialize() {
        // For example, an AudioTTSMinifiedView yields TTS, which later shows ttsSeekBar, hides
        // playerView and adds a wrapper fragment tagged with the TTS type.
        playerType = when (this) {
            is AudioPodcastMinifiedView -> PlayerType.Podcast
            is AudioTTSMinifiedView -> PlayerType.TTS
            else -> null
        }

        darkeningView = (context as BaseActivity).findViewById(R.id.audioplayer_darkening_view)
        darkeningView?.setOnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Clears any stop request left over from a previous attach, so a later ordinary collapse
        // does not fire the stop listener.
        stopRequestedByPlayer = false

        // BottomSheetBehavior.from throws if this view's layout params do not carry a
        // BottomSheetBehavior inside a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(this as View)

        // leave room for the bottom bar below the collapsed player
        if (context is MainActivity) {
            val bottomBarHeight = context.resources.getDimensionPixelSize(R.dimen.bottombar_height)
            val bottomOverlayHeight =
                context.resources.getDimensionPixelSize(R.dimen.audioplayer_bottomoverlay_height)
            // The collapsed sheet peeks by the sum of both heights; with, say, 56 px and 64 px it
            // peeks 120 px, keeping the player above the bottom bar.
            bottomSheetBehavior?.peekHeight = bottomBarHeight + bottomOverlayHeight
        }

        val resources = resources
        val isTablet = resources.getBoolean(R.bool.isTablet)
        // On tablets the overlay container gets a fixed width and is centered. The casts throw if
        // the view is missing or its params are not FrameLayout.LayoutParams.
        if (isTablet) {
            val overlay = (context as BaseActivity).findViewById<View>(R.id.audioplayeroverlay_overlay)
            val overlayFrameLayout = overlay as FrameLayout
            val layoutParams = overlayFrameLayout.layoutParams as FrameLayout.LayoutParams
            // getDimension returns pixels as a float; toInt() truncates the fraction.
            layoutParams.width = resources
                .getDimension(R.dimen.audioplayer_tablet_player_width).toInt()
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            overlayFrameLayout.layoutParams = layoutParams

            if (context is AudioPodcastPlaylistActivity) {
                // lift the overlay root in the playlist activity
                val audiorootOverlay = (context as BaseActivity).findViewById<View>(R.id.audioplayeroverlay_root)
                val coordLayout = audiorootOverlay as CoordinatorLayout
                coordLayout.elevation = viewUtil.dpToPx(10f).toFloat()
            }
        }

        // Removes the callback from the previous initialize() before creating a new one.
        sheetCallback?.let { bottomSheetBehavior?.removeBottomSheetCallback(it) }
        sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Logger.log("Audio -> AudioSharedMinifiedView onStateChanged newState=" + newState)
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.collapsedPlayerRoot.visibility = INVISIBLE
                        binding.fragmentContainer.visibility = VISIBLE
                        darkeningView?.visibility = View.VISIBLE


                        backPressedCallback?.remove()
                        // Any earlier handler is removed first so only one is ever registered.
                        // Tying it to the activity as lifecycle owner lets the dispatcher drop it
                        // when the activity is destroyed.
                        backPressedCallback = (context as BaseActivity).onBackPressedDispatcher.addCallback(context as BaseActivity) {
                            // collapse bottom sheet on back pressed
                            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.collapsedPlayerRoot.visibility = VISIBLE
                        binding.fragmentContainer.visibility = INVISIBLE
                        darkeningView?.visibility = View.GONE

                        backPressedCallback?.remove()

                        // The flag is cleared before the listener is invoked, so a collapse
                        // triggered again from inside the listener cannot fire it twice.
                        if (stopRequestedByPlayer) {
                            stopRequestedByPlayer = false
                            onStopAudioPlayerClicked?.invoke()
                        }

                        // Whatever fragment currently occupies the container is asked to pop its
                        // player only if it is the wrapper type.
                        val fragment = (context as BaseActivity).supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                        if (fragment is AudioSharedWrapperFragment) {
                            fragment.popBackStackIfPlayer()
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // onSlide forces both views VISIBLE and fades between them, and the final state in
                // onStateChanged hides one again. The bar fades three times faster: at offset 1/3
                // its alpha is already 0 while the fragment is at 0.33. At offset 0.5 the bottom
                // navigation sits at alpha 0.5, shifted down 100 px, and reaches 200 px when fully
                // expanded.
                binding.collapsedPlayerRoot.alpha = 1 - 3 * slideOffset
                binding.collapsedPlayerRoot.visibility = VISIBLE
                binding.fragmentContainer.alpha = slideOffset
                binding.fragmentContainer.visibility = VISIBLE
                bottomNavigation?.alpha = 1 - slideOffset
                bottomNavigation?.translationY = 200 * slideOffset
                darkeningView?.alpha = slideOffset
                darkeningView?.visibility = VISIBLE
            }
        }
        sheetCallback?.let { bottomSheetBehavior?.addBottomSheetCallback(it) }

        binding.collapsedPlayerRoot.setOnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // SeekBar hide
        when (playerType) {
            PlayerType.Podcast -> {
                binding.ttsSeekBar.visibility = GONE
                binding.playerView.visibility = VISIBLE // PodcastPlayer
            }

            PlayerType.TTS -> {
                binding.ttsSeekBar.visibility = VISIBLE // TTSPlayer
                binding.playerView.visibility = GONE
            }

            else -> {}
        }

        // The fragment tag is the type's toString(). Any fragment already holding that tag is
        // removed in the same transaction, so repeated attaches do not stack copies. commit() is
        // asynchronous and throws if called after the activity has saved its state.
        playerType?.let {
            val supportFragmentManager = (context as BaseActivity).supportFragmentManager
            val transaction = supportFragmentManager.beginTransaction()

            supportFragmentManager.findFragmentByTag(it.toString())?.let { old -> transaction.remove(old) }
            playerFragment = AudioSharedWrapperFragment.newInstance(it)
            playerFragment?.apply {
                setOnPlayerHidden {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                setOnPlaylistHidden {
                    Logger.log("Audio -> onStopAudioPayerClicked()")
                    // Only records the request; onStopAudioPlayerClicked is invoked from the
                    // STATE_COLLAPSED branch.
                    stopRequestedByPlayer = true
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                transaction.setReorderingAllowed(true)
                transaction.add(R.id.fragmentContainer, this, it.toString())
            }

            transaction.commit()
        }

        binding.playButton.setOnClickListener {
            resumePlayback()
        }

        binding.pauseButton.setOnClickListener {
            pausePlayback()
        }

        binding.closeButton.setOnClickListener {
            // Playback is stopped before the listener runs, so the listener sees the stopped
            // state.
            stopPlayback()
            onStopAudioPlayerClicked?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.log("Audio -> onAttachedToWindow $tagForController")

        // Resets the bar to the paused look on every attach, before initialize() rebuilds the
        // sheet and fragment wiring.
        showPlayButton()

        initialize()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.log("Audio -> onDetachedFromWindow $tagForController")

        // Only the back handler is released here; the sheet callback stays registered until the
        // next initialize() replaces it.
        backPressedCallback?.remove()
    }


    /**
     * Recolors the overlay container, whose id depends on the subclass, as well as the bar
     * background, icons and texts, then forwards the mode to the player fragment if one was
     * created.
     */
    fun onDarkModeChange(isDarkMode: Boolean) {
        Logger.log("Audio -> onDarkModeChange $tagForController, darkMode=$isDarkMode")

        if (isDarkMode) {
            if (this is AudioTTSMinifiedView) {
                val overlay = (context as BaseActivity?)?.findViewById<AudioTTSMinifiedView>(R.id.ttsplayeroverlay)
                overlay?.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_background_darkmode))
            } else {
                val overlay = (context as BaseActivity?)?.findViewById<AudioPodcastMinifiedView>(R.id.audioplayeroverlay)
                overlay?.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_background_darkmode))
            }

            binding.collapsedPlayerRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_background_darkmode))

            binding.closeButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_collapsed_icons_darkmode))
            binding.pauseButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_collapsed_icons_darkmode))
            binding.playButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_collapsed_icons_darkmode))

            binding.audioTitleText.setTextColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_title_darkmode))
            binding.audioSubTitleText.setTextColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_subtitle_darkmode))
        } else {
            if (this is AudioTTSMinifiedView) {
                val overlay = (context as BaseActivity?)?.findViewById<AudioTTSMinifiedView>(R.id.ttsplayeroverlay)
                overlay?.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_background))
            } else {
                val overlay = (context as BaseActivity?)?.findViewById<AudioPodcastMinifiedView>(R.id.audioplayeroverlay)
                overlay?.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_background))
            }
            binding.collapsedPlayerRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_background))

            binding.closeButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_collapsed_icons))
            binding.pauseButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_collapsed_icons))
            binding.playButton.setColorFilter(ContextCompat.getColor(context, R.color.audio_player_collapsed_icons))

            binding.audioTitleText.setTextColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_title))
            binding.audioSubTitleText.setTextColor(ContextCompat.getColor(context, R.color.audio_player_collapsed_subtitle))
        }

        // Update the fragment
        playerFragment?.applyDarkMode(isDarkMode)
    }

    fun setTexts(title: String, description: String) {
        binding.audioTitleText.text = title
        binding.audioSubTitleText.text = description
    }

    /**
     * Exactly one of the play and pause buttons is visible at a time; showPlayButton() is the
     * mirror image.
     */
    fun showPauseButton() {
        binding.pauseButton.visibility = VISIBLE
        binding.playButton.visibility = GONE
    }

    fun showPlayButton() {
        binding.playButton.visibility = VISIBLE
        binding.pauseButton.visibility = GONE
    }

    /**
     * Invoked by the play, pause and close buttons respectively; close then also calls
     * onStopAudioPlayerClicked.
     */
    abstract fun resumePlayback()
    abstract fun pausePlayback()
    abstract fun stopPlayback()


    /**
     * Used only in onSlide to fade and shift the navigation; if it is never set, sliding leaves
     * the navigation untouched.
     */
    fun setBottomNavigation(bottomNavigationView: BottomNavigationView) {
        bottomNavigation = bottomNavigationView
    }

    /**
     * Same effect as assigning onStopAudioPlayerClicked directly; a later call replaces the
     * earlier listener.
     */
    fun setOnStopListener(onStopAudioPlayerClicked: () -> Unit) {
        this.onStopAudioPlayerClicked = onStopAudioPlayerClicked
    }

}
