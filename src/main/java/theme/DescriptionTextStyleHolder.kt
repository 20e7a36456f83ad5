package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Description text styles, from the app.ui.fonts scopes.
 */
object DescriptionTextStyleHolder {
    val textStyle: TextStyle
        @JvmName("get_textStyle") @Composable get() = BodyTextScope.Regular
}
