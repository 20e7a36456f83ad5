/*
 * Draws an empty photo slot. It is a surface-coloured box of the shared photo size, with a dashed
 * rounded outline painted by a canvas that fills it. Any content passed in is centered on top of
 * that outline.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.photo

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.theme.ThemeAccessors
import adform.ui.common.BorderDimens

@Composable
fun BlankPhotoItemField(
    modifier: Modifier = Modifier,
    isSmall: Boolean = false,
    color: Color = ThemeAccessors.colorScheme.outline,
    content: @Composable BoxScope.() -> Unit = {}
) {
    // When isSmall is set, size lets the parent's constraints shrink the tile; otherwise
    // requiredSize keeps the exact photo size even if the parent offers less room.
    Box(modifier = modifier
        .background(ThemeAccessors.colorScheme.surface)
        .then(if (isSmall) modifier.size(PhotoSizes.photoSize) else modifier.requiredSize(PhotoSizes.photoSize)),
        contentAlignment = Alignment.Center) {
        // These values are in pixels, not dp: 4px lines made of 12px dashes with 12px gaps,
        // starting at phase 0.
        val strokeStyle = Stroke(
            width = 4f,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 12f), 0f)
        )

        // The canvas is inset by the focus border width, so the dashed outline sits that far
        // inside the tile's edges.
        Canvas(modifier = Modifier
            .fillMaxSize()
            .padding(BorderDimens.focusBorderWidth)
        ) {
            drawDashedBorder(color, strokeStyle, this)
        }
        // Content is emitted after the canvas, so it draws above the dashed outline and is
        // centered by the Box's alignment.
        content()
    }
}

private fun drawDashedBorder(
    color: Color,
    style: Stroke,
    drawScope: DrawScope
) {
    // The rect spans the whole draw scope with fixed 12px corners, so the corner roundness does
    // not scale with the tile size.
    drawScope.drawRoundRect(
        color = color,
        cornerRadius = CornerRadius(12f, 12f),
        style = style
    )
}
