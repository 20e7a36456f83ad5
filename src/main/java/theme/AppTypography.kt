package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Typography by the material role names the older screens use (body1), from the app.ui.fonts scopes.
 */
object AppTypography {
    val body1: TextStyle
        @JvmName("get_body1") @Composable get() = BodyTextScope.Regular
    val action: TextStyle
        @JvmName("get_action") @Composable get() = BodyTextScope.Bold
}
