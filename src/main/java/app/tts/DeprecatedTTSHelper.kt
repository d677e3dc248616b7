/*
 * Wraps one TextToSpeech engine: init creates it, speak queues text, and stop and shutdown end
 * speech. Text given before the engine reports ready waits in pendingText, and the init callback
 * speaks it. When an engine exists, speak sets isReading to true. It turns false on stop, on any
 * utterance error, or when the last queued chunk finishes.
 */
package app.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

/**
 * Reads an article aloud with the platform TextToSpeech, for devices below Android 8.0 where the
 * TTS player is not used. Text longer than the engine allows is spoken in chunks.
 */
class DeprecatedTTSHelper {

    private var tts: TextToSpeech? = null
    private var ready = false
    private var pendingText: String? = null
    private var lastUtteranceId: String? = null

    var isReading = false
        private set

    fun init(context: Context, onInitListener: TextToSpeech.OnInitListener?) {
        tts = TextToSpeech(context.applicationContext) { status ->
            ready = status == TextToSpeech.SUCCESS
            onInitListener?.onInit(status)
            // Only the latest text given before readiness is kept, and it is spoken once, only
            // when init succeeded.
            pendingText?.let { if (ready) speak(it) }
            pendingText = null
        }.apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}

                override fun onDone(utteranceId: String?) {
                    // Earlier chunks finishing leave isReading true; only the id of the last chunk
                    // queued clears it.
                    if (utteranceId == lastUtteranceId) isReading = false
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {
                    isReading = false
                }
            })
        }
    }

    fun speak(text: String) {
        val engine = tts ?: return
        isReading = true
        if (!ready) {
            pendingText = text
            return
        }
        // Chunks are one below the engine limit; if the limit were 4000, a 10000-character text
        // would become chunks of 3999, 3999 and 2002.
        val chunks = text.chunked(TextToSpeech.getMaxSpeechInputLength() - 1)
        chunks.forEachIndexed { index, chunk ->
            val utteranceId = "article-$index"
            lastUtteranceId = utteranceId
            // The first chunk flushes whatever is playing, and the rest queue behind it in order.
            engine.speak(chunk, if (index == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD, null, utteranceId)
        }
    }

    fun stop() {
        pendingText = null
        tts?.stop()
        isReading = false
    }

    fun shutdown() {
        stop()
        tts?.shutdown()
        tts = null
        ready = false
    }
}
