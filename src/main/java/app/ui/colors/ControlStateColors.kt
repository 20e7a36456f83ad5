/*
 * Icon and text give identical pairs for each state, so an icon and its label always match. The
 * selected pair 0xFF573D56/0xFFB89AB7 also equals selectedBorder.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

// Icon and text colours of selectable controls (pill buttons) by state.

@Composable
fun IconColors.defaultIcon(): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))

@Composable
fun IconColors.selectedIcon(): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFFB89AB7))

@Composable
fun IconColors.disabledIcon(): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFF5C5955))

@Composable
fun TextColors.defaultText(): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))

@Composable
fun TextColors.selectedText(): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFFB89AB7))

/**
 * Same pair as disabledIcon. Its light value, 0xFFD4CEC5, is also the value
 * CopyColors.getDefaultCopyDisabledColor uses in both modes.
 */
@Composable
fun TextColors.disabledText(): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFF5C5955))
