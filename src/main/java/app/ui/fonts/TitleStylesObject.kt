/*
 * Maps title style names onto five scopes, each member returning that scope's Bold or Regular
 * style unchanged and ignoring any vararg arguments. Compact, bold, title, heading, overline and
 * the unsized regular names read OverlineTextScope. Medium reads TitleTextScope, Small reads
 * LabelTextScope, Tiny reads DisplayTextScope, and Large reads LargeTitleTextScope.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * Title text styles by name (size Large/Medium/Small/Compact/Tiny, weight Bold/Regular), read from
 * the title scopes in TitleStyles.kt.
 */
object TitleStyles {
    val BoldTitleCompact: TextStyle
        @JvmName("get_BoldTitleCompact") @Composable get() = OverlineTextScope.Bold
    @Composable fun BoldTitleCompact(vararg scope: Any?): TextStyle = OverlineTextScope.Bold
    val BoldTitleMedium: TextStyle
        /**
         * Medium appears only here and in getBoldTitleMedium, both reading TitleTextScope.Bold; no
         * regular Medium member exists.
         */
        @JvmName("get_BoldTitleMedium") @Composable get() = TitleTextScope.Bold
    val BoldTitleSmall: TextStyle
        @JvmName("get_BoldTitleSmall") @Composable get() = LabelTextScope.Bold
    val bold: TextStyle
        @JvmName("get_bold") @Composable get() = OverlineTextScope.Bold
    val boldPrimary: TextStyle
        @JvmName("get_boldPrimary") @Composable get() = OverlineTextScope.Bold
    val boldSmall: TextStyle
        @JvmName("get_boldSmall") @Composable get() = LabelTextScope.Bold
    @Composable fun boldSmall(vararg scope: Any?): TextStyle = LabelTextScope.Bold
    @Composable fun boldTitle(vararg scope: Any?): TextStyle = OverlineTextScope.Bold
    val boldTitleCompact: TextStyle
        @JvmName("get_boldTitleCompact") @Composable get() = OverlineTextScope.Bold
    @Composable fun boldTitleCompact(vararg scope: Any?): TextStyle = OverlineTextScope.Bold
    val boldTitleSmall: TextStyle
        @JvmName("get_boldTitleSmall") @Composable get() = LabelTextScope.Bold
    @Composable fun boldTitleSmall(vararg scope: Any?): TextStyle = LabelTextScope.Bold
    val boldTitleTiny: TextStyle
        /**
         * Tiny is the only size read from DisplayTextScope; regularTitleTiny below takes its
         * Regular style.
         */
        @JvmName("get_boldTitleTiny") @Composable get() = DisplayTextScope.Bold
    @Composable fun getBoldTitleCompact(vararg scope: Any?): TextStyle = OverlineTextScope.Bold
    @Composable fun getBoldTitleMedium(vararg scope: Any?): TextStyle = TitleTextScope.Bold
    @Composable fun getBoldTitleSmall(vararg scope: Any?): TextStyle = LabelTextScope.Bold
    @Composable fun getRegularTitleCompact(vararg scope: Any?): TextStyle = OverlineTextScope.Regular
    /**
     * This is the only member reading LargeTitleTextScope, and no bold large counterpart exists
     * here.
     */
    @Composable fun getRegularTitleLarge(vararg scope: Any?): TextStyle = LargeTitleTextScope.Regular
    @Composable fun getRegularTitleSmall(vararg scope: Any?): TextStyle = LabelTextScope.Regular
    @Composable fun heading(vararg scope: Any?): TextStyle = OverlineTextScope.Bold
    /**
     * kt resolves to OverlineTextScope.Regular, the same style as regular and regularTitle1.
     */
    val kt: TextStyle
        @JvmName("get_kt") @Composable get() = OverlineTextScope.Regular
    val overline: TextStyle
        @JvmName("get_overline") @Composable get() = OverlineTextScope.Bold
    val regular: TextStyle
        @JvmName("get_regular") @Composable get() = OverlineTextScope.Regular
    val regularTitle1: TextStyle
        @JvmName("get_regularTitle1") @Composable get() = OverlineTextScope.Regular
    @Composable fun regularTitle1(vararg scope: Any?): TextStyle = OverlineTextScope.Regular
    val regularTitleTiny: TextStyle
        @JvmName("get_regularTitleTiny") @Composable get() = DisplayTextScope.Regular
    val title: TextStyle
        @JvmName("get_title") @Composable get() = OverlineTextScope.Bold
    @Composable fun title(vararg scope: Any?): TextStyle = OverlineTextScope.Bold
}
