package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.Bold
import app.ui.fonts.HeadlineTextScope

/** Headline text styles (the title of a dialog). */
object HeadlineStyles {
    val dialog: TextStyle
        @Composable get() = HeadlineTextScope.Bold
}
