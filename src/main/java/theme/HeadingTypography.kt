package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Section heading text styles, from HeadlineTextScope.
 */
object HeadingTypography {
    val title: TextStyle
        @JvmName("get_title") @Composable get() = HeadlineTextScope.Bold
}
