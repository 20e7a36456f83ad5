/*
 * Maps body text roles to the styles of the font scopes. Every getter is composable, so these can
 * be read only during composition.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Body text styles by weight/decoration, from BodyTextScope.
 */
object BodyTextStyles {
    val body: TextStyle
        @JvmName("get_body") @Composable get() = BodyTextScope.Regular
    val bodyBold: TextStyle
        // This is the only bold role. Every other member returns BodyTextScope.Regular.
        @JvmName("get_bodyBold") @Composable get() = BodyTextScope.Bold
    val caption: TextStyle
        @JvmName("get_caption") @Composable get() = BodyTextScope.Regular
    // Returns the regular body style whatever arguments are passed, because the arguments are not
    // read.
    @Composable fun emphasized(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val medium: TextStyle
        @JvmName("get_medium") @Composable get() = BodyTextScope.Regular
    val regular: TextStyle
        @JvmName("get_regular") @Composable get() = BodyTextScope.Regular
    val small: TextStyle
        @JvmName("get_small") @Composable get() = BodyTextScope.Regular
    @Composable fun standard(vararg scope: Any?): TextStyle = BodyTextScope.Regular
}
