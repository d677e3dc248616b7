/*
 * A preference category whose title is recolored to preferences_category_title on every bind. The
 * secondary constructors fall back to preferenceCategoryStyle, so it can be created from code or
 * from XML.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder

import at.apa.pdfwlclient.vrm_zentralhessen.R

class CustomPreferenceCategory(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    PreferenceCategory(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.preferenceCategoryStyle
    )

    /**
     * The color is applied after super binds the row, so it replaces whatever title color the
     * style set; the layout must contain android.R.id.title.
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
