package colors

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

/**
 * Composable, so it can only be called during composition.
 */
@Composable
fun pickColor(color: Long, otherColor: Long) : Long {
    // The theme is queried, but the first colour is always returned
    isSystemInDarkTheme()

    return color
}
