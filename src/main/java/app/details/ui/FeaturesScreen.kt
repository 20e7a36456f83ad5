/*
 * Draws each feature string as one full-width row in a scrollable column, in the order given. Row
 * backgrounds alternate to form stripes, so an empty list draws only the 16dp top gap.
 */
package app.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import app.ui.colors.Default
import app.ui.colors.SurfaceOpacity
import app.ui.colors.SurfaceTheme
import app.ui.fonts.BodyTextStyles

@Composable
fun FeaturesScreen(
    features: List<String>,
) {
    // Scroll is applied before padding, so the 16dp top gap is part of the scrolled content and
    // moves off screen with the rows.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(top = 16.dp)
    ) {
        // For three features, indexes 0 and 2 get SurfaceTheme and index 1 gets SurfaceOpacity.
        features.forEachIndexed {index, feature ->
            // Rows alternate between two background colors
            val backgroundColor = if (index % 2 == 0) {
                // Even indexes (0, 2, 4…) use this color, so the first row always uses
                // SurfaceTheme.
                SurfaceTheme.Default
            } else {
                SurfaceOpacity.Default
            }
            // The color fills the whole row width, not just the text.
            Box(modifier = Modifier
                .background(backgroundColor)
                .fillMaxWidth()) {
                // The 18dp padding sits inside the Box, so it takes the row color and spaces one
                // row's text from the next.
                Text(
                    text = feature,
                    color = CopyColors.defaultCopySecondaryColor,
                    style = BodyTextStyles.regular,
                    modifier = Modifier.padding(18.dp)
                )
            }
        }
    }
}
