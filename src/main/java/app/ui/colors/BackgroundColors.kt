/*
 * Each extension on the stateless BackgroundColors receiver returns one fixed light/dark pair
 * through pickColor, so the caller picks the state by choosing which function to call.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/** Background fills of selectable controls (pill buttons) by state. */
object BackgroundColors

@Composable
fun BackgroundColors.defaultBackground(): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))

@Composable
fun BackgroundColors.selectedBackground(): Color = pickColor(lightColor = Color(0xFFF3EEF3), darkColor = Color(0xFF2E2430))

/**
 * Unlike disabledBorder, this pair differs from the default one in both modes.
 */
@Composable
fun BackgroundColors.disabledBackground(): Color = pickColor(lightColor = Color(0xFFF7F5F2), darkColor = Color(0xFF1E1E1E))
