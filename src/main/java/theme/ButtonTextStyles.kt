package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Button label text styles by size, from FootnoteTextScope.
 */
object ButtonTextStyles {
    val small: TextStyle
        @JvmName("get_small") @Composable get() = FootnoteTextScope.Bold
}
