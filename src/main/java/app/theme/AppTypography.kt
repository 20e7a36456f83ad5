/*
 * Defines the Lato and League Spartan font families and AppTypography, which holds the default
 * Material typography, fixed sp constants and TextStyle factories. Each TextStyleGroup object
 * combines a factory with a size getter and a spacing getter: the factory fixes family, weight and
 * style, and multiplies the font size by the spacing value to get the line height. Every style
 * takes getContentColors().typePrimary as read at the moment it is built, so a built style keeps
 * that color.
 */
package app.theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.velderex.uicomponents.R

/**
 * Maps each weight and style pair to a Lato file; for a pair with no file here, such as Black
 * italic, Compose picks the closest listed font.
 */
private val latoFontFamily = FontFamily(
    Font(R.font.lato_regular),
    Font(R.font.lato_regular_italic, style = FontStyle.Italic),
    Font(R.font.lato_light, weight = FontWeight.Light),
    Font(R.font.lato_light_italic, weight = FontWeight.Light, style = FontStyle.Italic),
    Font(R.font.lato_bold, weight = FontWeight.Bold),
    Font(R.font.lato_black, weight = FontWeight.Black),
    Font(R.font.lato_semi_bold, weight = FontWeight.SemiBold),
    Font(R.font.lato_semi_bold_italic, weight = FontWeight.SemiBold, style = FontStyle.Italic),
)

/**
 * Only regular and bold files exist, so any other weight requested from this family is matched to
 * one of these two.
 */
private val leagueSpartanFontFamily = FontFamily(
    Font(R.font.league_spartan_regular),
    Font(R.font.league_spartan_bold, weight = FontWeight.Bold),
)

internal object AppTypography {

    // Built once with the object, so body1 keeps the typePrimary value read then; button uses
    // Color.Unspecified so Text falls back to the surrounding content color.
    private val defaultTypography = Typography(
        defaultFontFamily = latoFontFamily,
        body1 = TextStyle(
            color = getContentColors().typePrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.5.sp,

            ),
        button = TextStyle(
            color = Color.Unspecified,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 1.25.sp,
        ),
    )

    private val fontSize36 = 36.sp
    private val fontSize24 = 24.sp
    private val fontSize20 = 20.sp
    private val fontSize18 = 18.sp
    private val fontSize16 = 16.sp
    private val fontSize14 = 14.sp
    private val fontSize12 = 12.sp
    private val fontSize10 = 10.sp
    private val lineHeight32 = 32.sp
    private val lineHeight24 = 24.sp
    private val lineHeight20 = 20.sp
    private val lineHeight16 = 16.sp
    private val lineHeight14 = 14.sp
    private val lineHeight12 = 12.sp
    private val lineHeight10 = 10.sp
    // Styles pass these as the lineHeight argument, where 1.25.sp and 1.5.sp act as factors of
    // 1.25 and 1.5.
    private val letterSpacing125 = 1.25.sp
    private val letterSpacing150 = 1.5.sp

    // Returns the one instance built above, shared by every AppTheme call without an explicit
    // typography.
    fun getDefaultTypography() = defaultTypography

    // The lineHeight argument is used as a multiplier: the resulting line height is fontSize * lineHeight.value.
    fun createLatoStyle(
        fontSize: TextUnit,
        lineHeight: TextUnit,
    ) = TextStyle(
        color = getContentColors().typePrimary,
        fontSize = fontSize,
        fontWeight = FontWeight.Black,
        fontStyle = FontStyle.Normal,
        fontFamily = latoFontFamily,
        lineHeight = fontSize * lineHeight.value,
    )

    // Bold Lato; for example, 12.sp with 1.5.sp gives an 18.sp line height.
    fun createLatoBodyStyle(
        fontSize: TextUnit,
        lineHeight: TextUnit,
    ) = TextStyle(
        color = getContentColors().typePrimary,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = latoFontFamily,
        lineHeight = fontSize * lineHeight.value,
    )

    // Normal-weight Lato, drawn from the regular file.
    fun createLatoLabelStyle(
        fontSize: TextUnit,
        lineHeight: TextUnit,
    ) = TextStyle(
        color = getContentColors().typePrimary,
        fontSize = fontSize,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = latoFontFamily,
        lineHeight = fontSize * lineHeight.value,
    )

    // Normal weight in italic, served by the lato_regular_italic file.
    fun createLatoMediumStyle(
        fontSize: TextUnit,
        lineHeight: TextUnit,
    ) = TextStyle(
        color = getContentColors().typePrimary,
        fontSize = fontSize,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Italic,
        fontFamily = latoFontFamily,
        lineHeight = fontSize * lineHeight.value,
    )

    // Bold League Spartan; 20.sp with 1.25.sp gives a 25.sp line height.
    fun createSpartanStyle(
        fontSize: TextUnit,
        lineHeight: TextUnit,
    ) = TextStyle(
        color = getContentColors().typePrimary,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = leagueSpartanFontFamily,
        lineHeight = fontSize * lineHeight.value,
    )

    // Normal-weight League Spartan from the regular file.
    fun createSpartanBodyStyle(
        fontSize: TextUnit,
        lineHeight: TextUnit,
    ) = TextStyle(
        color = getContentColors().typePrimary,
        fontSize = fontSize,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = leagueSpartanFontFamily,
        lineHeight = fontSize * lineHeight.value,
    )

    fun getFontSize36() = fontSize36

    fun getFontSize24() = fontSize24

    fun getFontSize20() = fontSize20

    fun getFontSize18() = fontSize18

    fun getFontSize12() = fontSize12

    fun getFontSize10() = fontSize10

    fun getLineHeight32() = lineHeight32

    fun getLineHeight24() = lineHeight24

    fun getLineHeight20Alt() = lineHeight20

    // Returns fontSize16, so callers get 16.sp as font size.
    fun getLineHeight12() = fontSize16

    fun getLineHeight16() = lineHeight16

    // Returns lineHeight14, which is 14.sp.
    fun getLineHeight18() = lineHeight14

    // Returns fontSize14, also 14.sp.
    fun getLineHeight14() = fontSize14

    // Returns lineHeight12, which is 12.sp.
    fun getLineHeight20() = lineHeight12

    fun getLineHeight10() = lineHeight10

    fun getLetterSpacing125() = letterSpacing125

    fun getLetterSpacing150() = letterSpacing150

    fun getLatoFontFamily() = latoFontFamily

}
