/*
 * Picks a field's frame colour from the theme.
 */
package adform.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessors

@Composable
internal fun getFrameColor(isFocused: Boolean, isError: Boolean): Color = when {
    // Focus is checked first, so a focused field that is also in error still shows the focused
    // colour.
    isFocused -> ThemeAccessors.elevationScheme.focusedFrame
    isError -> ThemeAccessors.spacingScheme.errorFrame
    else -> ThemeAccessors.iconColors.defaultFrame
}
