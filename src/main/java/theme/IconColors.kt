package theme

import androidx.compose.ui.graphics.Color

/**
 * Icon colours by role. These are the light-theme values, fixed (no composition needed), for data
 * mapped before it is shown, e.g. an option's fallback accent colour.
 */
object iconColors {
    val accent: Color = Color(0xFF573D56)
    /** Light-theme primary icon colour (the primary text colour), fixed. */
    val primary: Color = Color(0xFF121212)
}
