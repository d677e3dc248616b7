/*
 * Each row binds one Voice: its label from describe, a title color chosen by the dark-mode flag,
 * and a check or an empty radio icon depending on whether its name equals the stored voice name. A
 * tap hands the voice to TtsPlayer and rebinds every row, so the marks are read from the
 * preferences again.
 */
package adapter

import android.content.Context
import android.speech.tts.Voice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.tts.TtsPlayer
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.config.AppPreferences as PreferencesHelper
import java.util.Locale

/**
 * List of the TTS voices with the chosen one marked; a tap makes the player speak with that voice.
 * Colors follow the reader's dark mode.
 */
class VoiceAdapter(
    private val voices: List<Voice>,
    private val context: Context,
    private val preferencesHelper: PreferencesHelper,
    private val ttsPlayer: TtsPlayer
) : RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder =
        VoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_audio_settings_voice, parent, false))

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        val voice = voices[position]
        holder.name.text = describe(voice, position)
        holder.name.setTextColor(ContextCompat.getColor(context,
            if (preferencesHelper.isArticleReaderDarkMode) R.color.audio_list_title_darkmode else R.color.audio_list_title))
        holder.selection.setImageResource(
            if (voice.name == preferencesHelper.getAudioTtsVoice()) R.drawable.ic_check_circle_24dp else R.drawable.ic_radio_button_unchecked_24dp)
        holder.divider.visibility = if (position == voices.size - 1) View.GONE else View.VISIBLE
        holder.row.setOnClickListener {
            ttsPlayer.setVoice(voice)
            // All rows are rebound, not only this one, because the row that was checked before
            // must lose its mark.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = voices.size

    /** The voice's language, numbered when several voices share it. */
    private fun describe(voice: Voice, position: Int): String {
        val language = voice.locale.getDisplayName(Locale.getDefault())
        // Voices are grouped by locale. For [en-US a, de-DE, en-US b], a gets the language name
        // plus 1, b gets it plus 2, and de-DE gets the plain name. The language name is shown in
        // the device's default locale.
        val sameLanguage = voices.filter { it.locale == voice.locale }
        return if (sameLanguage.size > 1) "$language ${sameLanguage.indexOf(voices[position]) + 1}" else language
    }

    class VoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once for each inflated row and reused on every bind.
         */
        val row: View = view.findViewById(R.id.audio_settingstts_row)
        val name: TextView = view.findViewById(R.id.audio_settingstts_voice)
        val selection: ImageView = view.findViewById(R.id.audio_settingstts_selection)
        val divider: View = view.findViewById(R.id.audio_settingstts_divider)
    }
}
