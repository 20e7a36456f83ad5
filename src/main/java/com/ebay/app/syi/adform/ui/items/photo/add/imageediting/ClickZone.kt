/*
 * Sorts a click point into a three-by-three grid over the window: each axis becomes -1, 0 or 1 for
 * the first, middle or last third, with thresholds at one third and two thirds of that axis's
 * size.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

internal fun compareToZone(
    seed: Float,
    min: Float,
    max: Float,
): Int {
    // Boundaries go to the outer zones. For a width of 90 the thresholds are 30 and 60, so x=30
    // gives -1, x=45 gives 0 and x=60 gives 1.
    if (seed <= min) return Rotating.LeftRotating
    if (seed >= max) return Rotating.RightRotating
    return Rotating.NoRotating
}

internal object Rotating {
    const val LeftRotating = -1
    const val NoRotating = 0
    const val RightRotating = 1
}

// windowSize is packed; returns a zone Int vector: each component ∈ Rotating.LeftRotating (-1), NoRotating (0), or RightRotating (1)
internal fun zoneIndexFor(
    windowSize: Long,
    clickingPoint: Vector2D<Float>,
): Vector2D<Int> {
    val win = windowSize.unpackTruncated()
    val oneWinPortion = win * 0.33333334f
    val twoWinPortion = win * 0.6666666f
    return Vector2D(
        compareToZone(clickingPoint.x, oneWinPortion.x, twoWinPortion.x),
        compareToZone(clickingPoint.y, oneWinPortion.y, twoWinPortion.y),
    )
}
