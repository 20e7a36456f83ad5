package app.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

/**
 * The font size undone from the user's font scale, for text inside a fixed-size shape that must
 * not grow with the system font setting. An unspecified size is returned unchanged.
 */
@Composable
fun adjustedFontSize(fontSize: TextUnit): TextUnit {
    if (fontSize.isUnspecified) return fontSize
    return (fontSize.value / LocalDensity.current.fontScale).sp
}
