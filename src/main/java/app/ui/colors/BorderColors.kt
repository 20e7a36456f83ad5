/*
 * Each extension returns one fixed light/dark pair through pickColor and takes no state, so the
 * caller chooses the function that matches the control.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/** Outlines of selectable controls (pill buttons) by state. */
object BorderColors

@Composable
fun BorderColors.defaultBorder(): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))

@Composable
fun BorderColors.selectedBorder(): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFFB89AB7))

/**
 * Same pair as defaultBorder, so a disabled control keeps the default outline.
 */
@Composable
fun BorderColors.disabledBorder(): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
