/*
 * Maps component text roles to font scope styles. Every member is composable, so all reads and
 * calls must happen during composition.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Text styles of the shared components by role (body, title, label, action...).
 */
object TextStyles {
    val buttonLabel: TextStyle
        @JvmName("get_buttonLabel") @Composable get() = SubheadlineTextScope.Regular
    val defaultTitle: TextStyle
        // defaultTitle and screenTitle resolve to the same bold headline style.
        @JvmName("get_defaultTitle") @Composable get() = HeadlineTextScope.Bold
    // Like primary and secondary, this returns the regular body style, and its arguments are not
    // read.
    @Composable fun getBodyStyle(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val label: TextStyle
        @JvmName("get_label") @Composable get() = SubheadlineTextScope.Regular
    val pageIndicator: TextStyle
        @JvmName("get_pageIndicator") @Composable get() = BodyTextScope.Regular
    @Composable fun primary(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val screenTitle: TextStyle
        @JvmName("get_screenTitle") @Composable get() = HeadlineTextScope.Bold
    @Composable fun secondary(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val message: TextStyle
        @JvmName("get_message") @Composable get() = BodyTextScope.Regular
    val sectionTitle: TextStyle
        // Section titles use the title scope, unlike the other titles here, which use the headline
        // scope.
        @JvmName("get_sectionTitle") @Composable get() = TitleTextScope.Bold
}
