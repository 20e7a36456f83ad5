/*
 * Defines enabledColor on four receivers, each with its own light/dark pair for pickColor; the
 * ThemeTokenGroup pair matches ButtonColors' enabledButtonColorFour, and ColorSlotTwo returns
 * 0xFF121212 in both modes.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val ThemeTokenGroup.enabledColor: Color
    @Composable get() {
        return pickColor(Color(0xFFFFFFFF), Color(0xFFEBE8E4))
    }

val ColorSlotTwo.enabledColor: Color
    @Composable get() {
        return pickColor(Color(0xFF121212), Color(0xFF121212))
    }

val ColorSlotSix.enabledColor: Color
    @Composable get() {
        return pickColor(Color(0xFFFCE7EB), Color(0xFFF5B5C0))
    }

val ColorSlotSeven.enabledColor: Color
    @Composable get() {
        return pickColor(Color(0xFFDE1135), Color(0xFFCA0F30))
    }
