/*
 * Shows a text tooltip below an anchor composable using two window popups: a small up-arrow image
 * and a themed text surface. Tooltip passes its anchor content a callback that stores the anchor's
 * bottom-centre, in window coordinates, in remembered state. That offset is read during
 * composition and passed to TooltipPopup. Its position providers ignore the anchor bounds Popup
 * supplies and place both popups from that offset alone.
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
import theme.TextStyles
import app.theme.ThemeAccessors
import com.velderex.uicomponents.R

@Composable
fun Tooltip(
    text: String,
    modifier: Modifier = Modifier,
    offset: Dp = 28.dp,
    onDismissRequest: (() -> Unit)? = null,
    anchorContent: @Composable (onPositioned: (LayoutCoordinates) -> Unit) -> Unit
) {
    val anchorOffset = remember { mutableStateOf(IntOffset(0, 0)) }
    // anchorContent is expected to call this with its coordinates; if it never does, the offset
    // stays at (0,0) and the tooltip stays hidden.
    val onAnchorPositioned = { coordinates: LayoutCoordinates -> updateAnchorOffset(anchorOffset, coordinates) }
    anchorContent(onAnchorPositioned)
    // Reading the state here means each new offset recomposes the popup and moves it.
    TooltipPopup(
        text = text,
        anchorOffset = readAnchorOffset(anchorOffset),
        modifier = modifier,
        offset = offset,
        onDismissRequest = onDismissRequest
    )
}

@Composable
fun TooltipPopup(
    text: String,
    anchorOffset: IntOffset,
    modifier: Modifier,
    offset: Dp = 28.dp,
    onDismissRequest: (() -> Unit)? = null
) {
    val density = LocalDensity.current
    // The arrow popup is shifted left by 8dp, half the 16dp arrow image, so the arrow's centre
    // sits on the anchor's centre x.
    val arrowOffset = with(density) { 8.dp.roundToPx() }
    val arrowPositioner = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset = IntOffset(anchorOffset.x - arrowOffset, anchorOffset.y)
    }
    val canvasPositioner = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset {
            // Centres the text popup on the anchor; with anchor x 100 and content width 300, x is
            // -50, which is clamped to 0.
            val x = anchorOffset.x - (popupContentSize.width / 2)
            return IntOffset(if (x < 0) 0 else x, anchorOffset.y)
        }
    }
    // An offset of (0,0) serves as "not yet positioned", so the popups appear only once a positive
    // coordinate has been recorded.
    AnimatedVisibility(
        visible = anchorOffset.x > 0 || anchorOffset.y > 0
    ) {
        // The arrow popup takes no dismiss callback; only the text popup forwards dismiss
        // requests.
        Popup(
            popupPositionProvider = arrowPositioner,
            onDismissRequest = null,
        ) {
            Image(
                painter = painterResource(R.drawable.tooltip_arrow_up),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
        Popup(
            popupPositionProvider = canvasPositioner,
            onDismissRequest = onDismissRequest,
        ) {
            Surface(
                modifier = modifier.padding(horizontal = offset, vertical = 12.dp),
                color = ThemeAccessors.getIconColors().getBackground()
            ) {
                Text(
                    modifier = Modifier.padding(12.dp),
                    text = text,
                    color = ThemeAccessors.getContentColors().getText(),
                    style = TextStyles.getBodyStyle()
                )
            }
        }
    }
}

private fun readAnchorOffset(state: MutableState<IntOffset>): IntOffset = state.value

private fun writeAnchorOffset(state: MutableState<IntOffset>, offset: IntOffset) {
    state.value = offset
}

// Anchors the tooltip at the bottom centre of the anchor.
private fun updateAnchorOffset(
    state: MutableState<IntOffset>,
    coordinates: LayoutCoordinates
) {
    // positionInWindow needs attached coordinates, so a detached layout leaves the last stored
    // offset unchanged.
    if (coordinates.isAttached) {
        val position = coordinates.positionInWindow()
        val size = coordinates.size
        // For example, position (40, 100) and size 80×30 give (80, 130).
        writeAnchorOffset(
            state,
            IntOffset(
                x = position.x.toInt() + (size.width / 2),
                y = position.y.toInt() + size.height
            )
        )
    }
}
