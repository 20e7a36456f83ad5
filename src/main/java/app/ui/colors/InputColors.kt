/*
 * Supplies composable colors for the Scope and InputBorder receivers, covering default, disabled,
 * active and negative states. Each function passes a fixed pair of colors to pickColor and returns
 * whatever it chooses, and each return type is inferred from pickColor.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

@Composable
fun Scope.getDefaultColor() = pickColor(Color(0xFFFFFFFF), Color(0xFF272727)) // Color for default mode

/**
 * The first color repeats InputBorder.getDisabledColor's first color as a separate literal, so
 * changing one leaves the other as it is.
 */
@Composable
fun Scope.getDisabledColor() = pickColor(Color(0xFFEAEAEA), Color(0xFF181818))

@Composable
fun InputBorder.getActiveColor() = pickColor(Color(0xFF121212), Color(0xFFE2DED8))

@Composable
fun InputBorder.getDefaultColor() = pickColor(Color(0xFFE2DED8), Color(0xFF75716C))

@Composable
fun InputBorder.getDisabledColor() = pickColor(Color(0xFFEAEAEA), Color(0xFF121212))

@Composable
fun InputBorder.getNegativeColor() = pickColor(Color(0xFFDE1135), Color(0xFFE96078))
