/*
 * Normal-weight League Spartan text styles: getLineHeight20 yields 12.sp with an 18.sp line
 * height, and getLineHeight10 yields 10.sp with 15.sp.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

internal object TextStyleGroupE {

    val textStyleA: TextStyle = AppTypography.createSpartanBodyStyle(
        fontSize = AppTypography.getLineHeight20(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )

    private val textStyleB: TextStyle = AppTypography.createSpartanBodyStyle(
        fontSize = AppTypography.getLineHeight10(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )
}
