package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.Caption

/** Fine print (terms, small notes) text styles. */
object FinePrintStyles {
    val small: TextStyle
        @Composable get() = Caption
}
