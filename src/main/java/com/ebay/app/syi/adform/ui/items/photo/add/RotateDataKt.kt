/*
 * Turns a rotation direction into a signed 90-degree angle. It also mirrors the starting offset to
 * match the new orientation.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import com.ebay.app.syi.adform.ui.items.photo.add.imageediting.OffsetDescription
import com.ebay.app.syi.adform.ui.items.photo.add.imageediting.mirrorAntiDiagonal
import com.ebay.app.syi.adform.ui.items.photo.add.imageediting.mirrorDiagonal

fun toRotateData(rotate: Rotate, initOffset: OffsetDescription): RotateData {
    // Only Rotate.Left gives -90 with a diagonal mirror. Any other value gives 90 with an
    // anti-diagonal mirror.
    if (rotate == Rotate.Left) {
        return RotateData(-90f, initOffset.mirrorDiagonal())
    }

    return RotateData(90f, initOffset.mirrorAntiDiagonal())
}
