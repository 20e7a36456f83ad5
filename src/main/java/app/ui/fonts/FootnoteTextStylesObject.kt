/*
 * Gives footnote text styles under alias names, each returning FootnoteTextScope's Bold, Regular,
 * Strikethrough or Underline style unchanged. The role-like names badge and regularPrimary resolve
 * to Regular, and contentBold resolves to Bold, so they match those styles exactly. Underline is
 * reachable only through getUnderline.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * Footnote text styles by weight/decoration, read from FootnoteTextScope.
 */
object FootnoteTextStyles {
    val Bold: TextStyle
        @JvmName("get_Bold") @Composable get() = FootnoteTextScope.Bold
    val Regular: TextStyle
        @JvmName("get_Regular") @Composable get() = FootnoteTextScope.Regular
    @Composable fun Regular(vararg scope: Any?): TextStyle = FootnoteTextScope.Regular
    val Strikethrough: TextStyle
        @JvmName("get_Strikethrough") @Composable get() = FootnoteTextScope.Strikethrough
    @Composable fun Strikethrough(vararg scope: Any?): TextStyle = FootnoteTextScope.Strikethrough
    val badge: TextStyle
        @JvmName("get_badge") @Composable get() = FootnoteTextScope.Regular
    val contentBold: TextStyle
        @JvmName("get_contentBold") @Composable get() = FootnoteTextScope.Bold
    @Composable fun getBold(vararg scope: Any?): TextStyle = FootnoteTextScope.Bold
    @Composable fun getRegular(vararg scope: Any?): TextStyle = FootnoteTextScope.Regular
    @Composable fun getRegularFootnote(vararg scope: Any?): TextStyle = FootnoteTextScope.Regular
    @Composable fun getUnderline(vararg scope: Any?): TextStyle = FootnoteTextScope.Underline
    val regular: TextStyle
        @JvmName("get_regular") @Composable get() = FootnoteTextScope.Regular
    @Composable fun regular(vararg scope: Any?): TextStyle = FootnoteTextScope.Regular
    val regularPrimary: TextStyle
        @JvmName("get_regularPrimary") @Composable get() = FootnoteTextScope.Regular
}
