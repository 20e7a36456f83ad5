/*
 * Supplies composable surface colors as extension properties on surface receivers, each handing
 * pickColor a light and a dark ARGB value with full alpha and returning its result. No value is
 * cached, so each read calls pickColor inside composition again. Two receivers carry both a
 * Default and a Skeleton entry.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val SurfaceElevation.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFEDF5E9),
        dark = Color(0xFF1A2E1A),
    )
val SurfaceOpacity.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFFFFFFF),
        dark = Color(0xFF121212),
    )
/**
 * This is the only entry in this file with the same light and dark value.
 */
val SurfaceIcon.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFF121212),
        dark = Color(0xFF121212),
    )
val SurfaceDialog.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFF2B2B2B),
        dark = Color(0xFF717171),
    )
val SurfaceLinkDisabled.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFEAEAEA),
        dark = Color(0xFF121212),
    )
val SurfaceRadioDisabled.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFFFFFFF),
        dark = Color(0xFF1F1F1F),
    )
/**
 * Shares its dark value with SurfaceRadioDisabled.Default and differs from it only in light.
 */
val SurfaceTheme.Default: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFF7F4F0),
        dark = Color(0xFF1F1F1F),
    )
/**
 * SurfaceOpacity and SurfaceRadioDisabled each hold two distinct colors, Default and Skeleton.
 */
val SurfaceOpacity.Skeleton: Color
    @Composable
    get() = pickColor(
        light = Color(0xFF9D9D9D),
        dark = Color(0xFF1F1F1F),
    )
val SurfaceRadioDisabled.Skeleton: Color
    @Composable
    get() = pickColor(
        light = Color(0xFFBDBDBD),
        dark = Color(0xFF272727),
    )
