/*
 * Starts one Glide load per call from a URL into an ImageView, adds a rounded-corner transform
 * when asked, and reports the outcome to an optional ImageLoadListener. Both Glide callbacks
 * return false, so Glide still applies the result to the view as usual, and the listener is only
 * told about it.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.data.DataManager
import app.network4.AddOnDownloader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads images into views through Glide (which caches them) and tells the listener the outcome.
 */
class ImageUtil(
    private val context: Context,
    private val addOnDownloader: AddOnDownloader,
    private val dateFormatter: DateFormatter,
    private val dataManager: DataManager
) {

    interface ImageLoadListener {
        fun onImageLoaded(imageView: ImageView?)
        fun onImageLoadFailed(imageView: ImageView?)
    }

    fun loadImage(imageView: ImageView, url: String?, roundCorners: Boolean, imageLoadListener: ImageLoadListener?) {
        // The request is tied to the view's lifecycle through Glide.with(imageView).
        var request = Glide.with(imageView).load(url)
        if (roundCorners) {
            // RoundedCorners takes pixels, so the corners are 16 px at any screen density.
            request = request.transform(RoundedCorners(CORNER_RADIUS))
        }
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                imageLoadListener?.onImageLoadFailed(imageView)
                // Returning false means the listener only observes, and Glide still passes the
                // failure on to the view target.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                imageLoadListener?.onImageLoaded(imageView)
                return false
            }
        }).into(imageView)
    }

    companion object {
        private const val CORNER_RADIUS = 16
    }
}
