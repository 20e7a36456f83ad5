/*
 * Draws a thin horizontal progress bar as a row with a filled segment and, unless progress is
 * complete, a track segment after it, the two sharing the width by weight.
 */
package app.motors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors

@Composable
fun TopProgressBar(progress: Float = 0.44444445f) {
    val height = 8.dp
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
    ) {
        // Weights split the row in proportion, e.g. progress 0.25 gives filled 0.25 against track
        // 0.75, so a quarter is filled.
        Box(
            modifier = Modifier
                .height(height)
                .weight(progress)
                .background(ThemeAccessors.elevationScheme.fillColor)
        )
        // At 1 the track weight would be 0, which Compose weight does not accept, so the track is
        // left out.
        if (progress < 1f) {
            Box(
                modifier = Modifier
                    .height(height)
                    .weight(1 - progress)
                    .background(ThemeAccessors.iconColors.trackColor())
            )
        }
    }

}
