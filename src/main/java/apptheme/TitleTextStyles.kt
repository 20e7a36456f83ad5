package apptheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Title text styles, read as composable calls, from TitleTextScope.
 */
object TitleTextStyles {
    @Composable fun regular(): TextStyle = TitleTextScope.Bold
}
