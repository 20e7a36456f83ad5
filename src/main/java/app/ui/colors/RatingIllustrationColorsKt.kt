/*
 * Supplies composable colors for rating token objects by passing a fully opaque light and a fully
 * opaque dark value to pickColor. Each property is an extension without a backing field, so every
 * read calls pickColor anew.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * All four Background and Icon entries pass identical light and dark values.
 */
val RatingTokenGroupD.Background: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFFEF8EA),
        dark = Color(0xFFFEF8EA),
    )
val RatingTokenGroupI.Background: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFE9F3E9),
        dark = Color(0xFFE9F3E9),
    )
val RatingTokenGroupD.Icon: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFAF8521),
        dark = Color(0xFFAF8521),
    )
val RatingTokenGroupI.Icon: Color
    @Composable
    get() = pickColor(
        light = Color(0xFF268821),
        dark = Color(0xFF268821),
    )
/**
 * Only Number and NumberBackground give pickColor different light and dark values.
 */
val RatingTokenGroupI.Number: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFFFFFFF),
        dark = Color(0xFF121212),
    )
val RatingTokenGroupI.NumberBackground: Color
    @Composable
    get() = pickColor(
        light = Color(0xFF2B2B2B),
        dark = Color(0xFFFFFFFF),
    )
