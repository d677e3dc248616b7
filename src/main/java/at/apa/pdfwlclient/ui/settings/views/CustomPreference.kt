/*
 * A preference whose title is recolored to preferences_textColorPrimary each time it is bound. The
 * secondary constructors fall back to preferenceStyle, so it can be created from code or XML.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import at.apa.pdfwlclient.vrm_zentralhessen.R

class CustomPreference(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    Preference(context, attrs, defStyleAttr) {
    
    constructor(context: Context) : this(context, null)
    /**
     * This two-argument form is the one used when the preference is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.preferenceStyle
    )

    /**
     * Coloring happens on bind, after the default styling, so this color overrides the theme
     * color; a layout without android.R.id.title would make the cast fail.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.title) as TextView).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.preferences_textColorPrimary
            )
        )
    }
}
