/*
 * Builds Glide request listeners that store each successfully loaded drawable in the image cache
 * under the URL it was requested with.
 */
package com.ebay.app.common.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velderex.utilities.ImageCache

object ImageListenerFactory {
    fun createListener(imageUrl: String): RequestListener<Drawable> = ImageLoadListener(imageUrl)

    private class ImageLoadListener(private val imageUrl: String) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide still notify the target, so the normal error handling
            // runs.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            ImageCache.cacheDrawable(resource, imageUrl)
            // Returning false leaves Glide to set the resource on the target after caching.
            return false
        }
    }
}
