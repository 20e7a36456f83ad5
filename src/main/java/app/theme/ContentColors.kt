package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Content colours of the buttons, read as composable calls: on the brand-filled primary button and
 * on the outlined secondary one (brand pair).
 */
object contentColors {
    @Composable fun primaryButtonContent(): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
    @Composable fun secondaryButtonContent(): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
}
