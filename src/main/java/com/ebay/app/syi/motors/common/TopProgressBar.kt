/*
 * Shows a thin horizontal progress bar whose filled share of the row equals ratio, with the
 * remainder drawn as an inactive track.
 */
package com.ebay.app.syi.motors.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun TopProgressBar(ratio: Float = 4f / 9f) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Row weights are proportional, so ratio and 1 - ratio give the fill exactly ratio of the
        // width. The default 4/9 fills about 44%.
        Box(
            modifier = Modifier
                .height(8.dp)
                .weight(ratio)
                .background(ThemeColors.fillPalette().active())
        )
        // At 1 or above the track is left out and the filled box, as the only weighted child,
        // takes the whole row.
        if (ratio < 1f)
            Box(
                modifier = Modifier
                    .height(8.dp)
                    .weight(1 - ratio)
                    .background(ThemeColors.trackPalette().inactive())
            )
    }
}
