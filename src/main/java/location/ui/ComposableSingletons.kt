/*
 * Holds shared row content that draws the OK label of the location request modal's button.
 */
package location.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletons {
    val buttonContent: @Composable() (RowScope.() -> Unit) = {
        LocationRequestModalButtonLambda.renderOkButton(this)
    }
}
