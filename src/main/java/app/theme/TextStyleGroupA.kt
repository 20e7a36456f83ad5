package app.theme

import androidx.compose.ui.text.TextStyle

/**
 * Text colour is read once, when this object is first accessed.
 */
internal object TextStyleGroupA {

    /**
     * getLineHeight12 returns 16.sp, so the line height is 16 × 1.5 = 24.sp.
     */
    val textStyleA: TextStyle = AppTypography.createLatoBodyStyle(
        fontSize = AppTypography.getLineHeight12(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )

    /**
     * 14.sp font; line height is 14 × 1.5 = 21.sp.
     */
    val textStyleB: TextStyle = AppTypography.createLatoBodyStyle(
        fontSize = AppTypography.getLineHeight14(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )

    /** Link text of section headers ("See all"): the 14.sp style. */
    val link: TextStyle get() = textStyleB

    /** Titles and actions of dialogs: the 16.sp style. */
    fun heading(): TextStyle = textStyleA
}
