package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * Class representing the current state of moving the image crop window inside the image
 * Attributes:
 *   - windowSize: window size
 *   - movingVector: direction in which the window is moved
 *   - dragAmount: drag amount of the current drag event
 */
class WindowMovingInfo(val windowSize: IntSize, val movingVector: Vector2D<Int>, val dragAmount: Offset) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowMovingInfo) return false

        if (windowSize != other.windowSize) return false
        if (movingVector != other.movingVector) return false
        if (dragAmount != other.dragAmount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = windowSize.hashCode()
        result = 31 * result + movingVector.hashCode()
        result = 31 * result + dragAmount.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowMovingInfo(windowSize=$windowSize, movingVector=$movingVector, dragAmount=$dragAmount)"
    }

}
