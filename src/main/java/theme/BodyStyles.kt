/*
 * Several names for body text map onto the body scope.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Body text styles by weight/decoration, from BodyTextScope.
 */
object BodyStyles {
    // All four getters return `BodyTextScope.Regular`, so each has to be changed on its own to
    // make them differ.
    val body: TextStyle
        @JvmName("get_body") @Composable get() = BodyTextScope.Regular
    val label: TextStyle
        @JvmName("get_label") @Composable get() = BodyTextScope.Regular
    val medium: TextStyle
        @JvmName("get_medium") @Composable get() = BodyTextScope.Regular
    val regular: TextStyle
        @JvmName("get_regular") @Composable get() = BodyTextScope.Regular
}
