/*
 * A dialog preference whose row title uses the category title color instead of the normal text
 * color. Its XML constructor defaults to preferenceStyle, so the row looks like the other custom
 * preferences.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.preference.DialogPreference
import androidx.preference.PreferenceViewHolder

import at.apa.pdfwlclient.vrm_zentralhessen.R

class NumberPickerPreference(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    DialogPreference(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.preferenceStyle)

    /**
     * The color is reapplied on each bind because preference rows can be reused, and the cast
     * assumes the layout has android.R.id.title.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.title) as TextView).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.preferences_category_title
            )
        )
    }
}
