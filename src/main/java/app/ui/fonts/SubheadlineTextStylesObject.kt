/*
 * Gives subheadline text styles under alias names, each returning SubheadlineTextScope's Bold,
 * Regular or Underline style unchanged, with one exception: small returns
 * FootnoteTextScope.Regular. SubheadlineRegular, regularPrimary and the get…Regular functions all
 * equal Regular, so switching a caller between these names changes nothing.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * Subheadline text styles by weight/decoration, read from SubheadlineTextScope.
 */
object SubheadlineTextStyles {
    val Bold: TextStyle
        @JvmName("get_Bold") @Composable get() = SubheadlineTextScope.Bold
    val Regular: TextStyle
        @JvmName("get_Regular") @Composable get() = SubheadlineTextScope.Regular
    @Composable fun Regular(vararg scope: Any?): TextStyle = SubheadlineTextScope.Regular
    val SubheadlineRegular: TextStyle
        @JvmName("get_SubheadlineRegular") @Composable get() = SubheadlineTextScope.Regular
    val SubheadlineUnderline: TextStyle
        @JvmName("get_SubheadlineUnderline") @Composable get() = SubheadlineTextScope.Underline
    val Underline: TextStyle
        @JvmName("get_Underline") @Composable get() = SubheadlineTextScope.Underline
    val bold: TextStyle
        @JvmName("get_bold") @Composable get() = SubheadlineTextScope.Bold
    @Composable fun bold(vararg scope: Any?): TextStyle = SubheadlineTextScope.Bold
    @Composable fun getBold(vararg scope: Any?): TextStyle = SubheadlineTextScope.Bold
    @Composable fun getRegular(vararg scope: Any?): TextStyle = SubheadlineTextScope.Regular
    @Composable fun getRegularSubheadline(vararg scope: Any?): TextStyle = SubheadlineTextScope.Regular
    @Composable fun getSubheadlineBold(vararg scope: Any?): TextStyle = SubheadlineTextScope.Bold
    @Composable fun getSubheadlineRegular(vararg scope: Any?): TextStyle = SubheadlineTextScope.Regular
    @Composable fun getUnderline(vararg scope: Any?): TextStyle = SubheadlineTextScope.Underline
    val regular: TextStyle
        @JvmName("get_regular") @Composable get() = SubheadlineTextScope.Regular
    @Composable fun regular(vararg scope: Any?): TextStyle = SubheadlineTextScope.Regular
    val regularPrimary: TextStyle
        @JvmName("get_regularPrimary") @Composable get() = SubheadlineTextScope.Regular
    /**
     * Unlike every other member here, this reads the footnote scope, so it follows footnote style
     * changes rather than subheadline ones.
     */
    @Composable fun small(vararg scope: Any?): TextStyle = FootnoteTextScope.Regular
}
