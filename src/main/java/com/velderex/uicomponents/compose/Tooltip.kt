/*
 * Shows a text tooltip as two window popups, an upward arrow image and a padded text surface, both
 * placed from one point in window pixels. One overload hands its anchor a layout callback that
 * records the centre of the anchor's bottom edge in remembered state, then passes that point to
 * the other overload. The second overload places both popups from the point alone, ignoring the
 * anchor bounds the popup framework supplies.
 */
package com.velderex.uicomponents.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import com.velderex.uicomponents.R
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

/**
 * The anchor must pass the supplied callback to its own positioning hook. Until the callback runs,
 * the point stays at zero and nothing is drawn. Because this body reads the state, each new
 * position recomposes the popups.
 */
@Composable
fun Tooltip(
    text: String,
    modifier: Modifier,
    horizontalPadding: Dp = 28.dp,
    onDismissRequest: (()-> Unit)? = null,
    anchorContent: @Composable (onGloballyPositioned: (LayoutCoordinates) -> Unit) -> Unit
) {
    val centerCoordinates = remember { mutableStateOf(IntOffset.Zero) }
    anchorContent {
        if (it.isAttached) {
            val position = it.positionInWindow()
            // Horizontal centre of the anchor's bottom edge
            val centerX = position.x.toInt() + it.size.width / 2
            val centerY = position.y.toInt() + it.size.height
            centerCoordinates.updateItem(IntOffset(x = centerX, y = centerY))
        }
    }
    Tooltip(
        text = text,
        centerCoordinates = centerCoordinates.coordinates,
        modifier = modifier,
        horizontalPadding = horizontalPadding,
        onDismissRequest = onDismissRequest
    )
}

/**
 * Writing the same offset again leaves the state unchanged, so it triggers no recomposition.
 */
private fun MutableState<IntOffset>.updateItem(item: IntOffset) {
    coordinates = item
}

private var MutableState<IntOffset>.coordinates
    get() = value
    set(value) { this.value = value }

@Composable
fun Tooltip(
    text: String,
    centerCoordinates: IntOffset,
    modifier: Modifier,
    horizontalPadding: Dp = 28.dp,
    onDismissRequest: (()-> Unit)? = null
) {
    val density = LocalDensity.current
    // Half of the 16dp arrow image, so shifting left by it centres the arrow on the point. At
    // density 2, a point x of 140 puts the 32px image at 124..156.
    val arrowWidth = with(density) { 8.dp.roundToPx() }

    val arrowPositionProvider = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ) = centerCoordinates.copy(
            x = centerCoordinates.x - arrowWidth
        )
    }

    // Centres the tip under the anchor point, clamped to the left window edge
    val tipPositionProvider = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset {
            // For a 300px-wide tip and a point x of 140, 140 - 150 gives -10, which is clamped to
            // 0. The tip's top sits at the same y as the arrow's top.
            return (centerCoordinates.x - popupContentSize.width / 2).let {
                centerCoordinates.copy(
                    x = if (it < 0) 0 else it
                )
            }
        }
    }
    // Both popups stay hidden while both coordinates are zero, the initial value before the anchor
    // reports a position.
    AnimatedVisibility(
        visible = centerCoordinates.x > 0 || centerCoordinates.y > 0
    ) {
        Popup(
            popupPositionProvider = arrowPositionProvider
        ) {
            Image(
                painter = painterResource(id = R.drawable.tooltip_arrow_up),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
        // Only the text popup receives the dismiss callback.
        Popup(
            popupPositionProvider = tipPositionProvider,
            onDismissRequest = onDismissRequest
        ) {
            // The padding goes on the caller's modifier before Surface, so it lies outside the
            // coloured background. The surface therefore begins 12dp below the arrow's top and at
            // least horizontalPadding in from the left window edge.
            Surface(
                modifier = modifier.padding(horizontal = horizontalPadding, vertical = 12.dp),
                color = ThemeColors.backgroundColors().surfaceColor()
            ) {
                Text(
                    text = text,
                    modifier = Modifier.padding(12.dp),
                    color = ThemeColors.contentColors().textColor(),
                    style = TextDefaults.textStyle()
                )
            }
        }
    }
}
