/*
 * One underlined link style, built anew on each read during composition.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular

/** Link text styles: footnote text, underlined. */
object LinkStyles {
    val regular: TextStyle
        /**
         * copy keeps the footnote style's other attributes and adds only the underline.
         */
        @Composable get() = FootnoteTextScope.Regular.copy(textDecoration = TextDecoration.Underline)
}
