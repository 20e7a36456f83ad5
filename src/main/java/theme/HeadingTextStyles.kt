package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Heading text styles by size, from SubheadlineTextScope.
 */
object HeadingTextStyles {
    val small: TextStyle
        @JvmName("get_small") @Composable get() = SubheadlineTextScope.Bold
}
