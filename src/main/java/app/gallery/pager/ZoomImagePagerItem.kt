/*
 * Builds a zoomable pager page for one image URL and keeps the one live ZoomImageView so it can be
 * released later. createZoomView first releases any earlier view, then configures the new one and
 * starts the image load with a listener that switches it to fit-to-screen. releaseRequest clears
 * that view's load and detaches it from its parent.
 */
package app.gallery.pager

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.widgets.ZoomImageView
import com.ebay.app.common.widgets.ZoomImageViewBase
import imageloading.ActivityTracker
import imageloading.ZoomRequestListener

/**
 * Only the URL reaches the parent, so its viewTag is null.
 */
class ZoomImagePagerItem(
    imageUrl: String,
    private val singleTapListener: ZoomImageView.SingleTapListener,
    private val zoomListener: ZoomImageView.ZoomListener,
    private val background: Drawable,
) : AdImagePagerItem(imageUrl) {
    private var zoomView: ZoomImageView? = null

    override fun releaseRequest(container: ViewGroup) {
        zoomView?.let { imageView ->
            imageView.apply {
                ActivityTracker.with(imageView).clear(imageView)
                (parent as? ViewGroup)?.removeView(imageView)
            }
        }
        zoomView = null
    }

    fun createZoomView(position: Int, container: ViewGroup, currentPosition: Int): View {
        // Release the previous view before creating a new one
        releaseRequest(container)

        // The load gets immediate priority only when position equals currentPosition, for example
        // page 2 while page 2 is shown; other pages load at normal priority.
        return ZoomImageView(container.context).apply {
            setSingleTapListener(singleTapListener)
            setZoomListener(zoomListener)
            // Stored so the next release call can find and drop this view.
            this@ZoomImagePagerItem.zoomView = this
            displayType = ZoomImageViewBase.DisplayType.FIT_IF_BIGGER
            background = this@ZoomImagePagerItem.background
            setUrl(imageUrl)

            // Insert the ZoomRequestListener directly into the execution chain.
            ActivityTracker.with(this).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.e)
                .a1()
                .priority(if (position == currentPosition) Priority.IMMEDIATE else Priority.NORMAL)
                .F0(ZoomRequestListener.create(this) { applyFitToScreen(this) })
                .into(this)
        }
    }

    private fun applyFitToScreen(zoomImageView: ZoomImageView) {
        zoomImageView.displayType = ZoomImageViewBase.DisplayType.FIT_TO_SCREEN
    }
}
