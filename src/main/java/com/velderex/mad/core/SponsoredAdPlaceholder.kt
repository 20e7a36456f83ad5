/*
 * Draws a 130 by 32 dp box with an 8 dp rounded border and a centred "ADVERTISEMENT" label,
 * marking a spot for a sponsored ad. Colours and text style come from the app theme.
 */
package com.velderex.mad.core

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.LabelTextStyles
import app.theme.ThemeAccessors

@Composable
fun SponsoredAdPlaceholder() {
    // The background is rectangular, not clipped to the 8 dp rounded shape used by the border.
    Box(
        modifier = Modifier
            .border(
                1.dp,
                ThemeAccessors.contentColors.secondary,
                RoundedCornerShape(8.dp)
            )
            .width(130.dp)
            .height(32.dp)
            .background(ThemeAccessors.iconColors.backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // The label and the border share the theme's secondary content colour.
        Text(
            text = "ADVERTISEMENT",
            color = ThemeAccessors.contentColors.secondary,
            style = LabelTextStyles.label
        )
    }
}
