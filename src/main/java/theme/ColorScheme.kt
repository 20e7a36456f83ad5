/*
 * Each colour is picked from a fixed light/dark pair on every read during composition, so nothing
 * is cached here.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/** Brand colours by role, light/dark through pickColor. */
object colorScheme {
    val accent: Color
        @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFFB89AB7))
    val link: Color
        @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
}
