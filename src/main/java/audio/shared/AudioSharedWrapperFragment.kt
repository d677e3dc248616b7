/*
 * Hosts the expanded audio player as a container whose single root child depends on an AudioType
 * carried in the arguments bundle. newInstance stores the type, and onCreateView reads it back and
 * adds the TTS player or the podcast player under its tag, but only when the container is still
 * empty. applyDarkMode later finds the children by those same tags, so the tags used when adding
 * and when searching must match. The two hide callbacks are stored by setters and fired only by
 * the invoke methods.
 */
package audio.shared

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.audio.podcast.AudioPodcastListFragment
import app.audio.podcast.AudioPodcastPlayerFragment
import app.base.BaseFragment
import app.databinding.AudioplayerExpandedWrapperBinding
import logging.Logger2 as Logger
import at.apa.pdfwlclient.vrm_zentralhessen.R
import audioplayer.AudioPlayerFragment
import audioplayer.AudioTTSPlayerFragment
import audioplayer.AudioTTSSettingsFragment

class AudioSharedWrapperFragment : BaseFragment() {
    companion object {
        /**
         * The key written here is the one onCreateView reads, so both strings must stay equal;
         * keeping the type in arguments lets it survive re-creation of the fragment.
         */
        fun newInstance(audioType: AudioType): AudioSharedWrapperFragment {
            val bundle = Bundle()
                bundle.putSerializable("BUNDLE_AUDIOTYPE", audioType)
            val fragment = AudioSharedWrapperFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: AudioplayerExpandedWrapperBinding
    private var audioType: AudioType? = null
    private var onPlayerHidden: (() -> Unit)? = null
    private var onPlaylistHidden: (() -> Unit)? = null

    override fun getLayoutResId() = R.layout.fragment_audioplayer_expanded_wrapper

    /**
     * Nothing happens while audioType is null, which is the case until onCreateView has read it;
     * each child is styled only if it is found by tag and is still attached.
     */
    fun applyDarkMode(darkMode: Boolean) {
        Logger.log("Audio -> onDarkModeChange AudioSharedWrapperFragment, darkMode=$darkMode")
        audioType?.let {
            when (it) {
                AudioType.TTS -> {
                    // The cast is unchecked, so another class stored under this tag would throw
                    // ClassCastException.
                    childFragmentManager.findFragmentByTag(AudioTTSPlayerFragment.getTag())?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioTTSPlayerFragment).applyDarkMode(darkMode)
                        }
                    }

                    childFragmentManager.findFragmentByTag(AudioPlayerFragment.getTag())?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioPlayerFragment).applyDarkMode(darkMode)
                        }
                    }

                    // The settings child exposes updateDarkMode rather than applyDarkMode.
                    childFragmentManager.findFragmentByTag(AudioTTSSettingsFragment.getTag())?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioTTSSettingsFragment).updateDarkMode(darkMode)
                        }
                    }
                }

                AudioType.Podcast -> {
                    childFragmentManager.findFragmentByTag(AudioPodcastPlayerFragment.getTag())?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioPodcastPlayerFragment).applyDarkMode(darkMode)
                        }
                    }

                    childFragmentManager.findFragmentByTag(AudioPodcastListFragment.getTag())?.let { fragment ->
                        if (fragment.isAdded) {
                            (fragment as AudioPodcastListFragment).applyDarkMode(darkMode)
                        }
                    }
                }
            }
        }
    }

    /**
     * One entry is popped only while a list or TTS settings screen is on top. The root player is
     * added without addToBackStack, so it is never popped here; an empty container gives null and
     * no pop.
     */
    fun popBackStackIfPlayer() {
        childFragmentManager.findFragmentById(R.id.fragmentContainer).let {
            if (it is BaseAudioListFragment || it is AudioTTSSettingsFragment) {
                childFragmentManager.popBackStack()
            }
        }
    }

    /**
     * The player callback fires first, then the playlist callback; unset ones are skipped.
     */
    fun invokeCallbacks() {
        onPlayerHidden?.invoke()
        onPlaylistHidden?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectWrapperFragment(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AudioplayerExpandedWrapperBinding.inflate(inflater, container, false)
        arguments?.let { bundle ->
            audioType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("BUNDLE_AUDIOTYPE", AudioType::class.java)
            } else {
                bundle.getSerializable("BUNDLE_AUDIOTYPE") as AudioType?
            }
        }
        // With a null type no child is added and the container stays empty.
        // A child restored with this fragment's state is kept as it is.
        audioType?.takeIf { childFragmentManager.findFragmentById(R.id.fragmentContainer) == null }?.let { type ->
            childFragmentManager.beginTransaction().apply {
                // Lets the manager reorder and merge the operations of this transaction.
                setReorderingAllowed(true)
                when (type) {
                    AudioType.TTS -> {
                        // The manager instantiates the child from its class with null arguments;
                        // the tag given here is the one applyDarkMode searches for.
                        add(
                            R.id.fragmentContainer,
                            AudioTTSPlayerFragment::class.java,
                            null,
                            AudioTTSPlayerFragment.getTag()
                        )
                    }
                    AudioType.Podcast -> {
                        add(
                            R.id.fragmentContainer,
                            AudioPodcastPlayerFragment::class.java,
                            null,
                            AudioPodcastPlayerFragment.getTag()
                        )
                    }
                }
            }.commit()
        }
        return binding.root
    }

    fun invokePlayerCallback() {
        onPlayerHidden?.invoke()
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    fun setOnPlayerHidden(callback: (() -> Unit)?) {
        onPlayerHidden = callback
    }

    fun setOnPlaylistHidden(callback: (() -> Unit)?) {
        onPlaylistHidden = callback
    }
}
