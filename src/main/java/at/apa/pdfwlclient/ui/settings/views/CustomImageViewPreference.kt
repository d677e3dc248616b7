/*
 * A settings row that shows a logo bitmap in its widget area and opens an external URL when the
 * logo is tapped. The URL handler is injected from the hosting activity's component during
 * construction.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.ImageView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R

import javax.inject.Inject

import app.util.UrlActionHandler

class CustomImageViewPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs) {
    @Inject
    lateinit var mUrlHelper: UrlActionHandler
    private lateinit var mImageView: ImageView

    private var logo: Bitmap? = null

    init {
        (context as BaseActivity).persistentComponent.injectCustomImageViewPreference(this)
        // This layout must contain settings_apa_logo for the lookup in onBindViewHolder.
        widgetLayoutResource = R.layout.preferences_logo
        if (logo == null) {
            logo = BitmapFactory.decodeResource(getContext().resources, R.drawable.apa_logo)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        mImageView = holder.findViewById(R.id.settings_apa_logo) as ImageView
        // The click listener is set again on every bind, because the view holder may be reused.
        mImageView.setImageBitmap(logo)
        mImageView.setOnClickListener {
            mUrlHelper.openExternalUrl(it.context, "http://www.publisher.example/")
        }
        // setPadding takes raw pixels, so this spacing is not scaled by screen density.
        holder.itemView.setPadding(0, 8, 0, 24)
    }
}
