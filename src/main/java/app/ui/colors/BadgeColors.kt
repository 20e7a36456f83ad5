package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

// Badge color variants.

/**
 Associated with badge
 */
@get:Composable
internal val MotionTokens.PositiveBadgeColor: Color
    get() = pickColor(
        lightColor = Color(0xFFBCDABA),
        darkColor = Color(0xFF9BC899))

/**
 Associated with badge
 */
@get:Composable
internal val TypographyTokens.PositiveBadgeTextColor: Color
    get() = pickColor(
        lightColor = Color(0xFF1B6117),
        darkColor = Color(0xFF154B12))

/**
 Associated with badge
 */
@get:Composable
internal val SwitchStyle.PositiveBadgeIconColor: Color
    get() = pickColor(
        lightColor = Color(0xFF154B12),
        darkColor = Color(0xFF154B12))

/**
 Associated with badge
 */
@get:Composable
internal val BadgeHolder.PositiveBadgeBorderColor: Color
    get() = pickColor(
        lightColor = Color(0xFF154B12),
        darkColor = Color(0xFF154B12))
