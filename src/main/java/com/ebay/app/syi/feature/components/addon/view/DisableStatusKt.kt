/*
 * Draws a dimmed rounded badge holding the given text, using the theme's disabled background and
 * content colors.
 */
package com.ebay.app.syi.feature.components.addon.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import adform.ui.common.BoldCaptionSm
import adform.ui.common.Text as text
import app.theme.ThemeAccessors

@Composable
fun DisableStatus(content: String) {
    // Modifier order matters here. The first 4dp vertical padding sits outside the background, and
    // the 8dp horizontal padding sits inside it. Alpha comes after the background, so only the
    // text is drawn at 80% opacity while the fill stays solid.
    Box(
        modifier =
            Modifier
                .padding(
                    vertical = 4.dp,
                ).background(
                    color = ThemeAccessors.iconColors.disabledBackground,
                    shape = RoundedCornerShape(6.dp),
                ).padding(
                    horizontal = 8.dp,
                ).alpha(0.8f),
        contentAlignment = Alignment.Center,
    ) {
        text(
            text = content,
            modifier = Modifier.padding(4.dp),
            color = ThemeAccessors.contentColors.disabledContent,
            style = TextStyle.BoldCaptionSm,
        )
    }
}
