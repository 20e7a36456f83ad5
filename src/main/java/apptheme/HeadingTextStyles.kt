package apptheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Heading text styles, read as composable calls, from HeadlineTextScope.
 */
object HeadingTextStyles {
    @Composable fun regular(): TextStyle = HeadlineTextScope.Bold
}
