/*
 * Every member is a composable that passes one fixed light/dark pair to pickColor, so members with
 * different names can return the same colour. Changing one role therefore means editing each
 * member that repeats its pair. The pairs are default 0xFF121212/0xFFE2DED8, secondary
 * 0xFF717171/0xFF97928C, negative 0xFFDE1135/0xFFE96078 and positive 0xFF268821/0xFF6EAF6A, plus
 * the disabled and inverted pairs, which use one value for both modes. Some roles are read as
 * properties and others as functions.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Copy (text) colours by role: default, secondary, disabled, inverted, negative, positive; the
 * light/dark pairs are those of the copy tokens in CopyColors.kt.
 */
object CopyColors {
    /**
     * The get_ JVM name keeps apart getters whose default JVM names would clash, such as Default
     * and default, which would both become getDefault. Every property here uses the same scheme.
     * This negative-named property returns the plain negative pair.
     */
    val CopyNegativeSecondary: Color
        @JvmName("get_CopyNegativeSecondary") @Composable get() = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
    val CopySecondary: Color
        @JvmName("get_CopySecondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    /**
     * Default, DefaultCopy, default, defaultCopyColor, defaultText, kt and primary all return this
     * pair, as do getDefaultCopyColor, getPrimary and getRatingCopyColor.
     */
    val Default: Color
        @JvmName("get_Default") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val DefaultCopy: Color
        @JvmName("get_DefaultCopy") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val DefaultCopySecondary: Color
        @JvmName("get_DefaultCopySecondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val DefaultCopySecondaryColor: Color
        @JvmName("get_DefaultCopySecondaryColor") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    /**
     * NegativeCopy, NegativeCopySecondary, negative, negativeText, getNegativeCopyColor and
     * getNegativeCopyTextColor all return 0xFFDE1135 light and 0xFFE96078 dark. The names
     * containing Secondary have no separate shade.
     */
    val NegativeCopy: Color
        @JvmName("get_NegativeCopy") @Composable get() = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
    val NegativeCopySecondary: Color
        @JvmName("get_NegativeCopySecondary") @Composable get() = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
    /**
     * The scope arguments are never read, so any number of them, including none, gives the same
     * colour. This holds for every vararg function in this object.
     */
    @Composable fun PositiveCopyTextColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF6EAF6A))
    val SecondaryDefault: Color
        @JvmName("get_SecondaryDefault") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    /**
     * Returns the same secondary pair as the secondary properties.
     */
    @Composable fun copyDefaultCopySecondaryColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val copySecondaryColor: Color
        @JvmName("get_copySecondaryColor") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val default: Color
        @JvmName("get_default") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val defaultCopyColor: Color
        @JvmName("get_defaultCopyColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val defaultCopySecondaryColor: Color
        @JvmName("get_defaultCopySecondaryColor") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val defaultText: Color
        @JvmName("get_defaultText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    @Composable fun getDefaultCopyColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    /**
     * Both modes use 0xFFD4CEC5, so disabled copy looks the same in either theme. In dark mode it
     * differs from disabledText, which uses 0xFF5C5955.
     */
    @Composable fun getDefaultCopyDisabledColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
    @Composable fun getDefaultCopySecondaryColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    /**
     * Returns opaque white in both modes (alpha byte FF), the same as invertedCopyColor.
     */
    @Composable fun getInvertedCopyColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
    @Composable fun getNegativeCopyColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
    @Composable fun getNegativeCopyTextColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
    @Composable fun getPositiveCopyTextColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF6EAF6A))
    /**
     * Returns the default copy pair; there is no separate primary pair.
     */
    @Composable fun getPrimary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    @Composable fun getRatingCopyColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val invertedCopyColor: Color
        @JvmName("get_invertedCopyColor") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
    /**
     * Returns the default copy pair, the same as Default.
     */
    val kt: Color
        @JvmName("get_kt") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val negative: Color
        @JvmName("get_negative") @Composable get() = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
    val negativeText: Color
        @JvmName("get_negativeText") @Composable get() = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
    /**
     * positive, positiveCopyText, positiveCopyTextColor, positiveText, PositiveCopyTextColor and
     * getPositiveCopyTextColor all return 0xFF268821 light and 0xFF6EAF6A dark. This is the same
     * pair as ChipColors.positiveChipColor and IndicatorColors.indicatorColor.
     */
    val positive: Color
        @JvmName("get_positive") @Composable get() = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF6EAF6A))
    val positiveCopyText: Color
        @JvmName("get_positiveCopyText") @Composable get() = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF6EAF6A))
    val positiveCopyTextColor: Color
        @JvmName("get_positiveCopyTextColor") @Composable get() = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF6EAF6A))
    val positiveText: Color
        @JvmName("get_positiveText") @Composable get() = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF6EAF6A))
    val primary: Color
        @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    /**
     * Every member named with Secondary, apart from the two negative ones, returns
     * 0xFF717171/0xFF97928C, and so does subtleColor.
     */
    val secondary: Color
        @JvmName("get_secondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val secondaryCopyTextColor: Color
        @JvmName("get_secondaryCopyTextColor") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    /**
     * Returns the secondary pair, the same as secondary.
     */
    @Composable fun subtleColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
}
