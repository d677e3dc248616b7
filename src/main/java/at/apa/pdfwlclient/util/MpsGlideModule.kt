/*
 * Glide app module that limits Glide's logging to error level, then applies the base module's
 * default options.
 */
package at.apa.pdfwlclient.util

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule as BaseGlideModule

class MpsGlideModule : BaseGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
        super.applyOptions(context, builder)
    }
}
