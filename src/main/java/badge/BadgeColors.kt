package badge

import androidx.compose.ui.graphics.Color

/**
 * @param background The background colour of the badge.
 * @param icon The colour of the icon within the badge.
 * @param border The colour of the border of the badge, defaults to [background] if not provided.
 */
data class BadgeColors(
    val background: Color,
    val icon: Color,
    val border: Color = background,
)
