/*
 * Models the three outcomes of loading an image, and only success carries the bitmap.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import android.graphics.Bitmap

internal sealed class LoadState {
    data object Loading : LoadState()
    data object Failed : LoadState()
    data class Success(val bitmap: Bitmap) : LoadState()
}
