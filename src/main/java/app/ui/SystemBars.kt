/*
 * Pads a composable by the system bars' bottom or top inset. The inset is read in pixels through
 * the current density and converted to dp for the padding.
 */
package app.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

@Composable
public fun Modifier.systemBarsBottomPadding(): Modifier {
    val density = LocalDensity.current
    return padding(bottom = with(density) {
        WindowInsets.systemBars.getBottom(this).toDp()
    })
}

@Composable
public fun Modifier.systemBarsTopPadding(): Modifier {
    val density = LocalDensity.current
    return padding(top = with(density) {
        WindowInsets.systemBars.getTop(this).toDp()
    })
}
