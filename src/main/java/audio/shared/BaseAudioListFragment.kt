/*
 * Base for the playlist screens of the expanded audio player. onCreateView inflates the binding,
 * then setupViews fills the title and adapter from getAudioPlayerObject and calls loadPlaylist,
 * and only then does initViews run. onViewCreated wires the back button and system back to pop the
 * parent's back stack and applies the stored dark-mode preference. onDestroyView calls
 * releaseResources and drops the back callback.
 */
package audio.shared

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.AudioListAdapter
import app.audio.podcast.AudioPodcastListFragment
import app.base.BaseFragment
import app.config.AppPreferences
import app.databinding.AudioPlayerExpandedPlaylistBinding
import logging.Logger2 as Logger
import audio.AudioPlayerHelper
import app.util.DateFormatter
import app.util.DeviceHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import javax.inject.Inject

/**
 * Subclasses supply the data and view hooks. getAudioPlayerObject is read twice in setupViews,
 * once for the title and once for the items.
 */
abstract class BaseAudioListFragment : BaseFragment() {
    companion object {
        private val TAG = BaseAudioListFragment::class.java.simpleName
    }
    private lateinit var binding: AudioPlayerExpandedPlaylistBinding
    @Inject
    lateinit var preferencesHelper: AppPreferences
    @Inject
    lateinit var deviceHelper: DeviceHelper
    @Inject
    lateinit var dateUtil: DateFormatter
    /**
     * Not injected here, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tracker: AudioPlayerHelper
    /**
     * Set only in setupViews, so it stays null until the view is created; subclasses can read it
     * but not replace it.
     */
    var playlistAdapter: AudioListAdapter? = null
        private set
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * True for AudioPodcastListFragment and any of its subclasses; the adapter receives it at
     * creation.
     */
    private val isPodcast: Boolean
        get() = this is AudioPodcastListFragment
    abstract fun getAudioPlayerObject(): AudioPlayerObject?
    abstract fun loadPlaylist()
    abstract fun releaseResources()
    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectPlaylistFragment(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before setupViews, which writes into the binding.
        binding = AudioPlayerExpandedPlaylistBinding.inflate(inflater, container, false)
        setupViews()
        initViews()
        return binding.root
    }

    private fun setupViews() {
        binding.titleTextView.text = getAudioPlayerObject()?.title
        playlistAdapter = AudioListAdapter(isPodcast, requireActivity(), dateUtil, deviceHelper)
        binding.playlistItemRecyclerview.let {
            it.isNestedScrollingEnabled = true
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = playlistAdapter
            // A null player object or null list becomes an empty list; setData2 also receives the
            // RecyclerView itself.
            playlistAdapter?.setData2(getAudioPlayerObject()?.playListItems ?: emptyList(), it)
        }
        // Runs after the adapter is attached, so subclasses can fill playlistAdapter here.
        loadPlaylist()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
        // The callback is tied to viewLifecycleOwner, and removing it here also covers the window
        // between view destruction and the lifecycle's own cleanup.
        backPressedCallback?.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.backButton).setOnClickListener { onBackClicked(it) }
        // System back does the same pop as the back button and is active only while this view's
        // lifecycle is.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            parentFragmentManager.popBackStack()
        }
        // Applies the stored preference once per view; later changes arrive through calls to
        // applyDarkMode.
        applyDarkMode(preferencesHelper.isArticleReaderDarkMode)
    }

    override fun getLayoutResId() = R.layout.fragment_audioplayer_expanded_playlist

    private fun onBackClicked(view: View) {
        parentFragmentManager.popBackStack()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun applyDarkMode(darkMode: Boolean) {
        Logger.log("Audio -> onDarkModeChange $TAG}, darkMode=$darkMode")
        // Outside ArticleReaderActivity, nothing changes, and no adapter refresh happens either.
        if (requireActivity() is ArticleReaderActivity) {
            if (darkMode) {
                binding.contentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_background_darkmode))
                binding.titleTextView.setTextColor(ContextCompat.getColor(requireContext(),
                    R.color.audio_player_expanded_playlist_title_darkmode
                ))
                binding.backButton.setColorFilter(ContextCompat.getColor(requireContext(),
                    R.color.audio_player_expanded_navigation_button_darkmode
                ))
                binding.playlistItemRecyclerview.setBackgroundColor(ContextCompat.getColor(requireContext(),
                    R.color.audio_player_expanded_playlist_background_darkmode
                ))
            } else {
                binding.contentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(),
                    R.color.audio_player_expanded_background
                ))
                binding.titleTextView.setTextColor(ContextCompat.getColor(requireContext(),
                    R.color.audio_player_expanded_playlist_title
                ))
                binding.backButton.setColorFilter(ContextCompat.getColor(requireContext(),
                    R.color.audio_player_expanded_navigation_button
                ))
                binding.playlistItemRecyclerview.setBackgroundColor(ContextCompat.getColor(requireContext(),
                    R.color.audio_player_expanded_playlist_background
                ))
            }
            // Rebinds every row so items can pick up the new colours; the lint warning for a full
            // refresh is suppressed above.
            playlistAdapter?.notifyDataSetChanged()
        }
    }
}
