/*
 * Process-wide in-memory bitmap cache that stores copies of bitmaps asynchronously, under keys
 * derived from their URLs. The LRU store is created lazily on first use and is sized to one eighth
 * of the heap limit.
 */
package com.velderex.utilities

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger

object ImageCache {

    private val cacheLazy: Lazy<BitmapLruCache> = lazy { createLruCache() }

    private fun getLruCache(): BitmapLruCache = cacheLazy.value

    private fun createLruCache(): BitmapLruCache {
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // For example, a 256 MB heap limit is 262144 KB, so the cache holds up to 32768 KB, which
        // matches the kilobyte units of BitmapLruCache.sizeOf.
        val cacheSize = maxMemory / 8
        return BitmapLruCache(cacheSize)
    }

    @JvmStatic
    fun putImage(key: String, bitmap: Bitmap) {
        // Each call makes its own scope and cancels it in finally once its single put ends, so the
        // scope does not outlive that work.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope.launch {
            try {
                val cacheKey = toCacheKey(key)
                Logger.instance.log("$key bitmap is put to the cache")
                // A copy is stored, so later changes to the caller's bitmap do not reach the
                // cache. A null config throws here and is logged by the catch below.
                getLruCache().put(cacheKey, bitmap.copy(bitmap.config!!, bitmap.isMutable))
            } catch (ex: Exception) {
                Logger.e(ex, "Fail to put image $key to the cache")
            } finally {
                scope.cancel()
            }
        }
    }

    @JvmStatic
    fun cacheDrawable(resource: Drawable?, url: String?) {
        // Drawables that are not BitmapDrawable, and null URLs, are silently ignored.
        val drawable = resource as? BitmapDrawable
        if (drawable != null && url != null) {
            putImage(url, drawable.bitmap)
        }
    }

    // Known image hosts are keyed by the last path segment (with its slash), others by the second-to-last segment
    fun toCacheKey(url: String): String {
        return if (url.contains(".cloudinary.") ||
            url.contains(".classifieds.example") ||
            url.contains(".media.example")
        ) {
            return url.substring(url.lastIndexOf("/"))
        } else Regex("^.*/([^/]+)/[^/]+$").matchEntire(url)?.groupValues?.lastOrNull() ?: url
    }
}
