package apptheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Heading text styles, read as composable calls, from HeadlineTextScope; large is the large title.
 */
object HeadingTextStyles {
    @Composable fun regular(): TextStyle = HeadlineTextScope.Bold
    val large: TextStyle
        @Composable get() = LargeTitleTextScope.Bold
}
