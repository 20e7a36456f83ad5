/*
 * LRU cache of bitmaps whose size limit is counted in kilobytes of bitmap memory.
 */
package com.velderex.utilities

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(key: String, bitmap: Bitmap): Int {
        return bitmap.byteCount / 1024
    }
}
