package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Button label text styles, read as composable calls, from SubheadlineTextScope.
 */
object ButtonTextStyles {
    @Composable fun label(): TextStyle = SubheadlineTextScope.Bold
    val regular: TextStyle
        @Composable get() = SubheadlineTextScope.Regular
}
