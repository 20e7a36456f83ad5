package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import m0.f_2
import m1.r_2

/**
 * Class representing the current state of moving the image crop window inside the image
 * Attributes:
 *   - windowSize: packed window size
 *   - movingVector: direction in which the window is moved
 *   - dragAmount: packed drag amount of the current drag event
 */
class WindowMovingInfo(val windowSize: Long, val movingVector: Vector2<Int>, val dragAmount: Long) {
    /**
     * windowSize and dragAmount are compared through the r_2 and f_2 helpers, not ==. hashCode
     * uses the matching helpers, so change both together to keep equal instances hashing equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowMovingInfo) return false

        if (!r_2.e(windowSize, other.windowSize)) return false
        if (movingVector != other.movingVector) return false
        if (!f_2.j(dragAmount, other.dragAmount)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = r_2.h(windowSize)
        result = 31 * result + movingVector.hashCode()
        result = 31 * result + f_2.o(dragAmount)
        return result
    }

    override fun toString(): String {
        return "WindowMovingInfo(windowSize=${r_2.i(windowSize)}, movingVector=$movingVector, dragAmount=${f_2.s(dragAmount)})"
    }

}
