package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Empty receiver, so accent colours read as AccentColors.sectionBackground: the tinted background
 * of a highlighted section on the listing page (the employer profile), a light tint of the brand
 * accent in the light theme and a dark one in the dark theme.
 */
object AccentColors

val AccentColors.sectionBackground: Color
    @Composable get() = pickColor(lightColor = Color(0xFFF3EEF3), darkColor = Color(0xFF2A2129))
