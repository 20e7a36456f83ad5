package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

// Copy color variants.

/**
 Associated with copy
 */
@get:Composable
internal val ScrimTokens.DefaultCopyColor: Color
    get() = pickColor(
        lightColor = Color(0xFF121212),
        darkColor = Color(0xFFE2DED8))

/**
 Associated with copy
 */
@get:Composable
internal val CopyDefaultHolder.DefaultCopySecondaryColor: Color
    get() = pickColor(
        lightColor = Color(0xFF717171),
        darkColor = Color(0xFF97928C))

/**
 Associated with copy
 */
@get:Composable
internal val CopyInvertedHolder.DefaultCopyDisabledColor: Color
    get() = pickColor(
        lightColor = Color(0xFFD4CEC5),
        darkColor = Color(0xFFD4CEC5))

/**
 Associated with copy
 */
@get:Composable
internal val ScrimTokens.InvertedCopyColor: Color
    get() = pickColor(
        lightColor = Color(0xFFFFFFFF),
        darkColor = Color(0xFFFFFFFF))

/**
 Associated with copy
 */
@get:Composable
internal val RadiusTokens.NegativeCopyColor: Color
    get() = pickColor(
        lightColor = Color(0xFFDE1135),
        darkColor = Color(0xFFE96078))

/**
 Associated with copy
 */
@get:Composable
internal val ScrimTokens.NegativeCopyTextColor: Color
    get() = pickColor(
        lightColor = Color(0xFFDE1135),
        darkColor = Color(0xFFE96078))

/**
 Associated with copy
 */
@get:Composable
internal val CopyDefaultHolder.NegativeCopySecondaryColor: Color
    get() = pickColor(
        lightColor = Color(0xFF9E0C26),
        darkColor = Color(0xFFE96078))

/**
 Associated with copy
 */
@get:Composable
internal val RadiusTokens.PositiveCopyColor: Color
    get() = pickColor(
        lightColor = Color(0xFF268821),
        darkColor = Color(0xFF6EAF6A))

/**
 Associated with copy
 */
@get:Composable
internal val ScrimTokens.PositiveCopyTextColor: Color
    get() = pickColor(
        lightColor = Color(0xFF268821),
        darkColor = Color(0xFF6EAF6A))

/**
 Associated with copy
 */
@get:Composable
internal val RadiusTokens.RatingCopyColor: Color
    get() = pickColor(
        lightColor = Color(0xFFF6BC2F),
        darkColor = Color(0xFF6EAF6A))

/**
 Associated with copy
 */
@get:Composable
internal val CopyRatingHolder.RatingCopySecondaryColor: Color
    get() = pickColor(
        lightColor = Color(0xFFEAEAEA),
        darkColor = Color(0xFFEAEAEA))
