package apptheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Caption text styles, read as composable calls, from FootnoteTextScope.
 */
object CaptionTextStyles {
    @Composable fun regular(): TextStyle = FootnoteTextScope.Regular
    @Composable fun small(): TextStyle = Caption
}
