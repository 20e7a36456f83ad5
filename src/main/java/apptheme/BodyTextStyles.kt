package apptheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Body text styles by size, read as composable calls, from the app.ui.fonts scopes.
 */
object BodyTextStyles {
    @Composable fun small(): TextStyle = FootnoteTextScope.Regular
}
