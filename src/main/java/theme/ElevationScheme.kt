package theme

import androidx.compose.ui.graphics.Color

/**
 * Link colours of the elevated info boxes. These are the light-theme values, fixed (no composition
 * needed), for view data mapped before it is shown.
 */
object elevationScheme {
    /** Links in an info box with a title: the brand colour. */
    val titledLink: Color = Color(0xFF573D56)
    /** Links in a special info box: the brand colour. */
    val specialInfoLink: Color = Color(0xFF573D56)
    /** Accent text and marks: the brand colour. */
    val accent: Color = Color(0xFF573D56)
}
