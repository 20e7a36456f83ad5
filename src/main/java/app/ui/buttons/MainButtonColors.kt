/*
 * Picks MainButton's background and text colors from the theme, with one pair for the clickable
 * state and another for the disabled state.
 */
package app.ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessors

data class MainButtonColors(
    val backgroundColor: Color,
    val textColor: Color,
) {
    companion object {
        @Composable
        fun colors(clickable: Boolean): MainButtonColors {
            if (clickable) {
                return MainButtonColors(
                    backgroundColor = ThemeAccessors.elevationScheme.getButtonWithIconBackgroundColor(),
                    textColor = Color.White,
                )
            }
            // In the disabled state, the theme's disabled icon text color becomes the background,
            // and the text uses a fixed literal color.
            return MainButtonColors(
                backgroundColor = ThemeAccessors.iconColors.getButtonDisabledIconTextColor(),
                textColor = Color(0xFF767676),
            )
        }
    }
}
