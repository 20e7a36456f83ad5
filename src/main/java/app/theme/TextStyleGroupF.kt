/*
 * Bold League Spartan text styles at 32, 24 and 20.sp, with line heights of 40, 30 and 25.sp from
 * the 1.25 factor.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

internal object TextStyleGroupF {

    val textStyleA: TextStyle = AppTypography.createSpartanStyle(
        fontSize = AppTypography.getLineHeight32(),
        lineHeight = AppTypography.getLetterSpacing125(),
    )

    val textStyleB: TextStyle = AppTypography.createSpartanStyle(
        fontSize = AppTypography.getLineHeight24(),
        lineHeight = AppTypography.getLetterSpacing125(),
    )

    /**
     * The heading getter below returns this same instance on every read.
     */
    val textStyleC: TextStyle = AppTypography.createSpartanStyle(
        fontSize = AppTypography.getLineHeight20Alt(),
        lineHeight = AppTypography.getLetterSpacing125(),
    )

    /** Section header titles ("Latest ads"): the 20.sp style. */
    val heading: TextStyle get() = textStyleC
}
