/*
 * A media3 time bar that always reports itself disabled, so it shows playback progress but ignores
 * the user's seek gestures.
 */
package at.apa.pdfwlclient.ui.audio.player.podcast

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.DefaultTimeBar

class CustomCollapsedTimeBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DefaultTimeBar(context, attrs, defStyleAttr) {


    override fun isEnabled(): Boolean {
        return false
    }
}
