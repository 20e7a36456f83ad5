/*
 * Draws the OK label of the location request modal's button as padded text, using the theme's
 * onPrimary content color and a shared text style.
 */
package location.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupA
import app.theme.ThemeAccessors.getContentColors

object LocationRequestModalButtonLambda {
    @Composable
    fun renderOkButton(
        scope: RowScope,
    ) {
        Text(
            text = "OK",
            modifier = Modifier.padding(8.dp),
            color = getContentColors().onPrimary,
            style = TextStyleGroupA.textStyleA
        )
    }
}
