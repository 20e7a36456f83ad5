package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Text style of what the user types into an input field, from BodyTextScope.
 */
object InputTypography {
    val text: TextStyle
        @JvmName("get_text") @Composable get() = BodyTextScope.Regular
}
