package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Location text styles of the listing cards, from FootnoteTextScope.
 */
object LocationTextStyles {
    val location: TextStyle
        @JvmName("get_location") @Composable get() = FootnoteTextScope.Regular
}
