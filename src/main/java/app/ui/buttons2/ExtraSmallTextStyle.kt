/*
 * Supplies the bold subheadline text style, read from SubheadlineTextStyles through the shared
 * scope instance.
 */
package app.ui.buttons2

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.SubheadlineTextStyles

object ExtraSmallTextStyle {
    @Composable
    fun textStyle(): TextStyle = SubheadlineTextStyles.getBold(SubheadlineTextScope.instance)
}
