package app.theme

import androidx.compose.ui.text.TextStyle

internal object TextStyleGroupI {

    /**
     * Regular Lato at 12.sp; line height is 12 × 1.5 = 18.sp.
     */
    val textStyleA: TextStyle = AppTypography.createLatoLabelStyle(
        fontSize = AppTypography.getFontSize12(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )

    /**
     * 10.sp font; line height is 10 × 1.5 = 15.sp.
     */
    val textStyleB: TextStyle = AppTypography.createLatoLabelStyle(
        fontSize = AppTypography.getFontSize10(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )

    /**
     * Regular Lato at 12.sp for the price type beside a price; line height is 12 × 1.5 = 18.sp.
     */
    val textStyleC: TextStyle = AppTypography.createLatoLabelStyle(
        fontSize = AppTypography.getFontSize12(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )
}
