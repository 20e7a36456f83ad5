/*
 * Provides a ready-made button body that draws a themed "Sign In" label.
 */
package app.drawermenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.TextStyles
import app.theme.ThemeAccessors

object DrawerComposables {

    /**
     * Typed as a RowScope extension so it can be passed straight into a button's content slot.
     */
    val signInButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Sign In",
            color = ThemeAccessors.contentColors.buttonText(),
            style = TextStyles.buttonLabel
        )
    }
}
