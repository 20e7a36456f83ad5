/*
 * Maps title roles to the overline, title and large title scope styles. All of them are composable
 * reads.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Title text styles by size and weight, from the title scopes.
 */
object TitleTextStyles {
    // Returns the same style as label whatever arguments are passed.
    @Composable fun getTitleStyle(vararg scope: Any?): TextStyle = OverlineTextScope.Regular
    val label: TextStyle
        @JvmName("get_label") @Composable get() = OverlineTextScope.Regular
    val large: TextStyle
        @JvmName("get_large") @Composable get() = LargeTitleTextScope.Regular
    val medium: TextStyle
        @JvmName("get_medium") @Composable get() = TitleTextScope.Bold
    val title: TextStyle
        // This is the bold overline style; medium, not title, uses the title scope.
        @JvmName("get_title") @Composable get() = OverlineTextScope.Bold
}
