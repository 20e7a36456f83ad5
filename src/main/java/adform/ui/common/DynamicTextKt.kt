/*
 * Wraps the Material Text composable for nullable strings and defines a set of TextStyle presets
 * on TextStyle.Companion. Each wrapper sets a font size from Typography and the Lato family, and
 * emits nothing when its text is null, so callers can pass optional strings straight through. The
 * presets build a new TextStyle each time they are read, and because their getters are @Composable
 * they can only be read during composition. They are meant to be passed as style to a Text call,
 * where an explicitly specified color, size or family overrides the preset's value.
 */
package adform.ui.common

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
import app.theme.ThemeAccessors

/**
 * Uses the large size with no color argument, so color comes from Text's own defaults.
 */
@Composable
fun MajorText(text: String?, modifier: Modifier = Modifier) {
    text?.let {
        Text(
            text = it,
            modifier = modifier,
            fontSize = Typography.textSizeLarge,
            fontFamily = Typography.latoFont
        )
    }
}

/**
 * isMajor only chooses between the large and medium sizes. The default color is read from the
 * theme on each call. A null align leaves alignment to the text style.
 */
@Composable
fun SupportText(
    text: String?, modifier: Modifier = Modifier,
    isMajor: Boolean = false,
    color: Color = ThemeAccessors.contentColors.secondary(),
    align: TextAlign? = null
) {
    text?.let {
        Text(
            text = it,
            modifier = modifier,
            fontSize = if (isMajor) Typography.textSizeLarge else Typography.textSizeMedium,
            fontFamily = Typography.latoFont,
            color = color,
            textAlign = align
        )
    }
}


/**
 * Uses the same large size as MajorText, but always in the theme's secondary content color.
 */
@Composable
fun PlaceHolderText(text: String?, modifier: Modifier = Modifier) {
    text?.let {
        Text(
            text = it,
            color = ThemeAccessors.contentColors.secondary(),
            modifier = modifier,
            fontSize = Typography.textSizeLarge,
            fontFamily = Typography.latoFont,
        )
    }
}

/**
 * Uses Typography.textSizeBody, which sits apart from the large, medium and small sizes used by
 * the other wrappers.
 */
@Composable
fun ToolbarMenuText(text: String?, modifier: Modifier = Modifier) {
    text?.let {
        Text(
            text = it,
            modifier = modifier,
            fontSize = Typography.textSizeBody,
            fontFamily = Typography.latoFont
        )
    }
}

/**
 * Color.Unspecified makes Text take its color from the style or the ambient content color instead
 * of overriding it.
 */
@Composable
fun InfoText(
    text: String?, modifier: Modifier = Modifier,
    color: Color = Color.Unspecified
) {
    text?.let {
        Text(
            text = it,
            modifier = modifier,
            color = color,
            fontSize = Typography.textSizeSmall,
            fontFamily = Typography.latoFont
        )
    }
}

/**
 * A null text emits nothing. Otherwise the string becomes a plain AnnotatedString with no spans
 * and goes to the Material overload. An unspecified color or size, or a null family, leaves that
 * property to style, which defaults to LocalTextStyle.current.
 */
@Composable
fun Text(
    text: String?,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontFamily: FontFamily? = null,
    style: TextStyle = LocalTextStyle.current,
) {
    text?.let {

        // The wrapped value is not a String?, so the inner call resolves to the imported Material
        // AnnotatedString overload rather than calling this function again.
        val annotatedString: AnnotatedString = AnnotatedString(it)

        Text(
            text = annotatedString,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontFamily = fontFamily,
            style = style
        )
    }
}


/**
 * The getter runs again on every read, so each read picks up the current theme primary color.
 */
val TextStyle.Companion.BoldBody: TextStyle
    @Composable get() =
        TextStyle(
            color = ThemeAccessors.contentColors.primary(),
            fontSize = 16.sp,
            fontWeight = FontWeight(700),
            fontFamily = Typography.latoFont,
            lineHeight = 19.sp
        )


/**
 * Weight 900 is the heaviest standard weight. The 22.5sp line height is 1.25 times the 18sp font
 * size.
 */
