/*
 * Holds the crop insets from the top-left and bottom-right image edges.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

data class OffsetDescription(
    val startOffset: Vector2D<Int> = Vector2D(0, 0),
    val endOffset: Vector2D<Int> = Vector2D(0, 0),
)
