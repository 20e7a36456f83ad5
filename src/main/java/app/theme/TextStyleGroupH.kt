/*
 * Normal-weight Lato text styles: getLineHeight12 yields 16.sp with a 24.sp line height, and
 * getLineHeight14 yields 14.sp with 21.sp.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

internal object TextStyleGroupH {

    val textStyleA: TextStyle = AppTypography.createLatoLabelStyle(
        fontSize = AppTypography.getLineHeight12(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )

    val textStyleB: TextStyle = AppTypography.createLatoLabelStyle(
        fontSize = AppTypography.getLineHeight14(),
        lineHeight = AppTypography.getLetterSpacing150(),
    )

    /** Body text of dialogs: the 14.sp style. */
    fun body(): TextStyle = textStyleB
}
