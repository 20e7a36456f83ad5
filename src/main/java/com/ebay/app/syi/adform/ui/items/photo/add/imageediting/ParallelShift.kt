package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * Use to move Rect with specific offset
 */
infix fun Rect.parallelShift(offset: Offset) = Rect(topLeft + offset, bottomRight + offset)
