/*
 * Hosts the text-to-speech settings screen. onCreate injects its dependencies, inflates the layout
 * and sets up a toolbar with an up arrow and a blank title. It loads the saved speech rate into a
 * slider and sends the rounded value to TtsPlayer only when the user lets go of the thumb. It
 * lists the player's voices through a VoiceAdapter. The screen itself writes nothing to
 * preferencesHelper; it only reads the starting rate from it.
 */
package at.apa.pdfwlclient.ui.audio.player.tts

import adapter.VoiceAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import at.apa.pdfwlclient.ui.BaseActivity
import com.google.android.material.slider.Slider
import app.config.AppPreferences as PreferencesHelper
import app.databinding.AccessibilitySettingsBinding
import gc.a_2
import javax.inject.Inject
import app.tts.TtsPlayer
import app.util.DeviceHelper
import app.util.roundToDecimals

class AudioTTSAccessibilitySettingsActivity : BaseActivity() {

    companion object {
        private val TAG: String = AudioTTSAccessibilitySettingsActivity::class.java.simpleName

        /**
         * Opens the screen from any Activity with an explicit intent that carries no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    AudioTTSAccessibilitySettingsActivity::class.java
                )
            )
        }
    }

    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    @Inject
    lateinit var helper: DeviceHelper
    @Inject
    lateinit var ttsPlayer: TtsPlayer

    /**
     * Stays null when ttsPlayer.getVoices() returns null, and the RecyclerView then gets no
     * adapter.
     */
    private var voiceAdapter: VoiceAdapter? = null

    private lateinit var binding: AccessibilitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first, because the slider and voice list below read the lateinit
        // fields preferencesHelper and ttsPlayer, which throw if read before they are set.
        persistentComponent.inject(this)

        // Inflate view and obtain an instance of the binding class
        binding = AccessibilitySettingsBinding.inflate(layoutInflater)

        // View is root of your layout resource file
        setContentView(binding.root)

        // Toolbar and Title Text
        val actionbarToolbar = binding.toolbar.toolbar
        setSupportActionBar(actionbarToolbar)
        // supportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""

        //set last saved speech rate
        binding.settingsLayout.speechRateSlider.value = preferencesHelper.getAudioTtsSpeechRate()

        // Only onStopTrackingTouch acts, so the player gets one rate per drag rather than every
        // intermediate value.
        binding.settingsLayout.speechRateSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            @SuppressLint("RestrictedApi")
            override fun onStartTrackingTouch(slider: Slider) {
                // Responds to when slider's touch event is being started
            }

            @SuppressLint("RestrictedApi")
            override fun onStopTrackingTouch(slider: Slider) {
                // Responds to when slider's touch event is being stopped
                val value = slider.value.roundToDecimals(1)

                a_2.a.a("Audio -> seekbar onStopTrackingTouch=$value")

                ttsPlayer.setSpeechRate(value)
            }
        })

        // Get the list of voices
        val voices = ttsPlayer.getVoices()

        // Create an adapter for the RecyclerView
        if (voices != null) {
            // The adapter receives the activity, the preferences and the player, so picking a
            // voice is handled inside VoiceAdapter.
            voiceAdapter = VoiceAdapter(voices, this, preferencesHelper, ttsPlayer)

            binding.settingsLayout.menuRecyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
                adapter = voiceAdapter
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in onCreate just closes this screen and returns to the previous
            // one.
            android.R.id.home -> {
                finish()
                return true
            }
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }
}
