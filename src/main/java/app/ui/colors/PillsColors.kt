/*
 * Gives PillsStyleFirst and PillsStyleSecond composable enabled and disabled colors, each chosen
 * by pickColor from a fixed pair of colors.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * The explicit Color return type means this compiles only while pickColor returns a Color.
 */
@Composable
fun PillsStyleFirst.getEnabledColor(): Color =
    pickColor(Color(0xFF121212), Color(0xFFEAEAEA))


@Composable
fun PillsStyleFirst.getDisabledColor(): Color =
    pickColor(Color(0xFFF7F4F0), Color(0xFF2B2B2B))

@Composable
fun PillsStyleSecond.getEnabledColor(): Color =
    pickColor(Color(0xFFFFFFFF), Color(0xFF121212))
@Composable
fun PillsStyleSecond.getDisabledColor(): Color =
    pickColor(Color(0xFF555555), Color(0xFFBDBDBD))
