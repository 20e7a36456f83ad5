/*
 * Supplies the bold body text style, read from BodyTextStyles through the shared scope instance.
 */
package app.ui.buttons2

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.BodyTextScope
import app.ui.fonts.BodyTextStyles

object SmallTextStyle {
    @Composable
    fun textStyle(): TextStyle = BodyTextStyles.getBold(BodyTextScope.instance)
}
