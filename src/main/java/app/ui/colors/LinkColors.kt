package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

// Link color variants.

/**
 Associated with link
 */
@get:Composable
internal val ShapeTokens.EnabledLinkColor: Color
    get() = pickColor(
        lightColor = Color(0xFF121212),
        darkColor = Color(0xFFE2DED8))

/**
 Associated with link
 */
@get:Composable
internal val DividerStyle.EnabledLinkVisitedColor: Color
    get() = pickColor(
        lightColor = Color(0xFF121212),
        darkColor = Color(0xFFE2DED8))

/**
 Associated with link
 */
@get:Composable
internal val BorderTokens.EnabledLinkHoverColor: Color
    get() = pickColor(
        lightColor = Color(0xFF154B12),
        darkColor = Color(0xFF154B12))

/**
 Associated with link
 */
@get:Composable
internal val CardTokens.EnabledLinkPressedColor: Color
    get() = pickColor(
        lightColor = Color(0xFF154B12),
        darkColor = Color(0xFF154B12))