val TextStyle.Companion.BlackHeading: TextStyle
    @Composable get() =
        TextStyle(
            color = ThemeAccessors.contentColors.primary(),
            fontSize = 18.sp,
            fontWeight = FontWeight(900),
            fontFamily = Typography.latoFont,
            lineHeight = 22.5.sp
        )

/**
 * Carries exactly the same values as BoldBody.
 */
val TextStyle.Companion.BoldBodyLg: TextStyle
    @Composable get() = TextStyle(
        color = ThemeAccessors.contentColors.primary(),
        fontSize = 16.sp,
        fontWeight = FontWeight(700),
        fontFamily = Typography.latoFont,
        lineHeight = 19.sp
    )

/**
 * FontWeight.Bold is FontWeight(700), so the weight matches BoldBody at a 14sp size.
 */
val TextStyle.Companion.BoldBodyMd: TextStyle
    @Composable get() = TextStyle(
        color = ThemeAccessors.contentColors.primary(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 17.sp
    )


val TextStyle.Companion.BoldBodyXs: TextStyle
    @Composable get() = TextStyle(
        color = ThemeAccessors.contentColors.primary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 17.sp
    )

/**
 * No color is set, so the color comes from the Text call or the ambient content color. Centering
 * is part of the style, so any Text using it is centered unless overridden.
 */
val TextStyle.Companion.BoldCaptionSm: TextStyle
    @Composable get() = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        textAlign = TextAlign.Center,
        lineHeight = 15.sp
    )

val TextStyle.Companion.RegularBody: TextStyle
    @Composable get() = TextStyle(
        color = ThemeAccessors.contentColors.primary(),
        fontSize = 16.sp,
        fontWeight = FontWeight(400),
        fontFamily = Typography.latoFont,
        lineHeight = 19.sp
    )

val TextStyle.Companion.RegularBodyMd: TextStyle
    @Composable get() = TextStyle(
        color = ThemeAccessors.contentColors.primary(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 19.sp,
    )


/**
 * Like the other heading and caption presets here that omit color, this leaves color to the
 * caller.
 */
val TextStyle.Companion.BoldHeadingMd: TextStyle
    @Composable get() = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 30.sp
    )


/**
 * The 30sp line height on 18sp text leaves 12sp of extra leading per line, which is the same line
 * height BoldHeadingMd uses at 24sp.
 */
val TextStyle.Companion.BoldHeadingSm: TextStyle
    @Composable get() = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 30.sp
    )

val TextStyle.Companion.BoldBodyIg: TextStyle
    @Composable get() = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Typography.latoFont,
        lineHeight = 24.sp,
        fontStyle = FontStyle.Normal
    )


val TextStyle.Companion.RegularBodyIg: TextStyle
    @Composable get() = TextStyle(
        color = ThemeAccessors.contentColors.primary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 21.sp,
    )

/**
 * Same values as RegularBody: 16sp normal weight on 19sp lines.
 */
val TextStyle.Companion.RegularBodyLg: TextStyle
    @Composable get() = TextStyle(
        color = ThemeAccessors.contentColors.primary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 19.sp,
    )

val TextStyle.Companion.RegularCaptionMd: TextStyle
    @Composable get() = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 16.sp,
    )

val TextStyle.Companion.RegularCaptionSm: TextStyle
    @Composable get() = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 14.sp,
    )

/**
 * This is the only preset here that takes its color from the theme's accent colors rather than its
 * content colors. It is also centered like BoldCaptionSm.
 */
val TextStyle.Companion.CarPriceText: TextStyle
    @Composable get() = TextStyle(
        color = ThemeAccessors.accentColors.strong(),
        fontSize = 24.sp,
        fontWeight = FontWeight(700),
        fontFamily = Typography.latoFont,
        textAlign = TextAlign.Center,
        lineHeight = 30.sp
    )

/**
 * Same size, weight and line height as BoldBody, since FontWeight.Bold equals weight 700.
 */
val TextStyle.Companion.TipTitle: TextStyle
    @Composable get() = TextStyle(
        color = ThemeAccessors.contentColors.primary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = Typography.latoFont,
        lineHeight = 19.sp,
    )
