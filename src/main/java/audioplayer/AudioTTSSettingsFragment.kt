/*
 * Settings screen for text-to-speech: a speech-rate slider and a list of voices. onCreateView
 * inflates the binding, makes the back button and the system back gesture both pop the parent back
 * stack, seeds the slider from preferences and builds the voice list when the player offers
 * voices. The new rate is sent to the player only when a slider drag ends. updateDarkMode styles
 * the screen and can be called again later, but it reads binding, so it works only after
 * onCreateView.
 */
package audioplayer

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.base.BaseFragment
import adapter.VoiceAdapter
import com.google.android.material.slider.Slider
import app.config.AppPreferences as PreferencesHelper
import app.databinding.AudioSettingsExpandedBinding
import gc.a_2
import javax.inject.Inject
import app.tts.TtsPlayer
import app.util.DeviceHelper
import app.util.roundToDecimals

class AudioTTSSettingsFragment : BaseFragment() {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var ttsPlayer: TtsPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        setHasOptionsMenu(false)
    }

    /**
     * Stays null when the player returns no voices; updateDarkMode then has nothing to notify.
     */
    private var adapter: VoiceAdapter? = null

    /**
     * Assigned in onCreateView; reading it earlier, for example through updateDarkMode, throws.
     */
    lateinit var binding: AudioSettingsExpandedBinding

    /**
     * Kept so onDestroyView can remove the same callback.
     */
    private var backCallback: OnBackPressedCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = AudioSettingsExpandedBinding.inflate(inflater, container, false)

        binding.backButton.setOnClickListener { parentFragmentManager.popBackStack() }

        // The callback is bound to viewLifecycleOwner, so it is active only while this view exists
        // and does the same as the back button.
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { parentFragmentManager.popBackStack() }

        // The stored rate must lie within the slider's range and on its step, or the Material
        // Slider throws when it is drawn.
        binding.speechRateSlider.setValue(preferencesHelper.audioTtsSpeechRate)
        // The rate is sent to the player only from onStopTrackingTouch, so moving the slider changes
        // nothing until it runs.
        binding.speechRateSlider.addOnSliderTouchListener(object: Slider.OnSliderTouchListener {
            @SuppressLint("RestrictedApi")
            override fun onStartTrackingTouch(slider: Slider) {}

            @SuppressLint("RestrictedApi")
            override fun onStopTrackingTouch(slider: Slider) {
              // Trims float noise before the value reaches the player, so a snapped 1.2000001 is
              // passed as 1.2.
              val speechRate = slider.value.roundToDecimals(1)
              a_2.a.a("Audio -> seekbar onStopTrackingTouch=$speechRate")
              ttsPlayer.setSpeechRate(speechRate)
            }

        })

        // A null result leaves the list without an adapter, so the voices section stays empty.
        val voices = ttsPlayer.getVoices()
        if (voices != null) {
            adapter = VoiceAdapter(voices, requireActivity(), preferencesHelper, ttsPlayer)
            binding.menuRecyclerView.apply {
                // Inside apply, context is the RecyclerView's own context.
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
                // The label is needed because a bare adapter inside apply would refer to the
                // RecyclerView's property, and the assignment would have no effect.
                adapter = this@AudioTTSSettingsFragment.adapter
            }
        }

        // The starting colours follow the article reader's dark-mode preference.
        updateDarkMode(preferencesHelper.isArticleReaderDarkMode)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Explicit removal; the lifecycle owner would also remove the callback once the view is
        // destroyed.
        backCallback?.remove()
    }

    //Protected Methods
    override fun getLayoutResId(): Int {
        return R.layout.fragment_audioplayer_expanded_settings
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateDarkMode(darkMode : Boolean)  {
        a_2.a.a("Audio -> onDarkModeChange $TAG}, darkMode=$darkMode")

        // Colours change only when the host is ArticleReaderActivity; elsewhere the layout's own
        // colours stay and the adapter is not notified.
        if (requireActivity() is ArticleReaderActivity) {
            // Both branches set the same eleven properties, so switching modes back and forth
            // leaves no colour from the other mode behind.
            if (darkMode) {
                binding.speechRateSlider.thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_thumb_darkmode))
                binding.speechRateSlider.tickActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_tick_active_darkmode))
                binding.speechRateSlider.tickInactiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_tick_inactive_darkmode))
                binding.speechRateSlider.trackActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_track_active_darkmode))
                binding.speechRateSlider.trackInactiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_track_inactive_darkmode))
                binding.container.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_background_darkmode))
                binding.speedText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_header_darkmode))
                binding.voicesText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_header_darkmode))
                binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_title_darkmode))
                binding.backButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_navigation_button_darkmode))
                binding.menuRecyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_background_darkmode))
            } else {
                binding.speechRateSlider.thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_thumb))
                binding.speechRateSlider.tickActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_tick_active))
                binding.speechRateSlider.tickInactiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_tick_inactive))
                binding.speechRateSlider.trackActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_track_active))
                binding.speechRateSlider.trackInactiveTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_slider_track_inactive))
                binding.container.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_background))
                binding.speedText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_header))
                binding.voicesText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_header))
                binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_title))
                binding.backButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_navigation_button))
                binding.menuRecyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.audio_player_expanded_settings_background))
            }
            // Rebinds every voice row so the rows redraw after the colour change.
            adapter?.notifyDataSetChanged();
        }
    }

    companion object {
        private val TAG = AudioTTSSettingsFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }
}
