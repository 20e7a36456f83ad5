package colors

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Composable, so it can only be called during composition. Callers name the pair in several ways
 * (positional, light/dark, lightColor/darkColor, lightModeColor/darkModeColor); each later name
 * defaults to the earlier one.
 */
@Composable
fun pickColor(
    color: Color = Color.Unspecified, otherColor: Color = Color.Unspecified,
    light: Color = color, dark: Color = otherColor,
    lightColor: Color = light, darkColor: Color = dark,
    lightModeColor: Color = lightColor, darkModeColor: Color = darkColor,
) : Color {
    // The theme is queried, and the matching colour is returned
    return if (isSystemInDarkTheme()) darkModeColor else lightModeColor
}
