package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

// Radio color variants.

/**
 Associated with radio
 */
@get:Composable
internal val ChipStyle.EnabledRadioColor: Color
    get() = pickColor(
        lightColor = Color(0xFFFFFFFF),
        darkColor = Color(0xFFE2DED8))

/**
 Associated with radio
 */
@get:Composable
internal val TooltipTokens.EnabledRadioSelectedColor: Color
    get() = pickColor(
        lightColor = Color(0xFFD4CEC5),
        darkColor = Color(0xFF75716C))

/**
 Associated with radio
 */
@get:Composable
internal val LinkStateHolder.EnabledRadioBorderColor: Color
    get() = pickColor(
        lightColor = Color(0xFFE9F3E9),
        darkColor = Color(0xFFE9F3E9))

/**
 Associated with radio
 */
@get:Composable
internal val RadioSelectedHolder.EnabledRadioDotColor: Color
    get() = pickColor(
        lightColor = Color(0xFF268821),
        darkColor = Color(0xFF237C1E))

/**
 Associated with radio
 */
@get:Composable
internal val RadioHolder.EnabledRadioLabelColor: Color
    get() = pickColor(
        lightColor = Color(0xFF268821),
        darkColor = Color(0xFF237C1E))
