/*
 * Defines Bold and Regular title text styles as composable extension properties on several
 * text-scope receivers. Every getter builds its style through getTextStyle with the League Spartan
 * family and varies only font size, line height and, for Bold, the weight.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.fonts.FontFamilies
import app.fonts.getTextStyle

/**
 * Largest step: 40 sp text on a 48 sp line is a 1.2 ratio with 8 sp of leading. JvmName gives this
 * getter its own JVM name.
 */
val LargeTitleTextScope.Bold: TextStyle
    @Composable
    @JvmName("getBoldTitleLarge")
    get() = getTextStyle(
        fontFamily = FontFamilies.leagueSpartanFamily,
        fontSize = 40.sp,
        lineHeight = 48.sp,
        fontWeight = FontWeight.Bold
    )

/**
 * 36 sp on 40 sp lines is tighter than the large step, about 1.11.
 */
val TitleTextScope.Bold: TextStyle
    @Composable
    @JvmName("getBoldTitleMedium")
    get() = getTextStyle(
        fontFamily = FontFamilies.leagueSpartanFamily,
        fontSize = 36.sp,
        lineHeight = 40.sp,
        fontWeight = FontWeight.Bold
    )

val LabelTextScope.Bold: TextStyle
    @Composable
    @JvmName("getBoldTitleSmall")
    get() = getTextStyle(
        fontFamily = FontFamilies.leagueSpartanFamily,
        fontSize = 28.sp,
        lineHeight = 32.sp,
        fontWeight = FontWeight.Bold
    )

val OverlineTextScope.Bold: TextStyle
    @Composable
    @JvmName("getBoldTitleCompact")
    get() = getTextStyle(
        fontFamily = FontFamilies.leagueSpartanFamily,
        fontSize = 20.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.Bold
    )

/**
 * Shares the 24 sp line height of the 20 sp step, so 18 sp text gets 6 sp of leading instead of 4.
 */
val DisplayTextScope.Bold: TextStyle
    @Composable
    @JvmName("getBoldTitleTiny")
    get() = getTextStyle(
        fontFamily = FontFamilies.leagueSpartanFamily,
        fontSize = 18.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.Bold
    )

/**
 * Regular getters pass no fontWeight, so the weight is getTextStyle's default. Sizes mirror the
 * Bold getter on the same receiver.
 */
val LargeTitleTextScope.Regular: TextStyle
    @Composable
    @JvmName("getRegularTitleLarge")
    get() = getTextStyle(
        fontFamily = FontFamilies.leagueSpartanFamily,
        fontSize = 40.sp,
        lineHeight = 48.sp
    )

val LabelTextScope.Regular: TextStyle
    @Composable
    @JvmName("getRegularTitleSmall")
    get() = getTextStyle(
        fontFamily = FontFamilies.leagueSpartanFamily,
        fontSize = 28.sp,
        lineHeight = 32.sp
    )

val OverlineTextScope.Regular: TextStyle
    @Composable
    @JvmName("getRegularTitleCompact")
    get() = getTextStyle(
        fontFamily = FontFamilies.leagueSpartanFamily,
        fontSize = 20.sp,
        lineHeight = 24.sp
    )

val DisplayTextScope.Regular: TextStyle
    @Composable
    @JvmName("getRegularTitleTiny")
    get() = getTextStyle(
        fontFamily = FontFamilies.leagueSpartanFamily,
        fontSize = 18.sp,
        lineHeight = 24.sp
    )
