/*
 * Draws a circular selection control inside a clickable square. A Box sized to boxSize takes the
 * taps, and a padded Canvas paints concentric circles whose colors depend on selected.
 */
package com.ebay.app.syi.feature.components.bundle.option

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun CustomRadioButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color,
    boxSize: Dp = 24.dp,
    padding: Dp = 4.dp
) {
    Box(
        modifier = modifier
            .size(boxSize)
            .clickable(onClick = onClick)
    ) {
        val inactiveColor = ThemeColors.outlinePalette().inactive()
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // The radii come from the canvas width after padding. With boxSize 24dp and padding
            // 4dp the canvas is 16dp wide, so outerRadius is 8dp and innerRadius is about 5.33dp.
            val outerRadius = size.width / 2
            val innerRadius = size.width / 3
            val borderWidth = 2.dp

            // Outer ring, then a white gap, then the inner dot when selected
            if(selected){
                // The ring reaches 2dp past the canvas edge into the padding, so a padding of at
                // least 2dp keeps it inside boxSize. With the defaults its radius is 10dp.
                drawCircle(
                    color = color,
                    radius = outerRadius + borderWidth.toPx()
                )
            }else{
                drawCircle(
                    color = inactiveColor,
                    radius = outerRadius + borderWidth.toPx()
                )
            }

            // This circle is painted over the ring, so only a 2dp band of ring color stays
            // visible.
            drawCircle(
                color = Color.White,
                radius = outerRadius
            )

            if (selected) {
                drawCircle(
                    color = color,
                    radius = innerRadius
                )
            }
        }
    }
}
