/*
 * Supplies one shared composable that draws an 8 dp circular dot in the enabled radio label color.
 */
package app.radio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.RadioHolder
import app.ui.colors.EnabledRadioLabelColor

object RadioButtonSingletons {

    /**
     * The AnimatedVisibilityScope receiver means this lambda can only be invoked inside
     * AnimatedVisibility content, such as its content block.
     */
    val radioButtonContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(RadioHolder.EnabledRadioLabelColor, CircleShape)
        )
    }
}
