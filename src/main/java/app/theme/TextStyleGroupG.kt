/*
 * Italic normal-weight Lato text styles at 12.sp and 10.sp, with line heights of 18.sp and 15.sp
 * from the 1.5 factor.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

internal object TextStyleGroupG {

    val textStyleA: TextStyle = AppTypography.createLatoMediumStyle(
        fontSize = AppTypography.getFontSize12(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )

    val textStyleB: TextStyle = AppTypography.createLatoMediumStyle(
        fontSize = AppTypography.getFontSize10(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )
}
