/*
 * Renders a full-width, padded, elevated card whose taps are reported through a callback supplied
 * by the caller, which owns the actual save-search action.
 */
package app.srp.banners

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SaveSearchNudgeBanner(
    onSaveSearchClicked: () -> Unit
) {
    Surface(
        modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth()
            .clickable {
                // This runs on every tap, and the banner holds no state of its own, so hiding or
                // debouncing after a save is up to the caller.
                onSaveSearchClicked()
            },
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colors.surface,
        elevation = 5.dp
    ) {
    }
}
