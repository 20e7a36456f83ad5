/*
 * Normal-weight Lato text styles at 36, 24, 20 and 18.sp with the 1.25 factor, giving line heights
 * of 45, 30, 25 and 22.5.sp.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

internal object TextStyleGroupJ {

    val textStyleA: TextStyle = AppTypography.createLatoLabelStyle(
        fontSize = AppTypography.getFontSize36(),
        lineHeight = AppTypography.getLetterSpacing125(),
    )

    val textStyleB: TextStyle = AppTypography.createLatoLabelStyle(
        fontSize = AppTypography.getFontSize24(),
        lineHeight = AppTypography.getLetterSpacing125(),
    )

    val textStyleC: TextStyle = AppTypography.createLatoLabelStyle(
        fontSize = AppTypography.getFontSize20(),
        lineHeight = AppTypography.getLetterSpacing125(),
    )

    /**
     * The only style here whose line height is fractional: 18 × 1.25 = 22.5.sp.
     */
    val textStyleD: TextStyle = AppTypography.createLatoLabelStyle(
        fontSize = AppTypography.getFontSize18(),
        lineHeight = AppTypography.getLetterSpacing125(),
    )
}
