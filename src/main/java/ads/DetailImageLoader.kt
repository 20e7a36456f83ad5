/*
 * Loads ad detail images into ImageViews with Glide and remembers, per ad id, which url loaded and
 * at what size, so a later display of the same ad can reuse them. Entry points either start a
 * fresh load or replay a remembered source through loadCached and configureRequest. Fresh loads go
 * through startLoad or loadImage. Each request gets a listener that shows the drawable and, in the
 * subclasses, writes the url and size back into the shared maps through cacheUrl or posts an
 * EventBus event. The maps are concurrent because Glide listener callbacks write to them while
 * callers read them.
 */
package ads

import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.DrawableImageViewTarget
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.ads.model2.AdIdHolder
import app.ads.model2.AdImageRequest
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.ebay.app.R
import com.ebay.app.common.utils.UiUtils
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.RequestBuilder
import imagetransition.TransitionWrapper
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object DetailImageLoader {

    // Remembered image sources per ad id, either a url or a local file path
    private val cachedUrls = ConcurrentHashMap<String, DetailImageCacheKey>()
    /**
     * Holds entries shaped like cachedUrls, but read by its own lookups; loadCached and getRect
     * consult it only after cachedUrls.
     */
    private val cachedFiles = ConcurrentHashMap<String, DetailImageCacheKey>()

    /**
     * Same as DrawableImageViewTarget, except the Glide transition is handed on inside a
     * TransitionWrapper before the drawable is set.
     */
    private class TransitionImageTarget(view: ImageView) : DrawableImageViewTarget(view) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, TransitionWrapper(transition))
        }
    }

    /**
     * Prefers the url entry's dimensions, then the file entry's; an empty Rect (0 by 0) means no
     * size is known, which configureRequest treats as no override.
     */
    private fun getRect(adId: String): Rect {
        val cachedRect = cachedUrls[adId]?.getDimensions()
        val cachedFileRect = cachedFiles[adId]?.getDimensions()
        return cachedRect ?: cachedFileRect ?: Rect()
    }

    private fun getFilePath(adId: String): String? = cachedFiles[adId]?.getImageUrl()

    private fun getUrl(adId: String): String? = cachedUrls[adId]?.getImageUrl()

    /**
     * Example: a url with width 640 and height 0 fails, so cacheUrl keeps nothing for it.
     */
    private fun isValidSize(url: String?, width: Int, height: Int): Boolean =
        url.isNullOrEmpty().not() && width > 0 && height > 0

    /**
     * Replays a remembered source at its remembered size, e.g. a cached 640 by 480 entry gives
     * override(640, 480); with no entry the decoded size is left to Glide.
     */
    private fun RequestBuilder<Drawable>.configureRequest(
        context: Context,
        adId: String,
        image: ImageView,
        listener: DetailImageListener,
        usePlaceholder: Boolean
    ) {
        val rect = getRect(adId)
        val width = rect.width()
        val height = rect.height()
        // The later options are applied to a clone of the receiver, which already carries the disk
        // cache strategy.
        this.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).clone().apply {
            if (width > 0 && height > 0) {
                override(width, height)
            }
        }
            .apply { skipMemoryCache(true) }
            .apply {
                if (usePlaceholder) {
                    placeholder(UiUtils.resolveThemeResourceId(context, R.attr.noImageVipPlaceholder))
                }
            }
            .priority(Priority.IMMEDIATE)
            .listener(listener)
            .priority(Priority.HIGH)
            .into(image)
    }

    /**
     * Returns true when a request was started from a remembered url or file path, with the url
     * winning when both exist; false means nothing is remembered for the ad and no request was
     * made.
     */
    private fun loadCached(
        adId: String,
        image: ImageView,
        context: Context,
        listener: DetailImageListener,
        usePlaceholder: Boolean = true,
    ): Boolean {
        val url = getUrl(adId)
        val filePath = getFilePath(adId)
        if (url != null) {
            Glide.with(context)
                .load(url)
                .configureRequest(context, adId, image, listener, usePlaceholder)
            return true
        } else if (filePath != null) {
            Glide.with(context)
                .load(File(filePath))
                .configureRequest(context, adId, image, listener, usePlaceholder)
            return true
        }
        return false
    }

    /**
     * Hides the view before loading; only the listener's success path makes it visible again, so
     * on failure it stays invisible. The returned target lets the caller manage or clear the
     * request.
     */
    private fun startLoad(
        url: String?, image: ImageView, context: Context,
        imageWidth: Int = 0, imageHeight: Int = 0,
        listener: DetailImageListener,
        usePlaceholder: Boolean = true,
    ): ImageViewTarget<Drawable> {
        image.visibility = View.INVISIBLE
        val imageViewTarget: ImageViewTarget<Drawable> = DrawableImageViewTarget(image)

        val builder = Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        // A size of 0 on either side, e.g. when the view had no drawable, leaves the decoded size
        // to Glide.
        if ((imageWidth > 0) && (imageHeight > 0)) {
            builder.override(imageWidth, imageHeight)
        }

        // The placeholder is applied to the builder before the clone, so the cloned request keeps
        // it.
        builder.apply {
            if (usePlaceholder) {
                placeholder(UiUtils.resolveThemeResourceId(context, R.attr.noImageVipPlaceholder))
            }
        }
            .clone()
            .listener(listener)
            .transition(DrawableTransitionOptions().dontTransition())
            .priority(Priority.HIGH)
            .into(imageViewTarget)

        return imageViewTarget
    }

    /**
     * Stores only a non-empty url with positive width and height, replacing any earlier entry for
     * the same ad id; invalid input is ignored without an error.
     */
    fun cacheUrl(adId: String, url: String?, width: Int, height: Int) {
        url?.takeIf { isValidSize(it, width, height) }?.also {
            val cacheKey = DetailImageCacheKey(adId, it, width, height)
            cachedUrls[adId] = cacheKey
        }
    }

    /**
     * Always shows the theme's placeholder while loading. The listener is created without a size
     * and only shows the image, so this path never writes to the cache.
     */
    fun loadImage(
        adId: String?, url: String?, image: ImageView, context: Context,
    ): ImageViewTarget<Drawable> {
        val imageViewTarget: ImageViewTarget<Drawable> = TransitionImageTarget(image)
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .clone()
            .placeholder(UiUtils.resolveThemeResourceId(context, R.attr.noImageVipPlaceholder))
            .listener(DetailImageListener(image, adId, url))
            .priority(Priority.HIGH)
            .into(imageViewTarget)
        return imageViewTarget
    }

    fun loadImageWithPlaceholder(
        adId: String?, url: String?, image: ImageView, context: Context,
    ): ImageViewTarget<Drawable> {
        val imageViewTarget: ImageViewTarget<Drawable> = TransitionImageTarget(image)
        // The drawable the view shows right now, or null when it is empty.
        val placeholder = imageViewTarget.currentDrawable
        placeholder.also {
            Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .clone()
                .placeholder(UiUtils.resolveThemeResourceId(context, R.attr.noImageVipPlaceholder))
                .listener(DetailImageListener(image, adId, url))
                .priority(Priority.HIGH)
                .apply { if (it != null) this.placeholder(it) }
                .into(imageViewTarget)
        }
        return imageViewTarget
    }

    /**
     * Uses the current drawable's intrinsic size both as the load override and as the size to
     * remember. For example, a 300 by 200 drawable gives override(300, 200) and, on success,
     * cacheUrl(adId, url, 300, 200). With no drawable both are 0, so there is no override and
     * nothing is cached. Success or failure is also posted on EventBus.
     */
    fun loadImageSized(
        adId: String?, url: String?, image: ImageView, context: Context
    ): ImageViewTarget<Drawable> {
        val imageWidth = image.drawable?.intrinsicWidth ?: 0
        val imageHeight = image.drawable?.intrinsicHeight ?: 0
        val listener = FirstImageLoadedListener(image, adId, url)
            .setAdInfo(adId, url, imageWidth, imageHeight)

        return startLoad(
            url, image, context,
            imageWidth, imageHeight, listener,
            false
        )
    }

    /**
     * Reloads from the remembered entry when a url is cached for the ad. Otherwise it loads the
     * given url at the current drawable's size, and a successful load is remembered so the next
     * call takes the cached branch.
     */
    fun displayImage(adId: String, url: String?, image: ImageView, context: Context) {
        val imageWidth = image.drawable?.intrinsicWidth ?: 0
        val imageHeight = image.drawable?.intrinsicHeight ?: 0

        val listener = FakeBackgroundImageListener(
            image, adId, url
        )
        // Only the url map is checked here, so a remembered file path alone does not select the
        // cached branch.
        if ((getUrl(adId).orEmpty()).isNotEmpty()) {
            loadCached(
                adId, image, context, listener
            )
        } else {
            listener.setAdInfo(
                adId, url, imageWidth, imageHeight
            )
            startLoad(
                url, image, context,
                imageWidth, imageHeight, listener
            )
        }
    }

    /**
     * Tries the remembered source first, without a placeholder. When nothing is remembered it
     * loads backupUrl with the theme placeholder.
     */
    fun loadImageOrFallback(
        backupUrl: String?, adId: String, placeholderImage: ImageView, context: Context
    ) {
        val listener = DetailImageListener(placeholderImage, adId)
        if (!loadCached(
                adId, placeholderImage, context, listener,
                false
            )
        ) {
            loadImage(
                adId, backupUrl, placeholderImage, context
            )
        }
    }

    /**
     * Shows the loaded drawable itself and returns false from both callbacks, so Glide still
     * delivers the result to the target as usual. Holds the view weakly, so a pending request does
     * not keep it alive.
     */
    private open class DetailImageListener(imageView: ImageView, id: String? = null, url: String? = null) : RequestListener<Drawable> {
        private var width: Int = 0
        private var height: Int = 0
        private val imageViewRef = WeakReference(imageView)
        private var adId: String? = id
        private var imageUrl: String? = url

        /**
         * FIT_XY stretches the drawable to fill the view, ignoring its aspect ratio.
         */
        private fun showResource(resource: Drawable) {
            imageViewRef.get()?.apply {
                visibility = View.VISIBLE
                scaleType = ImageView.ScaleType.FIT_XY
                setImageDrawable(resource)
            }
        }

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            Log.d("DetailImageListener", "DetailImageLoaderListener - Load failed for $adId")
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>,
            dataSource: DataSource, isFirstResource: Boolean,
        ): Boolean {
            showResource(resource)
            Log.d("DetailImageListener", "DetailImageLoaderListener - Load succeeded for $adId")
            return false
        }

        /**
         * Returns this so the call can be chained onto the constructor, as loadImageSized does.
         */
        fun setAdInfo(id: String?, url: String?, width: Int, height: Int): DetailImageListener {
            adId = id
            imageUrl = url
            this.width = width
            this.height = height
            return this
        }

        // Remembers the loaded url and size for the ad while the view is still alive
        protected fun saveToCache() {
            // Skips caching once the view has been collected or when there is no ad id; cacheUrl
            // still rejects a missing url or non-positive size.
            imageViewRef.get()?.also {
                adId?.also {
                    DetailImageLoader.cacheUrl(it, imageUrl, width, height)
                }
            }
        }

        protected fun getAdId(): String? = adId

        protected fun getImageView(): ImageView? = imageViewRef.get()

        protected fun getImageUrl(): String? = imageUrl
    }

    /**
     * Adds caching on success to the base behaviour; a failure is only logged and leaves the view
     * hidden.
     */
    private class FakeBackgroundImageListener(imageView: ImageView, adId: String, url: String?) :
        DetailImageListener(imageView, adId, url) {

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            Log.d("DetailImageListener", "FakeBackgroundImageLoaderListener - Load failed for ${getAdId()}")
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>,
            dataSource: DataSource, isFirstResource: Boolean,
        ): Boolean {
            super.onResourceReady(
                resource, model, target,
                dataSource, isFirstResource
            )
            // Runs after the drawable is shown, so the view is still referenced and the entry can
            // be written.
            saveToCache()
            return false
        }
    }

    /**
     * Reports the outcome of the first sized load on the default EventBus: an AdIdHolder on
     * success and an AdImageRequest on failure.
     */
    private class FirstImageLoadedListener(imageView: ImageView, adId: String?, url: String?) :
        DetailImageListener(imageView, adId, url) {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            Log.d("DetailImageListener", "FirstImageLoadedListener - Load failed for ${getAdId()}")
            postImageFailed()
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>,
            dataSource: DataSource, isFirstResource: Boolean,
        ): Boolean {
            super.onResourceReady(
                resource, model, target,
                dataSource, isFirstResource
            )
            // Caching comes before the event, so a subscriber reacting to AdIdHolder can already
            // find the remembered url, if its size was valid.
            saveToCache()
            postImageLoaded()
            return false
        }

        private fun postImageLoaded() {
            EventBus.getDefault().post(AdIdHolder(getAdId()))
        }

        // The view and its context are only passed on when there is a url to load again
        private fun postImageFailed() {
            // When the url is null or empty, or the view is gone, both the view and the context in
            // the event are null.
            val imageView = getImageView()?.takeIf { it.context != null && getImageUrl()?.isEmpty() == false }
            EventBus.getDefault().post(AdImageRequest(getAdId(), getImageUrl(), imageView, imageView?.context))
        }
    }
}
