/*
 * Gives body text styles under many alias names. Each getter or function returns BodyTextScope's
 * Bold, Regular, Underline or Strikethrough style unchanged, so callers using different names get
 * identical styles. Regular carries most aliases: Regular, regular, normal, body, getDefault and
 * the getRegular forms. Strikethrough is reachable only through getStrikethrough.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * Body text styles by weight/decoration, read from BodyTextScope.
 */
object BodyTextStyles {
    val Bold: TextStyle
        @JvmName("get_Bold") @Composable get() = BodyTextScope.Bold
    val Regular: TextStyle
        @JvmName("get_Regular") @Composable get() = BodyTextScope.Regular
    /**
     * The vararg scope arguments are never read, so any call gives the plain style.
     */
    @Composable fun Regular(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    @Composable fun body(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val bold: TextStyle
        @JvmName("get_bold") @Composable get() = BodyTextScope.Bold
    @Composable fun bold(vararg scope: Any?): TextStyle = BodyTextScope.Bold
    @Composable fun getBodyBold(vararg scope: Any?): TextStyle = BodyTextScope.Bold
    @Composable fun getBodyRegular(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    @Composable fun getBold(vararg scope: Any?): TextStyle = BodyTextScope.Bold
    @Composable fun getDefault(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    @Composable fun getRegular(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    @Composable fun getRegularBody(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    @Composable fun getStrikethrough(vararg scope: Any?): TextStyle = BodyTextScope.Strikethrough
    @Composable fun getUnderline(vararg scope: Any?): TextStyle = BodyTextScope.Underline
    val normal: TextStyle
        @JvmName("get_normal") @Composable get() = BodyTextScope.Regular
    @Composable fun normal(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val regular: TextStyle
        @JvmName("get_regular") @Composable get() = BodyTextScope.Regular
    @Composable fun regular(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val underline: TextStyle
        @JvmName("get_underline") @Composable get() = BodyTextScope.Underline
}
