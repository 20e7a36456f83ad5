/*
 * Bold League Spartan text styles: getLineHeight16 gives 16.sp with a 24.sp line height, and
 * getLineHeight18 gives 14.sp with 21.sp.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

internal object TextStyleGroupD {

    val textStyleA: TextStyle = AppTypography.createSpartanStyle(
        fontSize = AppTypography.getLineHeight16(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )

    val textStyleB: TextStyle = AppTypography.createSpartanStyle(
        fontSize = AppTypography.getLineHeight18(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )
}
