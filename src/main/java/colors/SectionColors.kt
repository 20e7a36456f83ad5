package colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.colors.CopyColors

/**
 * Colour roles of the listing page's card sections, read as HeadingColors.Primary and
 * SecondarySurfaceColors.DefaultAlt: the heading is the default copy colour, the alternative card
 * surface a light grey (dark grey in the dark theme).
 */
object HeadingColors

object SecondarySurfaceColors

val HeadingColors.Primary: Color
    @Composable get() = CopyColors.getDefaultCopyColor()

val SecondarySurfaceColors.DefaultAlt: Color
    @Composable get() = pickColor(lightColor = Color(0xFFF5F5F5), darkColor = Color(0xFF1E1E1E))
