/*
 * Supplies composable colour getters that pass a light/dark pair to pickColor;
 * ActionsDockColors.DefaultColor just reads TrackColors.defaultColor, so editing the track pair
 * also changes the dock colour.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val TrackColors.defaultColor: Color
    @Composable get() {
        return pickColor(Color(0xFFE2DED8), Color(0xFF2B2B2B))
    }

val ActionsdockScope.Default: Color
    @Composable get() = pickColor(
        Color(0xFFF7F4F0),
        Color(0xFFEBE8E4)
    )

/** The actions dock's divider colour: the track pair above. */
object ActionsDockColors {
    val DefaultColor: Color
        @Composable get() = TrackColors.defaultColor
}
