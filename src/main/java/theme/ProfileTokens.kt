package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import app.theme.ThemeAccessors

/**
 * Colours of the profile edit screen by role (textColors.primary, backgroundColors.screen, ...):
 * text roles are the copy colours, backgrounds the default surface, the divider the divider colour,
 * the brand colour the theme accent and the error status the negative copy colour.
 */
object ProfileTextColors {
    val primary: Color
        @Composable get() = CopyColors.getDefaultCopyColor()
    val secondary: Color
        @Composable get() = CopyColors.getDefaultCopySecondaryColor()
    val inverse: Color
        @Composable get() = CopyColors.getInvertedCopyColor()
}

object ProfileBackgroundColors {
    val screen: Color
        @Composable get() = SurfaceColors.getDefaultSurfaceColor()
    val surface: Color
        @Composable get() = SurfaceColors.getDefaultSurfaceColor()
    val divider: Color
        @Composable get() = DividerColors.divider()
}

object ProfileBrandColors {
    val primary: Color
        @Composable get() = ThemeAccessors.colorScheme.accent
}

object ProfileStatusColors {
    val error: Color
        @Composable get() = CopyColors.getNegativeCopyTextColor()
}

val textColors: ProfileTextColors get() = ProfileTextColors

val backgroundColors: ProfileBackgroundColors get() = ProfileBackgroundColors

val brandColors: ProfileBrandColors get() = ProfileBrandColors

val statusColors: ProfileStatusColors get() = ProfileStatusColors
