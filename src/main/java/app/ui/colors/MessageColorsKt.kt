/*
 * Defines composable color extension properties on message token objects. Each passes a light and
 * a dark ARGB value with full alpha to pickColor and returns its result. These properties have no
 * backing field, so every read calls pickColor again and must happen inside composition.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val MessageOnCategory.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFFFFFFF),
        dark = Color(0xFF121212),
    )
val MessageTokenGroupC.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFF121212),
        dark = Color(0xFFFFFFFF),
    )
val MessageTokenGroupH.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFF36263B),
        dark = Color(0xFF786E7C),
    )
/**
 * Light and dark get the same value here, as in MessageTokenGroupM.Hyperlink below.
 */
val MessageTokenGroupM.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFFFFFFF),
        dark = Color(0xFFFFFFFF),
    )
val MessageTokenGroupC.Hyperlink: Color
    @Composable
    get() = pickColor(
        light = Color(0xFF121212),
        dark = Color(0xFFFFFFFF),
    )
val MessageTokenGroupM.Hyperlink: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFFFFFFF),
        dark = Color(0xFFFFFFFF),
    )
