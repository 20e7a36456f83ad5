package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Text styles of actions (button and link labels), from SubheadlineTextScope.
 */
object ActionTypography {
    val label: TextStyle
        @JvmName("get_label") @Composable get() = SubheadlineTextScope.Bold
}
