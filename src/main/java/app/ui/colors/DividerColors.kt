/*
 * Divider colours as composable getters on DividerColorSet; defaultColor repeats the
 * TrackColors.defaultColor pair but is defined separately, so edits do not carry over.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val DividerColorSet.defaultColor: Color
    @Composable get() {
        return pickColor(Color(0xFFE2DED8), Color(0xFF2B2B2B))
    }

val DividerColorSet.positiveColor: Color
    @Composable get() {
        return pickColor(Color(0xFF268821), Color(0xFF6EAF6A))
    }
