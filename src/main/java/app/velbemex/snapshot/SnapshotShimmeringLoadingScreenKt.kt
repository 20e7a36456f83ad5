/*
 * Draws a loading placeholder of two rounded grey bars, each 24dp high, stacked at the top left,
 * with a shimmer that runs only in the light theme. The first bar starts 90dp down and stops 186dp
 * short of the right edge, so it reads as a shorter line above a wider one.
 */
package app.velbemex.snapshot

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.colors.*
import shimmer.shimmer
import shimmer.shimmerWithShape

@Composable
fun shimmeringLoadingScreen() {
    // Read from the system setting on each composition; in the dark theme both bars stay flat
    // without shimmer.
    val isLightTheme = !isSystemInDarkTheme()

    // In each chain, padding comes before background so the padding stays outside the grey fill.
    // Background gets its own rounded shape because the trailing clip does not round anything
    // drawn earlier in the chain.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 90.dp, end = 186.dp, bottom = 8.dp)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.default, RoundedCornerShape(8.dp))
                    .shimmer(enabled = isLightTheme)
                    .clip(shape = RoundedCornerShape(8.dp))
            )
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 24.dp)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.default, RoundedCornerShape(8.dp))
                    .shimmerWithShape(enabled = isLightTheme, shape = RoundedCornerShape(8.dp))
                    .clip(shape = RoundedCornerShape(8.dp))
            )
        }
    )
}
