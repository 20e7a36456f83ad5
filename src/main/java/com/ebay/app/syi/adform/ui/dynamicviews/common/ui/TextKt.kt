/*
 * Composable text helpers and TextStyle presets in one shared font family. Each helper takes a
 * nullable string and emits nothing when it is null, so callers can pass optional labels straight
 * through without their own null checks. An empty string still lays out a Text. Sizes come from
 * TextFonts and colours from ThemeColors, both read during composition, so every function here
 * must be called from a composable context.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.common.ui

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.velderex.uicomponents.theme.ThemeColors

/**
 * Renders info-sized text. Unspecified color leaves the colour to the style or the surrounding
 * Material content colour.
 */
@Composable
fun InfoText(text: String?, modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    text?.let {
        Text(text = it, modifier = modifier, color = color, fontSize = TextFonts.infoFontSize(), fontFamily = TextFonts.fontFamily())
    }
}

/**
 * A null textAlign leaves alignment to the inherited style.
 */
@Composable
fun MajorText(text: String?, modifier: Modifier = Modifier, textAlign: TextAlign? = null) {
    text?.let {
        Text(text = it, modifier = modifier, fontSize = TextFonts.majorFontSize(), fontFamily = TextFonts.fontFamily(), textAlign = textAlign)
    }
}

/**
 * Placeholder-coloured text at the major size, so a hint lines up with the value that replaces it.
 */
@Composable
fun PlaceHolderText(text: String?, modifier: Modifier = Modifier) {
    text?.let {
        Text(
            it,
            modifier = modifier,
            color = ThemeColors.colors().placeholder(),
            fontSize = TextFonts.majorFontSize(),
            fontFamily = TextFonts.fontFamily()
        )
    }
}

/**
 * The default color is a composable call, evaluated on each composition that omits it.
 */
@Composable
fun SupportText(
    text: String?,
    modifier: Modifier = Modifier,
    isMajorTextEmpty: Boolean = false,
    color: Color = ThemeColors.colors().placeholder(),
    textAlign: TextAlign? = null
) {
    // When isMajorTextEmpty is true the support line takes the major size. With false it drops to
    // the smaller support size.
    text?.let {
        Text(
            text = it,
            modifier = modifier,
            color = color,
            fontSize = if (isMajorTextEmpty) TextFonts.majorFontSize() else TextFonts.supportFontSize(),
            fontFamily = TextFonts.fontFamily(),
            textAlign = textAlign
        )
    }
}

/**
 * Null-tolerant overload of Material Text. style defaults to LocalTextStyle.current, so inherited
 * styling still applies when none is passed.
 */
@Composable
fun Text(
    text: String?,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontFamily: FontFamily? = null,
    style: TextStyle = LocalTextStyle.current

) {
    text?.let {
        // Wrapping the string in AnnotatedString selects the Material overload that takes
        // AnnotatedString. A plain String argument could also match this String? function and call
        // it again.
        Text(
            text = AnnotatedString(it),
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontFamily = fontFamily,
            style = style
        )
    }
}

/**
 * Toolbar menu label with its own font size from TextFonts.
 */
@Composable
fun ToolbarMenuText(text: String?, modifier: Modifier = Modifier) {
    text?.let {
        Text(text = it, modifier = modifier, fontSize = TextFonts.toolbarMenuFontSize(), fontFamily = TextFonts.fontFamily())
    }
}

//    Android Style Class Extensions

@Composable
fun TextStyle.Companion.BlackHeading() = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 18.sp,
    fontWeight = FontWeight(900),
    fontFamily = TextFonts.fontFamily(),
    lineHeight = (30 * 0.75).sp
)

/**
 * Produces exactly the same values as BoldBodyLg.
 */
@Composable
fun TextStyle.Companion.BoldBody(): TextStyle = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 16.sp,
    fontWeight = FontWeight(700),
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 19.sp
)

@Composable
fun TextStyle.Companion.BoldBodyLg(): TextStyle = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 16.sp,
    fontWeight = FontWeight(700),
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 19.sp
)

@Composable
fun TextStyle.Companion.BoldBodyMd(): TextStyle = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 17.sp
)

/**
 * 14sp body on a 19sp line, looser than BoldBodyMd's 17sp at the same size.
 */
@Composable
fun TextStyle.Companion.RegularBodyMd(): TextStyle = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 19.sp
)

/**
 * Same values as BoldBodyXs: 16sp bold on a 17sp line.
 */
@Composable
fun TextStyle.Companion.TipTitle(): TextStyle = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 16.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 17.sp
)

/**
 * FontWeight(400) equals FontWeight.Normal. This differs from RegularBodyLg only by leaving
 * fontStyle unset.
 */
@Composable
fun TextStyle.Companion.RegularBody() = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 16.sp,
    fontWeight = FontWeight(400),
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 19.sp
)

@Composable
fun TextStyle.Companion.RegularBodyLg(): TextStyle = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 19.sp
)

/**
 * No colour is set, so the colour comes from the Text call or the Material content colour.
 * RegularBodyIg, by contrast, fixes the theme text colour.
 */
@Composable
fun TextStyle.Companion.BoldBodyIg(): TextStyle = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 24.sp,
)

@Composable
fun TextStyle.Companion.RegularBodyIg(): TextStyle = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 21.sp,
)

@Composable
fun TextStyle.Companion.BoldBodyXs(): TextStyle = TextStyle(
    color = ThemeColors.colors().text(),
    fontSize = 16.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 17.sp
)

/**
 * Centre alignment is built into this style, so it applies unless the Text call sets its own
 * textAlign.
 */
@Composable
fun TextStyle.Companion.BoldCaptionSm(): TextStyle = TextStyle(
    fontSize = 10.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    textAlign = TextAlign.Center,
    lineHeight = 15.sp
)

/**
 * Like the other caption styles, this one sets no colour.
 */
@Composable
fun TextStyle.Companion.RegularCaptionMd(): TextStyle = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 16.sp
)

@Composable
fun TextStyle.Companion.RegularCaptionSm(): TextStyle = TextStyle(
    fontSize = 10.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 14.sp
)

/**
 * 18sp on a 30sp line leaves wide spacing. The Md heading keeps the same line height at 24sp.
 */
@Composable
fun TextStyle.Companion.BoldHeadingSm(): TextStyle = TextStyle(
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 30.sp
)

@Composable
fun TextStyle.Companion.BoldHeadingMd(): TextStyle = TextStyle(
    fontSize = 24.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    fontFamily = TextFonts.fontFamily(),
    lineHeight = 30.sp
)

/**
 * Uses the accent primary colour, not the text colour, and is centred.
 */
@Composable
fun TextStyle.Companion.CarPriceText() = TextStyle(
    color = ThemeColors.accent().primary(),
    fontSize = 24.sp,
    fontWeight = FontWeight(700),
    fontFamily = TextFonts.fontFamily(),
    textAlign = TextAlign.Center,
    lineHeight = 30.sp
)
