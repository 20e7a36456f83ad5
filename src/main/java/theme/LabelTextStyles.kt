/*
 * Maps label roles to font scope styles through composable getters, so they must be read during
 * composition.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Label text styles by weight, from SubheadlineTextScope.
 */
object LabelTextStyles {
    val caption: TextStyle
        // caption, label, medium and overline all resolve to the same SubheadlineTextScope.Regular
        // style.
        @JvmName("get_caption") @Composable get() = SubheadlineTextScope.Regular
    val label: TextStyle
        @JvmName("get_label") @Composable get() = SubheadlineTextScope.Regular
    val medium: TextStyle
        @JvmName("get_medium") @Composable get() = SubheadlineTextScope.Regular
    val overline: TextStyle
        @JvmName("get_overline") @Composable get() = SubheadlineTextScope.Regular
    val small: TextStyle
        // This is the only role drawn from the footnote scope.
        @JvmName("get_small") @Composable get() = FootnoteTextScope.Regular
}
