/*
 * Helpers that read or build offsets and sizes along one axis chosen by a Compose Orientation.
 * Vertical always selects y or height, and Horizontal selects x or width. The add and subtract
 * helpers instead act on both axes at once.
 */
package sh.calvin.reorderable

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * The cross axis is zero; for example, Horizontal with 30 gives IntOffset(30, 0).
 */
internal fun IntOffset.Companion.scrollOffsetOf(orientation: Orientation, value: Int) =
    when (orientation) {
        Orientation.Vertical -> IntOffset(x = 0, y = value)
        Orientation.Horizontal -> IntOffset(x = value, y = 0)
    }

internal fun IntSize.Companion.scrollSizeOf(orientation: Orientation, value: Int) =
    when (orientation) {
        Orientation.Vertical -> IntSize(width = 0, height = value)
        Orientation.Horizontal -> IntSize(width = value, height = 0)
    }

internal fun Offset.offsetAlong(orientation: Orientation) =
    when (orientation) {
        Orientation.Vertical -> y
        Orientation.Horizontal -> x
    }

internal fun IntOffset.intOffsetAlong(orientation: Orientation) =
    when (orientation) {
        Orientation.Vertical -> y
        Orientation.Horizontal -> x
    }

internal fun IntSize.intSizeAlong(orientation: Orientation) =
    when (orientation) {
        Orientation.Vertical -> height
        Orientation.Horizontal -> width
    }

/**
 * Moves the offset back by the whole size on both axes; for example, (10, 20) minus a 4x6 size
 * gives (6, 14).
 */
internal fun IntOffset.subtractSize(size: IntSize) = IntOffset(
    x = x - size.width,
    y = y - size.height,
)

internal fun IntOffset.addSize(size: IntSize) = IntOffset(
    x = x + size.width,
    y = y + size.height,
)

internal fun Offset.offsetPlusSize(size: Size) = Offset(
    x = x + size.width,
    y = y + size.height,
)

/**
 * Negates only the component on the given axis; for example, Vertical turns (3, 4) into (3, -4).
 */
internal fun Offset.reflectAlong(orientation: Orientation) =
    when (orientation) {
        Orientation.Vertical -> Offset(x = x, y = -y)
        Orientation.Horizontal -> Offset(x = -x, y = y)
    }
