package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Text style of an input field's hint, from BodyTextScope.
 */
object HintTypography {
    val text: TextStyle
        @JvmName("get_text") @Composable get() = BodyTextScope.Regular
}
