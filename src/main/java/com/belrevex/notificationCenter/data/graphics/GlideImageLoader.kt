/*
 * Loads an image into an ImageView through a GlideWrapper, showing the error resource directly
 * when the URL is null or empty.
 */
package com.belrevex.notificationCenter.data.graphics

import android.widget.ImageView

class GlideImageLoader(private val glideWrapper: GlideWrapper = GlideWrapper()) : ImageLoader {
    override fun loadImage(url: String?, errorResId: Int, imageView: ImageView) =
            if (url.isNullOrEmpty()) glideWrapper.loadResource(errorResId, imageView)
            else glideWrapper.loadUrl(url, errorResId, imageView)

    companion object {
        // Built on first access and then shared by every caller.
        val instance by lazy { Holder.defaultLoader }
    }

    private object Holder {
        val defaultLoader = GlideImageLoader()
    }

}
