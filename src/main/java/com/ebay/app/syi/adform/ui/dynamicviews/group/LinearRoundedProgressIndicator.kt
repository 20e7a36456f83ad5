/*
 * Draws a compact horizontal progress bar on a canvas. A full-width track is drawn first, then a
 * fill from the start side up to the progress fraction. Both are round-capped lines as thick as
 * the canvas is tall. The line helper mirrors the fractions in right-to-left layouts so the fill
 * always grows from the start side. Progress semantics expose the value to accessibility services.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.group

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

@Composable
fun showLinearProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary,
    trackColor: Color = color.copy(alpha = 0.24f)
) {
    Canvas(
        modifier = modifier
            .progressSemantics(progress)
            .size(40.dp, 6.dp)
            .padding(end = 6.dp)
            .focusable(),
        onDraw = {
            val roundedLineWidth = size.height
            drawTrack(
                color = trackColor,
                strokeWidth = roundedLineWidth
            )

            drawRoundedLine(
                endFraction = progress,
                color = color,
                strokeWidth = roundedLineWidth
            )
        }
    )
}

private fun DrawScope.drawRoundedLine(
    startFraction: Float = 0f,
    endFraction: Float,
    color: Color,
    strokeWidth: Float,
    cap: StrokeCap = StrokeCap.Round
) {
    val width = size.width
    // Drawing at half the height centres the stroke, which fills the full height.
    val yOffset = size.height / 2
    val isLtr = layoutDirection == LayoutDirection.Ltr
    // Mirror the fractions in right-to-left layouts.
    val adjustedStart = if (isLtr) startFraction else (1 - endFraction)
    val adjustedEnd = if (isLtr) endFraction else (1 - startFraction)
    // In right-to-left layout, with progress 0.3 and a width of 100px, the line runs from x = 70
    // to x = 100.
    drawLine(
        color = color,
        strokeWidth = strokeWidth,
        start = Offset(x = adjustedStart * width, y = yOffset),
        end = Offset(x = adjustedEnd * width, y = yOffset),
        cap = cap
    )
}

/**
 * The track is the same rounded line with an end fraction of 1, so it spans the full width in
 * either direction.
 */
private fun DrawScope.drawTrack(color: Color, strokeWidth: Float) {
    drawRoundedLine(
        endFraction = 1f,
        color = color,
        strokeWidth = strokeWidth
    )
}
