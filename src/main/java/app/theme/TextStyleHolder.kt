/*
 * Holds one Black-weight Lato text style at 18.sp with a 22.5.sp line height.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

internal object TextStyleHolder {

    val textStyle: TextStyle = AppTypography.createLatoStyle(
        fontSize = AppTypography.getFontSize18(),
        lineHeight = AppTypography.getLetterSpacing125(),
    )
}
