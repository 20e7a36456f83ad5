/*
 * Draws a filled oval in the theme's icon fill color, sized entirely by the caller's modifier.
 */
package com.ebay.app.syi.motors.regolookuploading

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ThemeAccessors

@Composable
fun Ellipse(modifier: Modifier) {
    val color = ThemeAccessors.iconColors().fill()
    Canvas(modifier = modifier, contentDescription = "Ellipse", onDraw = {
        drawOval(
            color = color,
        )
    })
}
