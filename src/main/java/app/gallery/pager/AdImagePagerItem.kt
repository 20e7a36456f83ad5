package app.gallery.pager

import ads.DetailImageLoader
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ebay.app.R
import com.ebay.app.common.widgets.ImageViewWidget
import imageloading.ActivityTracker
import images.ImageRequest

/**
 * Pager page that loads a remote image and keeps at most one pending request.
 */
open class AdImagePagerItem(
    val imageUrl: String,
    private val adId: String? = null,
    private val imagePosition: Int? = null
) : PagerItemFactory {
    // Holds a reference for the current image request so we can clear it when the factory is disposed.
    private var pendingRequest: ImageRequest<Drawable>? = null

    val viewTag: String?
    private val isFirstPosition: Boolean = imagePosition == 0

    init {
        // Null when imagePosition is null; for adId "123" and position 2 this gives "123;2".
        viewTag = imagePosition?.let { adId?.let { "$it;" } + imagePosition }
    }

    override fun createView(position: Int, container: ViewGroup, clickListener: View.OnClickListener?): View {
        // Release the previous request before creating a new view
        releaseRequest(container)
        return ImageViewWidget(container.context).apply {
            id = R.id.vip_image_view_pager_item
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener(clickListener)
            // TODO: Is there a style that can be used instead of this?
            setBackgroundResource(R.color.windowBackground)
            setUrl(imageUrl)
            tag = viewTag

            // Only the first image (position 0) goes through loadImageSized; every other position
            // uses loadImage.
            pendingRequest =
                if (isFirstPosition) {
                    DetailImageLoader.loadImageSized(adId, imageUrl, this, container.context)
                } else {
                    DetailImageLoader.loadImage(adId, imageUrl, this, container.context)
                }
        }
    }

    /**
     * Safe to call repeatedly: after clearing, pendingRequest is null.
     */
    open fun releaseRequest(container: ViewGroup) {
        pendingRequest?.let { ActivityTracker.with(container.context).clear(it) }
        pendingRequest = null
    }
}
