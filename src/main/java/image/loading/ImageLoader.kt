package image.loading

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.velderex.utilities.ImageCache
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.Target

object ImageLoader {

    /**
     * Loads an image into the target ImageView using Glide, with optional transition animation and callback.
     *
     * @param context Android [Context]
     * @param imageUrl The image URL to load
     * @param imageView The target ImageView
     * @param placeholderResId The placeholder image resource, used when [placeHolderDrawable] is null
     * @param applyTransition Whether to animate the image transition
     * @param needCentreCrop Whether to apply a centre crop
     * @param placeHolderDrawable Optional drawable to use as placeholder instead of resource
     * @param addToCache Whether to store the loaded drawable in [ImageCache] under the image URL
     * @param onSuccessCallback Optional callback to invoke when loading is successful
     */
    fun load(
        context: Context,
        imageUrl: String?,
        imageView: ImageView,
        placeholderResId: Int = 0,
        applyTransition: Boolean = true,
        needCentreCrop: Boolean = true,
        placeHolderDrawable: Drawable? = null,
        addToCache: Boolean = false,
        onSuccessCallback: (() -> Unit)? = null
    ) {
        // Do not attempt to load null or 0 length urls
        if (imageUrl.isNullOrEmpty()) {
            return
        }

        // Plain http URLs are upgraded to https before loading. Other schemes pass through
        // unchanged.
        val updatedUrl = ImageUrlBuilder(context).toSecureUrl(imageUrl)

        var request = Glide.with(context)
            .load(updatedUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        if (needCentreCrop) {
            request = request.centerCrop()
        }

        // The drawable wins over the resource id. With neither given, resource id 0 is passed.
        request = if (placeHolderDrawable != null) {
            request.placeholder(placeHolderDrawable)
        } else {
            request.placeholder(placeholderResId)
        }

        request = request.listener(ImageLoadListener(onSuccessCallback, addToCache, imageUrl))

        if (applyTransition) {
            request.transition(DrawableTransitionOptions.withCrossFade(250))
        }

        request.into(imageView)
    }

    /**
     * Both callbacks return false, so Glide still shows the error or result on the view itself.
     * The listener only observes.
     */
    private class ImageLoadListener(
        private val callback: (() -> Unit)?,
        private val cachePlaceholder: Boolean,
        private val url: String
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // The callback runs on every successful load, including cache hits, and only after
            // success, never on failure.
            callback?.invoke()

            if (cachePlaceholder) {
                // The cache key is the URL as passed in, not the https form actually loaded.
                ImageCache.cacheDrawable(resource, url)
            }

            return false
        }
    }
}
