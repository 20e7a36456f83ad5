/*
 * Draws a small close icon button in the top-start corner with fixed padding around it and calls
 * onBackClick when it is tapped.
 */
package app.topbutton

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.IconScope
import app.icons.Close
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton

@Composable
fun TopCloseButton(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes to the button, not this Box, so the outer padding is fixed and
    // cannot be changed from outside.
    Box(
        modifier = Modifier.padding(start = 16.dp, top = 40.dp, bottom = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = onBackClick,
            modifier = modifier,
            size = ComponentSize.Small,
            namedIcon = IconScope.Close
        )
    }
}
