/*
 * Two bold title sizes, each a composable getter over a font scope.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.Bold
import app.ui.fonts.LabelTextScope
import app.ui.fonts.TitleTextScope

/** Title text styles by size. */
object TitleStyles {
    val medium: TextStyle
        @Composable get() = TitleTextScope.Bold
    val small: TextStyle
        /**
         * The small size comes from the label scope rather than the title scope.
         */
        @Composable get() = LabelTextScope.Bold
}
