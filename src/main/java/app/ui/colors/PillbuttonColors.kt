/*
 * Supplies colors for the default, selected and disabled states of four receivers:
 * FilterChipScope, PillbuttonBorder, PillbuttonText and PillbuttonIcon. Every function passes a
 * fixed pair of colors to pickColor and returns its result, and no body uses its receiver. Being
 * @Composable, they can be called only from other composable functions.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

@Composable
fun FilterChipScope.getDefaultColor() = pickColor(Color(0xFFFFFFFF), Color(0xFF2B2B2B)) // Color for default mode

@Composable
fun FilterChipScope.getSelectedColor() = pickColor(Color(0xFFE8F2E8), Color(0xFF2A3D2A)) // Color for selected mode

@Composable
fun FilterChipScope.getDisabledColor() = pickColor(Color(0xFFE3DED9), Color(0xFF3A3A3A))

@Composable
fun PillbuttonBorder.getDefaultColor() = pickColor(Color(0xFFE3DED9), Color(0xFF555555))

/**
 * PillbuttonText and PillbuttonIcon repeat this same pair for their selected colors as separate
 * literals, so editing it here does not change them.
 */
@Composable
fun PillbuttonBorder.getSelectedColor() = pickColor(Color(0xFF154B12), Color(0xFF6EAF6A))

@Composable
fun PillbuttonBorder.getDisabledColor() = pickColor(Color(0xFF97918C), Color(0xFF555555))

@Composable
fun PillbuttonText.getDefaultColor() = pickColor(Color(0xFF121212), Color(0xFFE2DED8))

@Composable
fun PillbuttonText.getSelectedColor() = pickColor(Color(0xFF154B12), Color(0xFF6EAF6A))

@Composable
fun PillbuttonText.getDisabledColor() = pickColor(Color(0xFF595756), Color(0xFF8A8A8A))

/**
 * Each PillbuttonIcon pair equals the matching PillbuttonText pair, written out again rather than
 * shared.
 */
@Composable
fun PillbuttonIcon.getDefaultColor() = pickColor(Color(0xFF121212), Color(0xFFE2DED8))

@Composable
fun PillbuttonIcon.getSelectedColor() = pickColor(Color(0xFF154B12), Color(0xFF6EAF6A))

@Composable
fun PillbuttonIcon.getDisabledColor() = pickColor(Color(0xFF595756), Color(0xFF8A8A8A))
